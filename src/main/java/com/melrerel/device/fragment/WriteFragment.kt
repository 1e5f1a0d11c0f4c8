/*
 * Shows a list of write commands and sends the chosen ones to the connected printer. The list is
 * loaded from ConfigController on an IO thread and reloaded whenever a successful ReadResultEvent
 * arrives through EventBus. Pressing the write button copies the adapter's executable commands
 * into mWriteConfigCmdList, and writePrinterConfig then sends them from a background coroutine.
 * The progress dialog shown for the write is hidden on each exit path of that coroutine.
 */
package com.melrerel.device.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrerel.base.BindingFragment
import com.melrerel.base.utils.KeyboardUtil
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.activity.DeviceConfigActivity
import com.melrerel.device.adapter.CmdWriteAdapter
import com.melrerel.device.controller.ConfigController
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.CmdWriteGroupModel
import com.melrerel.device.controller.model.cmd.WriteConfigCmd
import com.melrerel.device.databinding.FragmentWriteConfigBinding
import com.brirorex.manufacture.config.event.ReadResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WriteFragment : BindingFragment<FragmentWriteConfigBinding>(), DeviceConfigActivity.DeviceChangeListener {
    lateinit var mWriteAdapter: CmdWriteAdapter
    private var isDeviceStateChanged = false
    /**
     * Filled by onClick on the main thread, then read by the IO coroutine in writePrinterConfig.
     */
    val mWriteConfigCmdList = mutableListOf<WriteConfigCmd>()

    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideSoftInput(mContext)
    }

    private fun setLayout() {
        mWriteAdapter = CmdWriteAdapter(mContext)
        bd.lvWrite.adapter = mWriteAdapter
        bd.lvWrite.layoutManager = LinearLayoutManager(mContext)
        // Runs after mWriteAdapter is assigned, because the launched coroutine uses it.
        resetWriteConfigs()
        bd.btnWrite.setOnClickListener(this)
    }

    private fun resetWriteConfigs() {
        // Runs on the main thread and waits for getConfig on IO; a null result leaves the
        // adapter's current data in place.
        MainScope().launch {
            val model = ConfigController.instance.model
            val list = async(Dispatchers.IO) {
                ConfigController.instance.getConfig(mContext, model)
            }.await()
            if (list != null) mWriteAdapter.setDataAndNotify(list)
        }
    }

    private fun writePrinterConfig() {
        mContext.showProgressDialog(R.string.writing)
        MainScope().launch(Dispatchers.IO) {
            val printer = PrinterManager.instance.jxPrinter ?: run {
                mContext.hideProgressDialog()
                return@launch
            }
            // If the stability test fails, the connection is closed and the user is asked to
            // reconnect, so no command is sent.
            if (!PrinterManager.instance.testJXCommunicationStability()) {
                PrinterManager.instance.closeConnection()
                MLog.e(mTag, "通讯异常，断开连接")
                toast(com.melrerel.device.R.string.warn_reconnect_printer)
                mContext.hideProgressDialog()
                return@launch
            }
            // Every command is checked before any is executed, so one format error stops the write
            // before anything reaches the printer.
            for (cmd in mWriteConfigCmdList) {
                val err = cmd.checkFormatError()
                if (err != null) {
                    toast(err)
                    MLog.e(mTag, err)
                    mContext.hideProgressDialog()
                    return@launch
                }
            }
            // Each command waits 10 ms before it runs; a null or false result marks it failed, and
            // that adapter update is posted to the UI thread because this coroutine runs on IO.
            mWriteConfigCmdList.map {
                delay(10L)
                val result = it.execute(printer)
                MLog.d(mTag, "执行cmd=${it.model.name}结果成功=$result")
                if (result == null || !result) {
                    mContext.runOnUiThread { mWriteAdapter.addCmdFailed(it.model.paramBefore) }
                }
            }

            // Called once, after every command in the list has been executed.
            printer.gj_set_save_configuration()
            toast(com.melrerel.device.R.string.msg_write_success)
            PrinterManager.instance.isBtLast = true
            mContext.hideProgressDialog()
        }
    }

    fun setDataAndNotify(configs: List<CmdWriteGroupModel>) {
        // onCreateView assigns the adapter, so data that arrives before then is skipped.
        if (this::mWriteAdapter.isInitialized)
            mWriteAdapter.setDataAndNotify(configs)
    }

    fun updateDataAndNotify(readConfig: HashMap<Int, CmdReadItemModel>) {
        mWriteAdapter.updateDataAndNotify(readConfig)
    }

    override fun onDeviceConnect(connected: Boolean) {
        if (!connected) {
            isDeviceStateChanged = true
        }
    }

    override fun onClick(v: View) {
        if (v == bd.btnWrite) {
            // Returns before the dialog is shown, so a missing printer leaves no dialog to hide.
            if (PrinterManager.instance.jxPrinter == null) {
                toast(R.string.warn_connect_printer)
                return
            }
            mContext.showProgressDialog(R.string.msg_write_preparing)
            // Cleared first so that commands from an earlier click are not sent again.
            mWriteConfigCmdList.clear()
            mWriteConfigCmdList += mWriteAdapter.getExecutableCmd()
            if (mWriteConfigCmdList.isEmpty()) {
                mContext.hideProgressDialog()
                mContext.toast(com.melrerel.base.R.string.toast_no_write_msg)
                return
            }
            writePrinterConfig()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_write_config
    override fun onCreateView(bd: FragmentWriteConfigBinding) {
        setLayout()
    }

    override fun enabledEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ReadResultEvent) {
        // Events that arrive after the fragment stops being alive are ignored, and only successful
        // reads reload the list.
        if (!isAlive()) return
        if (e.isSuccess) {
            resetWriteConfigs()
        }
    }

}
