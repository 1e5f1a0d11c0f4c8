/*
 * Shows locally stored templates from the database in a two-column grid and keeps that grid in
 * step with the stored data. onCreateView builds the adapter once, wires the grid, the empty-state
 * page and pull-to-refresh, then calls reloadLocalTemplates. That method and the load-more
 * listener each query TemplateManager on the IO dispatcher and apply the result to the adapter on
 * the main thread. Because EventBus is enabled, LocalTemplateChangeEvent messages insert, remove
 * or replace single entries without reloading the whole list. All views and adapter calls depend
 * on onCreateView having run first.
 */
package com.melrerel.label.fragment

import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.BindingFragment
import com.melrerel.base.event.LocalTemplateChangeEvent
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.base.widgets.EndlessRecyclerOnScrollListener
import com.melrerel.label.R
import com.melrerel.label.adapter.LocalTemplateAdapter
import com.melrerel.label.databinding.FragmentLocalTemplateBinding
import com.melrerel.template.controller.TemplateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 本地模板Fragment
 */
class LocalTemplateFragment :
    BindingFragment<FragmentLocalTemplateBinding>(), View.OnClickListener {


    override fun getLayoutId(): Int = R.layout.fragment_local_template

    override fun onClick(v: View?) {

    }

    override fun enabledEventBus(): Boolean {
        return true
    }

    private lateinit var mLocalTempAdapter: LocalTemplateAdapter

    /**
     * Paging listener: when it calls onLoadMore, the next page of up to 10 templates is fetched
     * and appended after the existing items.
     */
    private val mOnLoadMoreListener: EndlessRecyclerOnScrollListener =
        object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore() {
                // With an empty list there is no last id to page from, so nothing is loaded.
                if (mLocalTempAdapter.itemCount > 0) {
                    // 以当前最后一个模板的id为起点加载下一页
                    val templateId: Long =
                        (mLocalTempAdapter.getData()[mLocalTempAdapter.itemCount - 1]).id
                    MainScope().launch {
                        val templateSets = async(Dispatchers.IO) {
                            TemplateManager.instance.getLocalDBTemplates(
                                templateId,
                                10
                            )
                        }.await()
                        mLocalTempAdapter.appendDataAndNotify(templateSets)
                    }
                }
            }
        }

    override fun onCreateView(bd: FragmentLocalTemplateBinding) {

        // The adapter and all view wiring are set up only on the first call; later calls take the
        // else branch and return without touching the binding.
        if (!::mLocalTempAdapter.isInitialized) {
            mLocalTempAdapter = LocalTemplateAdapter(mContext)
            //点击模板进入详情
            mLocalTempAdapter.setOnItemClickListener(object : AdapterView.OnItemClickListener {

                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The tapped template is stored on the TemplateManager singleton before the
                    // jump to the detail route.
                    TemplateManager.instance.setTemplateSet(
                        mLocalTempAdapter.getItem(position))
                    RouterService.getInstance().jump(
                        mContext,
                        "/template/local/detail"
                    )
                }
            })
        } else {
            return;
        }

        val rvTemplate = bd.rvTemplate
        //模板列表
        rvTemplate.layoutManager =
            GridLayoutManager(
                activity,
                2,
                RecyclerView.VERTICAL,
                false
            )
        rvTemplate.adapter = mLocalTempAdapter
        rvTemplate.addOnScrollListener(mOnLoadMoreListener)

        //本地无数据时显示
        bd.pageLoad.setTitleNoData(getString(R.string.local_page_load_status_no_template))
        bd.pageLoad.setNoDataIcon(R.drawable.ico_template_no)
        // From the empty page, the button opens the template creation route.
        bd.pageLoad.setNoDataButton(resources.getString(R.string.title_new_module),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    RouterService.getInstance()
                        .jump(mContext, "/template/create")
                }
            })
        //页面加载监听
        bd.pageLoad.setOnClickListener(this)

        //刷新控制
        val refreshSrl = bd.refreshSrl
        refreshSrl.isRefreshing = false
        refreshSrl.setColorSchemeResources(
            R.color.colorAccent,
            R.color.red
        )
        // Pull-to-refresh reloads from the start rather than appending.
        refreshSrl.setOnRefreshListener(object :
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reloadLocalTemplates()
            }
        })
        reloadLocalTemplates()
    }

    /**
     * The list is reloaded each time the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!isHidden) {
            reloadLocalTemplates()
        }
    }


    /**
     * 获取数据库中本地模板数据
     */
    private fun reloadLocalTemplates() {

        // An empty list gets the full-page loading view; a list with items keeps showing and uses
        // the refresh spinner instead.
        if (mLocalTempAdapter.itemCount == 0) {
            bd.pageLoad.showLoading()
        } else {
            bd.refreshSrl.isRefreshing = true
        }
        MainScope().launch {
            MLog.d(mTag, "初始化并加载本地模板")
            //获取本地模板
            var sets = async(Dispatchers.IO) {
                TemplateManager.instance.getLocalDBTemplates(
                    0L
                    , 10
                )
            }.await()

            // The first page (start id 0, up to 10 items) replaces whatever was shown, so paged-in
            // items are dropped.
            mLocalTempAdapter.setDataAndNotify(sets)
            bd.refreshSrl.isRefreshing = false

            // If the query returns an empty list, the no-data page with its create button is
            // shown.
            if (mLocalTempAdapter.itemCount == 0) {
                bd.pageLoad.showNoData()
            } else {
                bd.pageLoad.showContentView()
            }
        }
    }

    /**
     * 本地数据变更触发刷新本地模板列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: LocalTemplateChangeEvent) {

        // An event can arrive before onCreateView has built the adapter, and reading the lateinit
        // property then would throw UninitializedPropertyAccessException.
        if (!::mLocalTempAdapter.isInitialized) {
            MLog.e(mTag, "mainFragment未初始化")
            return
        }
        // 0 inserts, 1 removes, 2 replaces; any other changeType is ignored.
        when (e.changeType) {
            //新增通知
            0 -> MainScope().launch {
                val sets = async {
                    TemplateManager.instance.getLocalDBTemplateById(e.ids)
                }.await()
                if (sets.isNotEmpty()) {
                    // Only the first template returned is put at the top, and the content view is
                    // shown because the list can no longer be empty.
                    mLocalTempAdapter.getData().add(0, sets[0])
                    mLocalTempAdapter.notifyDataSetChanged()
                    bd.pageLoad.showContentView()
                }
            }
            //移除通知
            1 -> {
                mLocalTempAdapter.removeDataAndNotify(e.ids)
                // After a removal that empties the list, the empty page is shown in place of the
                // grid.
                if (mLocalTempAdapter.itemCount == 0) {
                    bd.pageLoad.showNoData()
                }
            }
            //替换通知
            2 -> MainScope().launch {
                val sets = async { TemplateManager.instance.getLocalDBTemplateById(e.ids) }.await()
                if (sets.isNotEmpty()) {
                    var i = 0
                    // Linear scan with a manual index; the break right after changing the list
                    // keeps the for-each iterator from advancing past a structural change.
                    // Removing and then adding at the same index keeps the replaced template in
                    // its grid position.
                    for (set in mLocalTempAdapter.getData()) {
                        if (set.id == sets[0].id) {
                            mLocalTempAdapter.getData().removeAt(i)
                            mLocalTempAdapter.getData().add(i, sets[0])
                            mLocalTempAdapter.notifyDataSetChanged()
                            break
                        }
                        i++
                    }
                }
            }
        }
    }
}
