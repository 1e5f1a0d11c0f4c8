/*
 * Shows the signed-in user's cloud templates in a two-column grid, with pull-to-refresh and a
 * page-load status view for the loading, empty, failed and not-logged-in states. The adapter is
 * built once in onCreateView. After that, onResume, un-hiding, pull-to-refresh and the retry
 * button all call getCloudTemplateFromServer, which checks login, then the network, then requests
 * the list and fills the adapter from a listener. The adapter's item count decides where progress
 * and errors appear: as the full-page status when the list is empty, or only as the swipe spinner
 * over the items already shown.
 */
package com.melrerel.label.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.BindingFragment
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.label.R
import com.melrerel.label.adapter.CloudTemplateAdapter
import com.melrerel.label.databinding.FragmentCloudTemplateBinding
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.utils.TemplateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CloudTemplateFragment : BindingFragment<FragmentCloudTemplateBinding>() {
    /**
     * Initialized in onCreateView, and its isInitialized state is what marks that the view setup
     * has already run.
     */
    private lateinit var mCloudTempAdapter: CloudTemplateAdapter

    override fun getLayoutId() = R.layout.fragment_cloud_template

    override fun onCreateView(bd: FragmentCloudTemplateBinding) {
        // The view is only set up the first time
        if (this::mCloudTempAdapter.isInitialized) {
            return
        }
        mCloudTempAdapter = CloudTemplateAdapter(mContext)
        mCloudTempAdapter.setOnItemClickListener { _, _, position, _ ->
            val cloudTemplateModel = mCloudTempAdapter.getItem(position)
            val bundle = Bundle()
            // putSerializable only takes a Serializable value, so TemplateModel has to stay
            // Serializable for this call to compile.
            bundle.putSerializable("cloudTemplateModel", cloudTemplateModel)
            RouterService.getInstance().jump(mContext, "/template/cloud/detail", bundle)
        }
        bd.rvTemplate.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        bd.rvTemplate.adapter = mCloudTempAdapter

        bd.pageLoad.setNoDataIcon(R.drawable.ic_load_no_data)
        bd.pageLoad.setOnClickListener(this)
        // Any leftover spinner is cleared here, before a request is made.
        bd.refreshCloud.isRefreshing = false
        bd.refreshCloud.setColorSchemeResources(R.color.colorAccent, R.color.red)
        bd.refreshCloud.setOnRefreshListener { getCloudTemplateFromServer() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!isHidden) {
            getCloudTemplateFromServer()
        }
    }

    override fun onResume() {
        super.onResume()
        getCloudTemplateFromServer()
    }

    override fun onClick(v: View?) {}

    /**
     * A null or empty token counts as logged out, and the no-data page then gets a button that
     * routes to the login screen.
     */
    private fun checkLogin(): Boolean {
        if (AppConfig.token.isNullOrEmpty()) {
            bd.pageLoad.setNoDataButton(getString(R.string.cloud_page_load_status_button_1)
            ) { RouterService.getInstance().jump(mContext, "/user/login") }
            bd.pageLoad.showNoData(getString(R.string.cloud_page_load_status_data_1))
            return false
        }
        return true
    }

    fun getCloudTemplateFromServer() {
        if (!checkLogin()) {
            bd.refreshCloud.isRefreshing = false
            return
        }
        if (!Utils.isNetworkConnected(mContext)) {
            toast(R.string.msg_net_error)
            // With nothing listed yet, the whole page switches to a failure view with a retry. If
            // items are already shown, they stay and only the spinner stops.
            if (mCloudTempAdapter.itemCount == 0) {
                bd.pageLoad.showLoadFailed()
                bd.pageLoad.setOnRefreshClickListener { getCloudTemplateFromServer() }
            } else {
                bd.refreshCloud.isRefreshing = false
            }
            MLog.d(mTag, "无网络连接")
            return
        }
        // Progress follows the same rule: an empty list gets the full-page loading view, otherwise
        // the swipe spinner shows.
        if (mCloudTempAdapter.itemCount == 0) {
            bd.pageLoad.showLoading()
        } else {
            bd.refreshCloud.isRefreshing = true
        }
        MLog.d(mTag, "请求网络个人模板")
        MainScope().launch {
            //获取模板网络个人模板
            async(Dispatchers.IO) {
                TemplateUtil.getMineTemplate(mContext, TemplateManager.instance.mineCloudList, 0, 0, object : TemplateUtil.NetTemplateListener {
                    override fun onResult(list: List<TemplateModel>?) {
                        // A null or empty result ends on the no-data page, and any other result
                        // shows the grid.
                        mCloudTempAdapter.setDataAndNotify(list)
                        bd.refreshCloud.isRefreshing = false
                        if (mCloudTempAdapter.itemCount == 0) {
                            // This clears the login button that checkLogin may have set, so the
                            // empty-list page shows no button.
                            bd.pageLoad.setNoDataButton(null, null)
                            bd.pageLoad.showNoData(getString(R.string.cloud_page_load_status_data_2))
                        } else {
                            bd.pageLoad.showContentView()
                        }
                    }

                    override fun onFailure(msg: String) {
                        bd.refreshCloud.isRefreshing = false
                        toast(msg)
                        // On failure the items already listed are kept, and only an empty list
                        // turns into the failed page with a retry.
                        if (mCloudTempAdapter.itemCount == 0) {
                            bd.pageLoad.showLoadFailed()
                            bd.pageLoad.setOnRefreshClickListener { getCloudTemplateFromServer() }
                        }
                        // The token is checked again here, and if it has become empty, the hosting
                        // activity shows a login hint. The cast assumes that activity is a
                        // BaseActivity.
                        if (AppConfig.token.isNullOrEmpty()) {
                            (activity as BaseActivity).showLoginHint()
                        }
                    }
                })
            }
        }
    }
}
