/*
 * Shows a list of template types beside a list of templates. Picking a type first shows that
 * type's local list, then fetches the network list through TemplateUtil. A counter, requestId,
 * lets only the newest request's callback touch the UI. modelList mirrors what the adapter shows,
 * so a tapped position can be mapped to its model. A tap stores that model in TemplateManager and
 * opens the detail route only when its URL is remote.
 */
package com.melrerel.template.fragment

import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melrerel.base.BindingFragment
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.FileUtils
import com.melrerel.template.R
import com.melrerel.template.adapter.PublicTemplateAdapter
import com.melrerel.template.adapter.TemplateNetTypeAdapter
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.controller.model.template.TemplateNetType
import com.melrerel.template.databinding.FragmentPublicTemplateListBinding
import com.melrerel.template.utils.TemplateUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PublicTemplateListFragment : BindingFragment<FragmentPublicTemplateListBinding>(),
    SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Position of the type currently shown; refresh reloads it, and tapping it again triggers no
     * new request.
     */
    private var index = 0
    private lateinit var mTemplateAdapter: PublicTemplateAdapter
    private lateinit var netTypeAdapter: TemplateNetTypeAdapter
    /**
     * Read when the fragment is constructed; onCreateView reassigns it after TemplateManager
     * rebuilds the models.
     */
    private var typeList = TemplateManager.instance.templateNetTypeModels
    private var modelList = ArrayList<TemplateModel>()
    private val scope = MainScope()
    /**
     * Volatile because listener callbacks may run off the main thread while the UI thread bumps
     * the counter.
     */
    @Volatile
    private var requestId = 0

    override fun getLayoutId() = R.layout.fragment_public_template_list

    override fun onCreateView(bd: FragmentPublicTemplateListBinding) {
        TemplateManager.instance.setTemplateNetTypeModels(mContext)
        typeList = TemplateManager.instance.templateNetTypeModels
        setLayout()
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        // Bumping the counter makes callbacks from requests already in flight fail their id check
        // and return without touching views.
        requestId++
        scope.cancel()
        super.onDestroy()
    }

    private fun setLayout() {
        netTypeAdapter = TemplateNetTypeAdapter(mContext, typeList)
        mTemplateAdapter = PublicTemplateAdapter(mContext)
        bd.lvNetModuleType.adapter = netTypeAdapter
        bd.lvNetModuleType.setOnItemClickListener { _,_,i,_ ->
            netTypeAdapter.changeSelected(i)
            if(index == i) return@setOnItemClickListener
            getAvailableTemplate(typeList[i], i)
        }
        bd.rvTemplate.layoutManager =
            GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false)
        bd.rvTemplate.adapter = mTemplateAdapter
        bd.rvTemplate.setEmptyView(bd.tvEmpty)
        mTemplateAdapter.setOnItemClickListener(this)
        bd.refreshSrl.setColorSchemeResources(R.color.colorAccent, R.color.red)
        bd.refreshSrl.setOnRefreshListener(this)
        // Loads the first type as soon as the views are set up.
        getAvailableTemplate(typeList[0], 0)
    }

    private fun getAvailableTemplate(type: TemplateNetType, position: Int) {
        index = position
        // The type's local list shows at once while the network request runs.
        setTemplateListAdapter(type.list)
        bd.refreshSrl.isRefreshing = true
        // Each request captures its own id. For example, the first load takes id 1 and a tap on
        // another type takes id 2, so when type 1's result arrives, 1 != 2 and it is dropped.
        val id = ++requestId
        scope.launch {
            // The Deferred is never awaited; results arrive only through the listener.
            async(Dispatchers.IO) {
                TemplateUtil.getNetTemplate(type, object :
                    TemplateUtil.NetTemplateListener {
                    override fun onResult(list: List<TemplateModel>?) {
                        if (id != requestId) return
                        bd.refreshSrl.isRefreshing = false
                        setTemplateListAdapter(list)
                    }

                    override fun onFailure(msg: String) {
                        if (id != requestId) return
                        bd.refreshSrl.isRefreshing = false
                        toast(msg)
                    }

                })
            }
        }
    }

    fun setTemplateListAdapter(list: List<TemplateModel>?) {
        // Posted to the UI thread because the listener may be called on an IO thread; if the
        // fragment has no activity, the update is skipped.
        activity?.runOnUiThread {
            // Clearing and refilling happen in the same runnable as the adapter update, so
            // modelList positions stay in step with the displayed items.
            modelList.clear()
            mTemplateAdapter.setDataAndNotify(list)
            if (list != null) {
                modelList.addAll(list)
            }
        }
    }

    override fun onRefresh() {
        // Refreshes whichever type is currently selected.
        val type = typeList[index]
        getAvailableTemplate(type, index)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter position indexes modelList directly, relying on it mirroring the adapter
        // data.
        val templateModel = modelList[position]
        TemplateManager.instance.setTemplateModel(templateModel)
        // The model is already stored in TemplateManager by this point; a non-remote URL only
        // shows a toast and stops navigation.
        if (!FileUtils.isRemoteUrl(templateModel.url)) {
            toast(com.melrerel.base.R.string.toast_template_url_error)
            return
        }
        RouterService.getInstance().jump(mContext,
            "/template/public/detail")
    }

}
