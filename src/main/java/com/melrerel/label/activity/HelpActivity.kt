/*
 * Shows help documents in a two-column grid, filtered by a selected device series and by one of
 * two groups. setLayout sets a default series and calls changeView, which records groupId and
 * calls getDocList. That method runs DocUtil.listByFilter from an IO coroutine, copies the result
 * into PrinterManager's shared mDocModel and hands the same list to the adapter. Item taps read
 * mDocModel by position; a document with no content is first fetched through the detail overload.
 * Choosing another series goes through a for-result route and reloads the current group.
 */
package com.melrerel.label.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.melrerel.base.BaseActivity
import com.melrerel.base.network.req.Doc
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.Utils
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.DeviceSerialModel
import com.melrerel.device.printer.PrinterBrand
import com.melrerel.label.R
import com.melrerel.label.adapter.RecyclerDocAdapter
import com.melrerel.label.controller.DocUtil
import com.melrerel.label.databinding.ActivityHelpBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class HelpActivity : BaseActivity(), AdapterView.OnItemClickListener,
    View.OnClickListener {

    private lateinit var bd: ActivityHelpBinding
    private lateinit var mDocAdapter: RecyclerDocAdapter
    private var mSelectSerial: DeviceSerialModel? = null

    /**
     * Group last requested by changeView, either 1 or 2; onActivityResult reuses it so that a
     * series change reloads the same tab.
     */
    private var groupId: Int = 1

    companion object {
        /**
         * Passed both to setSerialModels and to jumpForResult; onActivityResult only reacts when
         * this code returns with RESULT_OK.
         */
        const val REQUEST_CODE_SELECT_DEVICE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_help)
        setLayout()
    }

    private fun setLayout() {
        mDocAdapter = RecyclerDocAdapter(mContext)
        mDocAdapter.setOnItemClickListener(this@HelpActivity)
        bd.apply {
            rvDoc.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
            rvDoc.adapter = mDocAdapter
        }

        // Default series shown until the user picks one; its name is sent as the deviceSerial
        // filter on each list request.
        mSelectSerial = DeviceSerialModel(
            "X30", listOf("OP380", "OP480"),
            R.drawable.print_x_30, PrinterBrand.Jacsinn
        )
        bd.apply {
            cvChangeSerial.setOnClickListener(this@HelpActivity)
            tvHelpPrint.setOnClickListener(this@HelpActivity)
            tvHelpSe.setOnClickListener(this@HelpActivity)
            tvSelectSerial.text = mSelectSerial?.name.toString()
        }
        // Starts the first load with group 1.
        changeView(false)
    }

    /**
     * Shows the loader first; when offline it switches to the failed state, and its refresh button
     * re-calls this method with the same three arguments.
     */
    fun getDocList(groupId: Int?, deviceSerial: String?, ignoreContent: Boolean?) {
        bd.pageLoad.showLoading()
        if (!Utils.isNetworkConnected(mContext)) {
            toast(R.string.msg_net_error)
            bd.pageLoad.showLoadFailed()
            bd.pageLoad.setOnRefreshClickListener { getDocList(groupId, deviceSerial, ignoreContent) }
            return
        }
        // The Deferred from async is never awaited; results arrive only through the NetListener
        // callback.
        MainScope().launch {
            async(Dispatchers.IO) {
                DocUtil.listByFilter(
                    mContext, groupId,
                    deviceSerial, ignoreContent,
                    object : DocUtil.NetListener {
                        override fun onResult(
                            isSucceed: Boolean,
                            msg: String?, list: List<Doc>?
                        ) {
                            hideProgressDialog()
                            if (isSucceed) {
                                list?.let {
                                    // Clears mDocModel before adding, so its positions match the
                                    // list given to the adapter; a null list leaves mDocModel
                                    // unchanged.
                                    PrinterManager.getInstance().mDocModel.clear()
                                    PrinterManager.getInstance().mDocModel.addAll(it)
                                }
                                setDocAdapter(list)
                                // An empty result shows the no-data state instead of an empty
                                // grid.
                                if (mDocAdapter.itemCount == 0)
                                    bd.pageLoad.showNoData()
                                else
                                    bd.pageLoad.showContentView()
                            } else {
                                toast(msg)
                                bd.pageLoad.showLoadFailed()
                                bd.pageLoad.setOnRefreshClickListener { getDocList(groupId, deviceSerial, ignoreContent) }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Goes through runOnUiThread so the adapter is updated on the main thread, whichever thread
     * the DocUtil callback runs on.
     */
    fun setDocAdapter(list: List<Doc>?) {
        runOnUiThread {
            mDocAdapter.setDataAndNotify(list)
        }
    }

    override fun onClick(v: View) {
        when (v) {
            bd.cvChangeSerial -> {
                val bundle = Bundle().apply {
                    putBoolean("need_reply", true)
                }
                // Registers the request code with PrinterManager before routing; need_reply asks
                // the select screen to send a result back.
                PrinterManager.getInstance().setSerialModels(
                    REQUEST_CODE_SELECT_DEVICE)
                RouterService.getInstance().jumpForResult(
                    this, "/device/select",
                    bundle, REQUEST_CODE_SELECT_DEVICE
                )
            }
            bd.tvHelpPrint -> {
                changeView(true)
            }
            bd.tvHelpSe -> {
                changeView(false)
            }
        }
    }

    /**
     * Tapping tvHelpPrint gives group 2 and tapping tvHelpSe gives group 1. Both requests pass
     * ignoreContent as true, so listed documents may have no content and need the detail fetch on
     * tap.
     */
    private fun changeView(isPrint: Boolean) {
        if (isPrint) {
            bd.tvHelpSe.isSelected = true
            bd.tvHelpPrint.isSelected = false
            groupId = 2
            getDocList(2, mSelectSerial?.name, true)
        } else {
            bd.tvHelpPrint.isSelected = true
            bd.tvHelpSe.isSelected = false
            groupId = 1
            getDocList(1, mSelectSerial?.name, true)
        }
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_DEVICE) {
            data?.let {
                val serialModel = it.getSerializableExtra("device_serial") as DeviceSerialModel
                serialModel?.let {
                    mSelectSerial = it
                    bd.tvSelectSerial.text = it.name.toString()
                    // Reloads with the remembered groupId and the newly chosen series name.
                    getDocList(groupId, it.name, true)
                }
            }
        }
    }

    /**
     * position indexes the shared mDocModel, not the adapter; the two agree because getDocList
     * fills both from the same list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val doc =
            PrinterManager.getInstance().mDocModel[position]
        val url = doc.getContent()
        val title = doc.getTitle()
        if (url.isNullOrEmpty()) {
            // No content loaded yet: fetch the document detail first
            doc.getId()?.let { getDocList(it, doc) }
        } else {
            val bundle = Bundle().apply {
                putString("url", url)
                putString("title", title)
            }
            RouterService.getInstance().jump(mContext, "/app/web", bundle)
        }
    }

    // Loads the detail of a single document, stores it in thisDoc and opens it in the web page
    private fun getDocList(groupId: String, thisDoc: Doc) {
        // The groupId argument here receives the document id from onItemClick. When offline, the
        // progress dialog is hidden and the method returns without a retry option.
        showProgressDialog(R.string.msg_net)
        if (!Utils.isNetworkConnected(mContext)) {
            hideProgressDialog()
            toast(R.string.msg_net_error)
            return
        }
        MainScope().launch {
            async(Dispatchers.IO) {
                DocUtil.detail(
                    groupId, object : DocUtil.NetDocListener {
                        override fun onResult(
                            isSucceed: Boolean,
                            msg: String?, doc: Doc?
                        ) {
                            // Hides the progress dialog in both outcomes, before the result is
                            // checked.
                            hideProgressDialog()
                            if (isSucceed) {
                                doc?.let {
                                    val url = it.getContent()
                                    val title = it.getTitle()
                                    // Writes the fetched content into the Doc held in mDocModel,
                                    // so a later tap on the same item opens the web page directly
                                    // without another detail fetch.
                                    thisDoc.setContent(url)
                                    thisDoc.setTitle(title)
                                    val bundle = Bundle().apply {
                                        putString("url", url)
                                        putString("title", title)
                                    }
                                    RouterService.getInstance()
                                        .jump(mContext, "/app/web", bundle)
                                }
                            } else {
                                toast(msg)
                            }
                        }
                    }
                )
            }
        }
    }
}
