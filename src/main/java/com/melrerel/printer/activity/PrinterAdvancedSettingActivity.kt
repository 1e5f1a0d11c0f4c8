/*
 * Shows the printer's advanced settings, lets the user pick values, and writes the picked values
 * to the connected printer. Write commands are built from the PrintSetManagers items, and each one
 * is bound to either the single-select view or the amount stepper. The listeners on those views
 * store the user's choice in the command's param. Save starts a coroutine on the IO dispatcher
 * that checks the printer link. It then executes, in list order, each command whose param is
 * non-empty, and stops at the first failed write.
 */
package com.melrerel.printer.activity

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.melrerel.base.BaseActivity
import com.melrerel.base.utils.MLog
import com.melrerel.base.widgets.AmountView
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.cmd.WriteCmdModel
import com.melrerel.device.controller.model.cmd.WriteConfigCmd
import com.melrerel.printer.R
import com.melrerel.printer.databinding.ActivityPrinterAdvancedSettingBinding
import com.melrerel.printer.utils.PrintSetManagers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.melrerel.device.R as DR

/**
 * 打印机高级设置
 */
class PrinterAdvancedSettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate before setLayout runs, because setLayout and setCmd use the views right
     * away.
     */
    private lateinit var bd: ActivityPrinterAdvancedSettingBinding
    /**
     * The view listeners write to these commands on the UI thread, and writePrinterConfig reads
     * them on the IO coroutine.
     */
    private val mWriteConfigCmdList = mutableListOf<WriteConfigCmd>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_printer_advanced_setting)
        setLayout()
    }

    private fun setLayout() {
        bd.btnSave.setOnClickListener(this)

        // Clearing first means that calling setLayout again rebuilds the list instead of adding
        // the same commands twice.
        mWriteConfigCmdList.clear()
        mWriteConfigCmdList.addAll(getExecutableCmd())
        mWriteConfigCmdList.forEach {
            setCmd(it)
        }
    }

    fun setPrintOptions() {
        /*
         * 单选的条目数组，Pair中第一个参数为选项显示文字内容，第二个参数为是否默认勾选
         */
        val optionList1 =
            PrintSetManagers.instance.values?.map { Pair(it.name, it.isDefault) } ?: arrayListOf()
        bd.singleSelectViewPrintQuality.setData(optionList1)
        bd.singleSelectViewPrintQuality.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // The checked id is read as the option's position (0, 1 or 2); the choice only
                // shows a toast and is not stored anywhere.
                when (checkedId) {
                    0 -> {
                        toast("高速")
                    }
                    1 -> toast("均衡")
                    2 -> toast("清晰")
                }
            }
        })

        var min: Int = 0
        var max: Int = 0
        // The first entry's name gives the lower limit and the last entry's name gives the upper
        // limit, so names 1, 2, 3 give limits 1..3.
        PrintSetManagers.instance.values3?.forEachIndexed { index, paramValue ->
            when (index) {
                0 -> {
                    min = paramValue.name
                }
                PrintSetManagers.instance.values3?.size?.minus(1) -> {
                    max = paramValue.name
                }
            }
            if (paramValue.isDefault()) {
                bd.amountView.setAmount(paramValue.name)
            }
        }
        bd.amountView.setLimit(min, max)
    }

    fun setCmd(cmd: WriteConfigCmd) {

        val model = cmd.model
        val params = model.params

        // Every single-select command is bound to the same singleSelectViewPrintQuality, and every
        // amount command is bound to the same amountView.
        if (params.isSingleSelect()) {
            /*
             * 单选的条目数组，Pair中第一个参数为选项显示文字内容，第二个参数为是否默认勾选
             */
            val optionList = params.values?.map { Pair(it.name, it.isDefault) } ?: arrayListOf()
            bd.singleSelectViewPrintQuality.setData(optionList)
            bd.singleSelectViewPrintQuality.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // checkedId is used directly as an index into values, so the view's ids must
                    // match the option positions.
                    val v = params.values?.get(checkedId)
                    params.result = v?.value.toString()
                    cmd.param = params.values?.get(checkedId)?.value.toString()
                }
            })
        } else if (params.isAmountView()) {
            // 获取最大最小值
            var min = 0
            var max = 0
            // Names 5, 10, 15 give min 5 and max 15. With one entry, the index-0 branch matches
            // first, so the line below sets max to that same name.
            params.values3?.forEachIndexed { index, j ->
                when (index) {
                    0 -> {
                        min = j.name
                        if (params.values3?.size == 1) max = j.name
                    }
                    params.values3?.size?.minus(1) -> {
                        max = j.name
                    }
                }
                // The entry marked as default sets the amount the stepper starts at.
                if (j.isDefault()) {
                    bd.amountView.setAmount(j.name)
                }
            }

            bd.amountView.setLimit(min, max)
            bd.amountView.setOnAmountChangeListener(object : AmountView.OnAmountChangeListener {
                override fun onAmountChange(view: android.view.View?, amount: Int) {
                    // The entry whose name equals the new amount supplies the value to send. If no
                    // entry matches, param keeps its previous value.
                    for (paramValue in params.values3!!) {
                        if (paramValue.name == amount) {
                            params.result = paramValue.value.toString()
                            cmd.param = paramValue.value.toString()
                            break
                        }
                    }
                }
            })
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            bd.btnSave -> {
                writePrinterConfig()
            }
        }
    }

    /**
     * 获取可执行的命令
     */
    private fun getExecutableCmd(): ArrayList<WriteConfigCmd> {
        // One WriteCmdModel is built per settings item, and models whose getExecutableCmd returns
        // null are left out of the list.
        val models = mutableListOf<WriteCmdModel>()
        PrintSetManagers.instance.items.forEach {
            models.add(WriteCmdModel(it))
        }
         return ArrayList<WriteConfigCmd>().apply {
            models.forEach {
                it.getExecutableCmd()?.let { it1 -> add(it1) }
            }
        }
    }

    private fun writePrinterConfig() {
        showProgressDialog(DR.string.writing)
        MainScope().launch(Dispatchers.IO) {
            // With no printer, the dialog is closed on the UI thread and nothing is written.
            val printer = PrinterManager.getInstance().getJXPrinter() ?: run {
                runOnUiThread { hideProgressDialog() }
                return@launch
            }
            // A failed stability check closes the connection and asks the user to reconnect before
            // any command is sent.
            if (!PrinterManager.getInstance().testJXCommunicationStability()) {
                PrinterManager.getInstance().closeConnection()
                MLog.e(mTag, "通讯异常，断开连接")
                toast(DR.string.warn_reconnect_printer)
                hideProgressDialog()
                return@launch
            }
            mWriteConfigCmdList.forEach {
                // A setting the user left untouched has no value; nothing is sent for it.
                if (it.param.isEmpty()) return@forEach
                // A 10 ms pause comes before each write, so consecutive commands reach the printer
                // spaced apart.
                delay(10)
                val result = it.execute(printer)
                // The result is logged; on failure the remaining writes are skipped and no success
                // message is shown.
                MLog.d(mTag, "执行cmd=${it.model.name}结果成功=$result")
                if (!result) {
                    runOnUiThread {
                        toast("写入失败")
                        hideProgressDialog()
                    }
                    return@launch
                }
            }
            // 切换到主线程更新UI
            runOnUiThread {
                toast(DR.string.msg_write_success)
                hideProgressDialog()
                finish()
            }
        }
    }
}
