/*
 * Reads configuration values from the connected printer, lists them, and lets the user share a
 * rendered summary. A read pass runs on an IO coroutine. It checks the link, executes each command
 * from ConfigController's read list and skips the rest after repeated empty results. Then
 * resetRead copies the results into the defaults of the matching config items and posts a
 * ReadResultEvent, and the list is refreshed on the UI thread. Reads start from the read button
 * (forced, with a progress dialog) or from onResume, which passes PrinterManager.isBtLast; a
 * completed pass clears that flag. Sharing builds text from the adapter's items, shows it in a
 * ConfirmDialog and, on confirm, snapshots the image area into AppConfig.bitmap for WXShare.
 */
package com.melrerel.device.fragment

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.drawToBitmap
import com.melrerel.base.AppConfig
import com.melrerel.base.BindingFragment
import com.melrerel.base.WXShare
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.device.R
import com.melrerel.device.activity.DeviceConfigActivity
import com.melrerel.device.adapter.CmdReadAdapter
import com.melrerel.device.controller.ConfigController
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.cmd.CmdModel
import com.melrerel.device.controller.model.cmd.CmdParamV2
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.ReadGroupConfigCmd
import com.melrerel.device.databinding.FragmentReadConfigBinding
import com.brirorex.manufacture.config.event.ReadResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.melrerel.base.R as BaseR

/**
 * Acts as DeviceConfigActivity.DeviceChangeListener so connection changes arrive through
 * onDeviceConnect. Both buttons get the fragment itself as click listener, so their clicks land in
 * onClick.
 */
class ReadFragment : BindingFragment<FragmentReadConfigBinding>(), DeviceConfigActivity.DeviceChangeListener {
    private lateinit var mReadAdapter: CmdReadAdapter
    /**
     * Becomes true on the first reported disconnect and is not set back to false by a later
     * connect.
     */
    private var isDeviceStateChanged = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_read_config
    }

    override fun onCreateView(bd: FragmentReadConfigBinding) {
        // mReadAdapter is lateinit and first assigned here, so readPrinterInfo and onClick rely on
        // this having run first.
        mReadAdapter = CmdReadAdapter(mContext)
        val lvReadConsole = bd.lvReadConsole
        // The empty view shows while the adapter has no rows, that is, until a read pass hands it
        // data.
        lvReadConsole.emptyView = bd.tvReadConsoleEmpty
        lvReadConsole.adapter = mReadAdapter
        bd.btnRead.setOnClickListener(this)
        bd.btnShare.setOnClickListener(this)
    }

    /**
     * With connected true the read is forced: the progress dialog is shown and the pass runs even
     * if results already exist. With false no dialog is shown, and the pass runs only when the
     * first read item has no result; otherwise the list is just refreshed with the existing
     * results.
     */
    private fun readPrinterInfo(connected: Boolean) {
        if (connected) {
            mContext.showProgressDialog(R.string.reading)
        }
        val jxPrinter = PrinterManager.Companion.instance.getJXPrinter()
        // Without a printer nothing is launched; hideProgressDialog is called even when no dialog
        // was shown because connected was false.
        if (jxPrinter == null) {
            toast(R.string.warn_connect_printer)
            mContext.hideProgressDialog()
            return
        }
        MainScope().launch(Dispatchers.IO) {
            // When the stability check fails, the connection is closed and the user is asked to
            // reconnect, and the list and share button are left unchanged.
            if (!PrinterManager.Companion.instance.testJXCommunicationStability()) {
                PrinterManager.Companion.instance.closeConnection()
                MLog.e(mTag, "通讯异常，断开连接")
                toast(R.string.warn_reconnect_printer)
                mContext.hideProgressDialog()
                return@launch
            }
            // readItems[0] below expects this list to have at least one element; on an empty list
            // it throws inside the coroutine, outside the try.
            val readItems = ConfigController.instance.getReadItems(mContext)
            ReadGroupConfigCmd.reset()
            // Read when explicitly requested or when nothing has been read yet
            if (connected || readItems[0].cmd.getResult(mContext) == null) {
                // counting lives on the shared PrinterManager instance and is zeroed at the start
                // of every pass.
                PrinterManager.Companion.instance.counting = 0
                try {
                    for (model in readItems) {
                        // After more than two failed reads the remaining commands are skipped
                        if (PrinterManager.Companion.instance.counting > 2) {
                            model.cmd.setResult()
                            continue
                        }
                        try {
                            model.cmd.execute(jxPrinter)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // An exception from one command is contained here so the loop goes on
                            // to the next command.
                            model.cmd.setResult()
                        }
                        // A command counts as failed when its result is still null after execute,
                        // whether or not it threw. For example, three such commands make counting
                        // 3, and the check above then only calls setResult() on every later
                        // command without sending it.
                        if (model.cmd.getResult(mContext) == null) {
                            PrinterManager.Companion.instance.counting++
                        }
                    }
                    // Cleared only after the loop and resetRead complete, so the next onResume
                    // calls readPrinterInfo(false) and re-reads only when the first item has no
                    // result.
                    PrinterManager.Companion.instance.isBtLast = false
                    PrinterManager.Companion.instance.isReset = true
                    MLog.d(mTag, "读取指令执行完毕")
                    // Skipped if the pass throws outside a single command, so no ReadResultEvent
                    // is posted for that pass.
                    resetRead(readItems)
                } catch (e: Exception) {
                    // Failures here are only printed; the UI update below still runs with whatever
                    // results the items hold.
                    e.printStackTrace()
                }
            }
            // Reached whether or not the pass ran, so the list gets the current readItems and the
            // share button appears even when no command was sent.
            mContext.runOnUiThread {
                mReadAdapter.notifyDataSetInvalidated()
                mReadAdapter.setDataAndNotify(readItems)
                mContext.hideProgressDialog()
                bd.btnShare.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For every read item, scans every item of every group in the current model's config and,
     * where the names match, rewrites that config item's defaults from the read result. Results
     * become text through toString(), so a null result becomes "null", matches no branch and
     * leaves defaults as they were. With a null config no defaults change, yet
     * ReadResultEvent(true) is still posted at the end.
     */
    fun resetRead(items: List<CmdReadItemModel>) {
        val config = ConfigController.instance.getConfig(mContext, ConfigController.instance.model)
        for (model in items) {
            if (config != null) {
                //遍历config所有的item，找include重置
                for (readGroupModel in config) {
                    for (readItemModel in readGroupModel.items) {
                        if (readItemModel.name == model.name) {
                            // Branches are compared in order against resource strings and
                            // literals, and the first match wins; names with no branch are left
                            // untouched.
                            when (readItemModel.name) {
                                // The three options are one-hot: a result equal to
                                // print_high_speed sets index 0 to 1 and indices 1 and 2 to 0. A
                                // values list shorter than three makes get throw.
                                getString(BaseR.string.cmd_print_quality) -> if (model.cmd.getResult(mContext).toString() == getString(BaseR.string.print_high_speed)) {
                                    //根据result(指令的发来的信息)重置item（对应上面遍历的item，而不是读取器传的item）
                                    readItemModel.params.values?.get(0)?.default = 1
                                    readItemModel.params.values?.get(1)?.default = 0
                                    readItemModel.params.values?.get(2)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString() == getString(BaseR.string.print_equilibrium)) {
                                    readItemModel.params.values?.get(0)?.default = 0
                                    readItemModel.params.values?.get(1)?.default = 1
                                    readItemModel.params.values?.get(2)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString() == getString(BaseR.string.print_distinct)) {
                                    readItemModel.params.values?.get(0)?.default = 0
                                    readItemModel.params.values?.get(1)?.default = 0
                                    readItemModel.params.values?.get(2)?.default = 1
                                }
                                // Only the first character of the result is checked, with '1' to
                                // '5' selecting values3 index 0 to 4; a result starting with "3"
                                // sets index 2 to 1 and the other four to 0. A null result gives
                                // "null", whose 'n' matches nothing, while an empty string makes
                                // [0] throw.
                                getString(BaseR.string.cmd_print_black) -> if (model.cmd.getResult(mContext).toString()[0].toString() == "1") {
                                    readItemModel.params.values3?.get(0)?.default = 1
                                    readItemModel.params.values3?.get(1)?.default = 0
                                    readItemModel.params.values3?.get(2)?.default = 0
                                    readItemModel.params.values3?.get(3)?.default = 0
                                    readItemModel.params.values3?.get(4)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString()[0].toString() == "2") {
                                    readItemModel.params.values3?.get(0)?.default = 0
                                    readItemModel.params.values3?.get(1)?.default = 1
                                    readItemModel.params.values3?.get(2)?.default = 0
                                    readItemModel.params.values3?.get(3)?.default = 0
                                    readItemModel.params.values3?.get(4)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString()[0].toString() == "3") {
                                    readItemModel.params.values3?.get(0)?.default = 0
                                    readItemModel.params.values3?.get(1)?.default = 0
                                    readItemModel.params.values3?.get(2)?.default = 1
                                    readItemModel.params.values3?.get(3)?.default = 0
                                    readItemModel.params.values3?.get(4)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString()[0].toString() == "4") {
                                    readItemModel.params.values3?.get(0)?.default = 0
                                    readItemModel.params.values3?.get(1)?.default = 0
                                    readItemModel.params.values3?.get(2)?.default = 0
                                    readItemModel.params.values3?.get(3)?.default = 1
                                    readItemModel.params.values3?.get(4)?.default = 0
                                } else if (model.cmd.getResult(mContext).toString()[0].toString() == "5") {
                                    readItemModel.params.values3?.get(0)?.default = 0
                                    readItemModel.params.values3?.get(1)?.default = 0
                                    readItemModel.params.values3?.get(2)?.default = 0
                                    readItemModel.params.values3?.get(3)?.default = 0
                                    readItemModel.params.values3?.get(4)?.default = 1
                                }
                                // Inside apply, this is the config item's CmdParamV2, so the call
                                // resolves to the judge overload that passes the read result to
                                // setDef.
                                getString(BaseR.string.cmd_device_name) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                // The result text becomes the param's default through setDef, the
                                // same effect as the judge(CmdParamV2?, ...) branches.
                                getString(BaseR.string.cmd_device_matching_password) -> {
                                    readItemModel.params.value?.apply {
                                        setDef(model.cmd.getResult(mContext).toString())
                                    }
                                }
                                getString(BaseR.string.cmd_device_suffix) -> {
                                    // The three support flags use the String overload: only the
                                    // exact cmd_support or cmd_no_support text changes the two
                                    // defaults.
                                    judge(model.cmd.getResult(mContext).toString(), readItemModel)
                                }
                                getString(BaseR.string.cmd_password_support) -> {
                                    judge(model.cmd.getResult(mContext).toString(), readItemModel)
                                }
                                getString(BaseR.string.cmd_one_to_more_support) -> {
                                    judge(model.cmd.getResult(mContext).toString(), readItemModel)
                                }
                                getString(BaseR.string.cmd_device_name) -> judge(model.cmd.getResult(mContext).toString(), readItemModel)
                                getString(BaseR.string.cmd_wifi_name) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                getString(BaseR.string.cmd_wifi_password) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                getString(BaseR.string.cmd_password_type) -> {
                                    // Matched against fixed literals rather than resources; "WEP",
                                    // for example, selects index 2 and clears indices 0 and 1.
                                    if (model.cmd.getResult(mContext).toString() == "OPEN") {
                                        readItemModel.params.values?.get(0)?.default = 1
                                        readItemModel.params.values?.get(1)?.default = 0
                                        readItemModel.params.values?.get(2)?.default = 0
                                    } else if (model.cmd.getResult(mContext).toString() == "WAP/WAP2") {
                                        readItemModel.params.values?.get(0)?.default = 0
                                        readItemModel.params.values?.get(1)?.default = 1
                                        readItemModel.params.values?.get(2)?.default = 0
                                    } else if (model.cmd.getResult(mContext).toString() == "WEP") {
                                        readItemModel.params.values?.get(0)?.default = 0
                                        readItemModel.params.values?.get(1)?.default = 0
                                        readItemModel.params.values?.get(2)?.default = 1
                                    }
                                }
                                getString(BaseR.string.cmd_com_port) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                getString(BaseR.string.cmd_ip_type) -> {
                                    // Two options: the static IP text selects index 0, the dynamic
                                    // IP text selects index 1, and anything else leaves both
                                    // defaults.
                                    if (model.cmd.getResult(mContext).toString() == getString(BaseR.string.cmd_static_ip)) {
                                        readItemModel.params.values?.get(0)?.default = 1
                                        readItemModel.params.values?.get(1)?.default = 0
                                    } else if (model.cmd.getResult(mContext).toString() == getString(BaseR.string.cmd_dynamic_ip)) {
                                        readItemModel.params.values?.get(0)?.default = 0
                                        readItemModel.params.values?.get(1)?.default = 1
                                    }
                                }
                                getString(BaseR.string.cmd_gateway) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                getString(BaseR.string.cmd_subnet_mask) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                                getString(BaseR.string.cmd_device_dns) -> {
                                    readItemModel.params.value?.apply {
                                        judge(this, model)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Posted from the thread that called resetRead, which in readPrinterInfo is the IO
        // coroutine.
        EventBus.getDefault().post(ReadResultEvent(true))
    }

    /**
     * Maps a yes/no result onto a two-entry options list: cmd_support text makes index 0 the
     * default, cmd_no_support text makes index 1 the default, and any other text changes nothing.
     */
    private fun judge(s: String, cmdM: CmdModel) {
        if (s == getString(BaseR.string.cmd_support)) {
            cmdM.params.values?.get(0)?.default = 1
            cmdM.params.values?.get(1)?.default = 0
        } else if (s == getString(BaseR.string.cmd_no_support)) {
            cmdM.params.values?.get(0)?.default = 0
            cmdM.params.values?.get(1)?.default = 1
        }
    }

    /**
     * A null temCmd does nothing; otherwise the read result's toString(), which is "null" for a
     * missing result, is stored through setDef.
     */
    private fun judge(temCmd: CmdParamV2?, cmdReadItemModel: CmdReadItemModel) {
        temCmd?.apply {
            setDef(cmdReadItemModel.cmd.getResult(mContext).toString())
        }
    }

    /**
     * Shares whatever AppConfig.bitmap holds, so that field must be set first; onPositive assigns
     * it just before calling this.
     */
    fun getWXCode() {
        if (Utils.isWeixinAvilible(mContext)) {
            WXShare.getInstance(activity).sharePicture(AppConfig.bitmap, 0)
        } else {
            toast(BaseR.string.toast_no_wx)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            bd.btnShare -> {
                // Shares only what the adapter currently holds, so before any setDataAndNotify
                // this is empty and the user is asked to read again.
                val configItems = mReadAdapter.configItems
                if (configItems.isEmpty()) {
                    toast(R.string.msg_fail_2_get_config)
                    MLog.d(mTag, "无可分享，请重新读取信息")
                    return
                }

                val builder = StringBuilder()
                for (model in configItems.values) {
                    when (model.name) {
                        // The two optical coupling results go through str to flag out-of-range
                        // numbers. Results are cast to String?, so a non-String result throws
                        // ClassCastException, and a null one is appended as "null".
                        getString(BaseR.string.cmd_optical_coupling_with_paper) -> builder.append("" + model.name + "：" + (model.cmd.getResult(mContext) as String?)?.let { str(0, it) } + '\n')
                        getString(BaseR.string.cmd_optical_coupling_no_paper) -> builder.append("" + model.name + "：" + (model.cmd.getResult(mContext) as String?)?.let { str(1, it) } + '\n')
                        else -> builder.append(model.name + "：" + (model.cmd.getResult(mContext) as String?) + '\n')
                    }
                }
                // bd.llLayout serves only as the parent for layout params, since attachToRoot is
                // false; the view is later given to the dialog through setContent.
                val view: View = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_read_share_confirm, bd.llLayout, false)
                // The cast expects the layout's root to be a FrameLayout, and the !! on the two
                // lookups throws if either id is missing.
                val ll = view as FrameLayout
                val tv = ll.findViewById<TextView>(R.id.tv)!!
                val fl = ll.findViewById<FrameLayout>(R.id.fl_img)!!

                // The scrolling movement method lets a long summary scroll inside the TextView.
                tv.movementMethod = ScrollingMovementMethod.getInstance()
                tv.text = builder.toString()
                val dialog = ConfirmDialog(mContext, getString(BaseR.string.dialog_read_fragment_title), null, object : ConfirmDialog.OnClickListener {
                    override fun onPositive(view: View?): Boolean {
                        MLog.d(mTag, "分享")
                        // The snapshot has to be taken before getWXCode reads AppConfig.bitmap;
                        // drawToBitmap needs fl laid out, which holds once the dialog is showing
                        // and the user can press confirm.
                        AppConfig.bitmap = fl.drawToBitmap()
                        getWXCode()
                        return true
                    }

                    override fun onNegative(v: View?): Boolean {
                        MLog.d(mTag, "取消")
                        return false
                    }
                })
                dialog.setContent(ll)
                dialog.setAction(true)
                dialog.show()
            }
            // A manual read needs a printer; readPrinterInfo(true) forces the pass and shows the
            // progress dialog.
            bd.btnRead -> if (PrinterManager.Companion.instance.getJXPrinter() == null) {
                toast(R.string.warn_connect_printer)
            } else {
                readPrinterInfo(true)
            }
        }
    }

    /**
     * Splits result on the exact separator " , ". Only with exactly three parts does it append the
     * device_fragment_error text in parentheses to each number outside its inclusive range; other
     * shapes come back unchanged. A non-numeric part makes toInt throw NumberFormatException,
     * which onClick does not catch.
     */
    private fun str(cmd: Int, result: String): String {
        var result = result
        when (cmd) {
            0 -> {
                val tems = result.split(" , ").toTypedArray()
                if (tems.size == 3) {
                    // Limits for cmd 0: parts one and two 2..50, part three 100..253. For example,
                    // "1 , 30 , 254" becomes "1(E) , 30 , 254(E)", with E the error text.
                    if (2 > tems[0].toInt() || 50 < tems[0].toInt()) {
                        tems[0] = tems[0] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    if (2 > tems[1].toInt() || 50 < tems[1].toInt()) {
                        tems[1] = tems[1] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    if (100 > tems[2].toInt() || 253 < tems[2].toInt()) {
                        tems[2] = tems[2] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    result = tems[0] + " , " + tems[1] + " , " + tems[2]
                }
            }
            else -> {
                // Any cmd other than 0 uses these limits: parts one and two 120..253, part three
                // 2..50. For example, "130 , 100 , 5" becomes "130 , 100(E) , 5".
                val items = result.split(" , ").toTypedArray()
                if (items.size == 3) {
                    if (120 > items[0].toInt() || 253 < items[0].toInt()) {
                        items[0] = items[0] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    if (120 > items[1].toInt() || 253 < items[1].toInt()) {
                        items[1] = items[1] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    if (2 > items[2].toInt() || 50 < items[2].toInt()) {
                        items[2] = items[2] + "(" + getString(BaseR.string.device_fragment_error) + ")"
                    }
                    result = items[0] + " , " + items[1] + " , " + items[2]
                }
            }
        }
        return result
    }

    override fun onDeviceConnect(connected: Boolean) {
        if (!connected) {
            isDeviceStateChanged = true
        }
    }

    override fun onResume() {
        super.onResume()
        MLog.d(mTag, "onResume")
        // Each resume with a printer calls readPrinterInfo with isBtLast. After a completed pass
        // that is false, so no progress dialog appears, and commands are sent again only if the
        // first item lacks a result.
        if (null != PrinterManager.Companion.instance.getJXPrinter()) {
            readPrinterInfo(PrinterManager.Companion.instance.isBtLast)
        }
    }
}
