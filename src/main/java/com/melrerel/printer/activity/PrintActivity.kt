/*
 * Lets the user set up and start a print job for the template set held in AppConstants. onCreate
 * checks that set and builds a PrintTask from its size and first template. setLayout then wires
 * the page range, copy count, direction and paper type controls into that task. setDeviceUI and
 * setConfigLayout show the connected printer and its darkness and quality options. The print
 * button runs writePrinterConfig, which checks the range and the connection, writes darkness and
 * quality on an IO coroutine only when they changed for that device, and then passes the
 * serialized task to the print route.
 */
package com.melrerel.printer.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConstants
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SimpleTextWatcher
import com.melrerel.base.widgets.AmountView
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.device.controller.PrinterManager
import com.melrerel.printer.R
import com.melrerel.printer.databinding.ActivityPrintBinding
import com.melrerel.printer.utils.PrintSetManagers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * onClick reacts only to the print button and the device row; clicks from other views do nothing.
 */
class PrintActivity : BaseActivity(), View.OnClickListener {

    private lateinit var bd: ActivityPrintBinding
    /**
     * Lower bound of the page range; it stays 1 after onCreate.
     */
    private var mMinPage: Int = 1
    /**
     * Upper bound of the range, set to the template page count in onCreate; the min-page watcher
     * and checkPrintPageRange both read it.
     */
    private var mMaxPage: Int = 1
    private var mTotalPageSize: Int = 1
    /**
     * Holds the printer's maximum width from AppConstants when a printer is connected, otherwise
     * the template width; it is only used to scale the preview area.
     */
    private var mMaxPrintWidth: Int = 0
    private lateinit var mTemplate: Template
    private lateinit var mTemplateSet: TemplateSet
    private lateinit var mTask: PrintTask
    /**
     * Label and value pairs whose list order is the radio order, so a checked index maps to its
     * value through second, even though the values are not in numeric order.
     */
    private lateinit var paperTypes: ArrayList<Pair<String, Int>>
    private lateinit var paperDirections: ArrayList<Pair<String, Int>>

    /**
     * Set in setConfigLayout and joined as "darkness;quality" to decide whether the printer needs
     * to be rewritten.
     */
    private var mPrintBlackness: Int = 0
    private var mPrintQuality: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null set and an empty template list both end the activity before any view is bound, so
        // the lateinit fields are only read after these checks pass.
        val printTemplateSet = AppConstants.getPrintTemplateSet()
        if (printTemplateSet == null) {
            toast(com.melrerel.base.R.string.toast_parameter_error_template_null)
            MLog.e(mTag,"error，打印模板为空")
            finish()
            return
        }
        mTemplateSet = printTemplateSet
        if (mTemplateSet.templates.isEmpty()) {
            toast(com.melrerel.base.R.string.toast_parameter_error_template_null)
            MLog.e(mTag,"error，打印模板为空")
            finish()
            return
        }
        // Only the first template decides the page count and the default paper type.
        mTemplate = mTemplateSet.templates[0]
        mTask = PrintTask(System.currentTimeMillis(), mTemplateSet.width, mTemplateSet.height, templateSet = mTemplateSet)

        // The page count drives both the range limits and printType: 5 pages give a 1..5 range
        // with printType 0, while 1 page gives printType 1 and hides the range fields.
        mTotalPageSize = mTemplate.getPageSize()
        mTemplateSet.pageSize = mTotalPageSize
        mMinPage = 1
        mMaxPage = mTotalPageSize

        mTask.templateSet = AppConstants.getPrintTemplateSet()

        // 1: single page, 0: page range
        if (mTotalPageSize == 1) {
            mTask.printType = 1
        } else {
            mTask.printType = 0
        }

        // The binding must exist before setLayout, which runs last.
        bd = DataBindingUtil.setContentView(this, R.layout.activity_print)

        paperTypes = arrayListOf(
            Pair(getString(com.melrerel.base.R.string.print_tagboard),0)
            , Pair(getString(com.melrerel.base.R.string.print_black_label_paper),2)
            , Pair(getString(com.melrerel.base.R.string.print_continuous_paper),1)
        )
        paperDirections = arrayListOf(
            Pair(getString(com.melrerel.base.R.string.print_forward),0)
            , Pair(getString(com.melrerel.base.R.string.print_inversion),1)
        )


        // Loads the option lists that setConfigLayout later reads from PrintSetManagers.instance.
        PrintSetManagers.instance.setPrinterMsg(mContext)

        setLayout()
    }


    private fun setLayout() {
        if (mTotalPageSize > 1) {
            bd.flPrintRange.visibility = View.VISIBLE
            bd.etRangeMin.setText(mMinPage.toString())
            // The watcher only shows a toast and changes neither the field nor the task; the
            // binding check runs in checkPrintPageRange on print. Empty or non-numeric text throws
            // on toInt, and the exception is swallowed.
            bd.etRangeMin.addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable) {
                    try {
                        val min: Int = s.toString().toInt()
                        if (min >= 1 && mMaxPage >= min) {
                            //OK
                        } else {
                            toast(getString(com.melrerel.base.R.string.toast_print_scope) + "1~" + mMaxPage)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
            bd.etRangeMax.setText(mMaxPage.toString())
            // Accepts a max from mMinPage up to the total page count; with 5 pages, typing 7 shows
            // the scope toast ending in "1~5".
            bd.etRangeMax.addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable) {
                    try {
                        val max: Int = s.toString().toInt()
                        if (max in mMinPage..mTotalPageSize) {
                            //OK
                        } else {
                            toast(
                                getString(com.melrerel.base.R.string.toast_print_scope)
                                        + mMinPage + "~" + mTotalPageSize
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        } else {
            bd.flPrintRange.visibility = View.GONE
        }

        bd.amountCopiesView.setAmount(1)
        // The view keeps the copy count within 1..1000000, and only change callbacks write it into
        // mTask.printTimes.
        bd.amountCopiesView.setLimit(1, 1000000)
        bd.amountCopiesView.setOnAmountChangeListener(object : AmountView.OnAmountChangeListener {
            override fun onAmountChange(view: View, amount: Int) {
                mTask.printTimes = amount
            }
        })

        val singleSelectViewOrientation = bd.singleSelectViewOrientation
        singleSelectViewOrientation.setData(paperDirections)
        // The checked value i is used as a position in paperDirections, and the direction goes to
        // both the task and the preview.
        bd.singleSelectViewOrientation.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                mTask.direction = paperDirections[i].second
                bd.previewView.setPrintDirection(mTask.direction)
            }
        })
        // Selecting after the listener is set pushes the first direction into the task and the
        // preview.
        bd.singleSelectViewOrientation.setSelected(0)

        val singleSelectViewType = bd.singleSelectViewType
        singleSelectViewType.setData(paperTypes)
        // The paper type is also written back to the template, so the choice stays with it.
        bd.singleSelectViewType.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                mTask.paperType = paperTypes[i].second
                bd.previewView.setPaperType(mTask.paperType)

                mTemplate.paperTypes = mTask.paperType
            }
        })

        // Preselects the radio whose value equals the template's stored paper type; if none
        // matches, nothing is selected and mTask.paperType is not set here.
        for (index in paperTypes.indices) {
            val type: Int = paperTypes[index].second
            if (mTemplate.paperTypes != type) {
            } else {
                bd.singleSelectViewType.setSelected(index)
                break
            }
        }


        setPreview()

        bd.btnPrint.setOnClickListener(this)


        setDeviceUI()
    }

    private fun setPreview() {
        bd.previewView.setSrc(mTemplateSet.thumbnailUrl)
    }

    private fun setConfigLayout() {
        val modelList = PrintSetManagers.instance.values
        // Turns quality options into label and default-flag pairs; each index here matches
        // PrintSetManagers.instance.values.
        val mValues: List<Pair<String, Boolean>> = modelList.map { Pair(it.name, it.isDefault()) }
        bd.singleSelectViewPrintQuality.setData(mValues)
        bd.singleSelectViewPrintQuality.setOnCheckedChangeListener { _, i ->
            mPrintQuality = PrintSetManagers.instance.values[i].value
            MLog.d(mTag, "打印质量选择:$mPrintQuality")
        }
        // If several options are marked default, the last one sets both the selection and
        // mPrintQuality.
        mValues.forEachIndexed { index, pair ->
            if (pair.second) {
                mPrintQuality = PrintSetManagers.instance.values[index].value
                bd.singleSelectViewPrintQuality.setSelected(index)
            }
        }

        // Children come in pairs per level: show the selected variant of the chosen level only
        fun selectorBlacking(index: Int){
            // With 6 children and index 1, children 2 and 3 form the chosen pair: 2 is hidden and
            // 3 is shown, while every other pair shows its first child.
            for (i in 0 until bd.llPrintBlackening.childCount step 2) {
                if (i / 2 == index) {
                    bd.llPrintBlackening.getChildAt(i).visibility = View.GONE
                    bd.llPrintBlackening.getChildAt(i + 1).visibility = View.VISIBLE
                } else {
                    bd.llPrintBlackening.getChildAt(i).visibility = View.VISIBLE
                    bd.llPrintBlackening.getChildAt(i + 1).visibility = View.GONE
                }
            }
        }
        // A click on either child of a pair maps to the same level through index/2, and that level
        // indexes values3, so the layout must hold two children for each entry of values3.
        for (i in 0 until bd.llPrintBlackening.childCount) {
            bd.llPrintBlackening.getChildAt(i).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    val index = bd.llPrintBlackening.indexOfChild(view) / 2
                    selectorBlacking(index)
                    mPrintBlackness = PrintSetManagers.instance.values3[index].value
                    MLog.d(mTag, "打印黑度选择:$mPrintBlackness")
                }
            })
        }
        // Applies the default darkness level; as with quality, a later default overrides an
        // earlier one.
        PrintSetManagers.instance.values3.forEachIndexed { index, it ->
            if(it.isDefault()){
                selectorBlacking(index)
                mPrintBlackness = it.value
            }
        }


        bd.llPrintBlackening.visibility = View.VISIBLE
        bd.llPrintQuality.visibility = View.VISIBLE
    }

    /**
     * Runs from setLayout and again after the connect screen returns, so it resets texts and
     * listeners each time and then rebuilds the config section.
     */
    private fun setDeviceUI() {
        bd.flDevice.setOnClickListener(this)
        val printerDevice = PrinterManager.getInstance().printerDevice
        // Needs both a known device and a live connection; otherwise the not-connected state is
        // shown and the area is hidden.
        if (printerDevice != null && PrinterManager.getInstance().getPrinter()?.isConnected == true) {
            bd.tvPrinterName.text = printerDevice.name
            bd.tvPrinterModel.text = printerDevice.serialModel.name
            bd.tvPrinterName.setTextColor(mContext.resources.getColor(com.melrerel.base.R.color.color_btnt))
            mMaxPrintWidth = AppConstants.getPrinterMaxWidth(printerDevice.serialModel.name)
            val areaView = bd.previewView.getAreaView()
            if (mTemplateSet.width > 0) {
                // The ratio is printer width over template width, so 384 over 400 gives 0.96; the
                // width > 0 check avoids dividing by zero.
                areaView.setAreaRatio(1.0f * mMaxPrintWidth / mTemplateSet.width)
                areaView.showArea(mTemplateSet.width, mTemplateSet.height)
            }
        } else {
            bd.tvPrinterModel.text = null
            bd.tvPrinterName.text = getString(com.melrerel.base.R.string.no_connected)
            bd.tvPrinterName.setTextColor(mContext.resources.getColor(com.melrerel.base.R.color.error_red))
            mMaxPrintWidth = mTemplateSet.width
            bd.previewView.getAreaView().hideArea()
        }
        setConfigLayout()
    }

    /**
     * 检查打印范围是否合理
     */
    private fun checkPrintPageRange(): Boolean {
        // Only range mode (printType 0) is checked; single-page tasks pass without setting the
        // index fields.
        if (mTask.printType == 0) {
            val s1: String = bd.etRangeMin.text.toString()
            val s2: String = bd.etRangeMax.text.toString()
            if (s1.isNotEmpty() && s2.isNotEmpty()) {
                try {
                    val min: Int = s1.toInt()
                    val max: Int = s2.toInt()
                    // Requires 1 <= min <= max <= mMaxPage, so 2 and 4 give printPageSize 3; a
                    // parse error or a bad order returns false.
                    if (min in mMinPage..max && max <= mMaxPage) {
                        mTask.printMaxIndex = (max)
                        mTask.printMinIndex = (min)
                        mTask.printPageSize = (max - min + 1)
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return false
        }
        return true
    }

    override fun onClick(view: View) {
        if (view === bd.btnPrint) {
            writePrinterConfig()
        } else if (view === bd.flDevice) {
            val bundle = Bundle()
            bundle.putInt("connect_from", 1)
            // Uses the same route call as the dialog in writePrinterConfig; the result comes back
            // to onActivityResult with REQUEST_CODE_DEVICE_CONNECT.
            PrinterManager.getInstance().setSerialModels(101)
            RouterService.getInstance().jumpForResult(this, "/device/connect", bundle, REQUEST_CODE_DEVICE_CONNECT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code triggers a refresh, so cancelling the connect screen also re-reads the
        // printer state.
        if (requestCode == REQUEST_CODE_DEVICE_CONNECT) {
            setDeviceUI()
        }
    }

    private fun writePrinterConfig() {
        if (!checkPrintPageRange()) {
            toast(getString(com.melrerel.base.R.string.toast_print_scope) + mMinPage + "~" + mTotalPageSize)
            return
        }
        // The range is checked before the connection, so a bad range shows its toast even when no
        // printer is connected.
        if (PrinterManager.getInstance().getPrinter()?.isConnected != true) {
            toast(com.melrerel.device.R.string.warn_connect_printer)
            showConnectHint(R.string.msg_no_device_connected, object:ConfirmDialog.SimpleOnClickListener{
                override fun onPositive(view: View): Boolean {
                    val bundle = Bundle()
                    bundle.putInt("connect_from", 1)
                    PrinterManager.getInstance().setSerialModels(101)
                    RouterService.getInstance().jumpForResult(
                        mContext as Activity?,
                        "/device/connect",
                        bundle,
                        REQUEST_CODE_DEVICE_CONNECT
                    )
                    return false
                }
            })
            return
        }
        showProgressDialog(com.melrerel.device.R.string.msg_write_preparing)
        // The whole block runs on the IO dispatcher, including hideProgressDialog and print.
        MainScope().launch(Dispatchers.IO) {
            PrinterManager.getInstance().apply {
                val setting = "${mPrintBlackness};${mPrintQuality}"
                val device = printerDevice
                // Only write darkness/quality when they differ from what was last applied to this device
                if (device != null && setting != printerSettingMap[device.address]) {
                    val darkness = getPrinter()!!.setPrintDarkness(mPrintBlackness)
                    val quality = getPrinter()!!.setPrintQuality(mPrintQuality)
                    MLog.d(mTag, "设置打印黑度结果：" + darkness +
                            " 设置打印质量：" + quality)
                    // The cache updates only when both writes report success, so after a partial
                    // failure both are written again on the next print.
                    if (darkness && quality) {
                        printerSettingMap[device.address] = setting
                    }
                }
            }
            hideProgressDialog()
            print()
        }
    }

    private fun print() {
        // The template set is cleared before the task is serialized into the bundle, so the print
        // screen gets the task without it.
        mTask.templateSet = null
        val bundle = Bundle()
        bundle.putSerializable("print_task", mTask)
        RouterService.getInstance().jump(this, "/printer/print", bundle)
    }

    companion object {
        /**
         * The request code that onActivityResult matches to refresh the device section.
         */
        const val REQUEST_CODE_DEVICE_CONNECT = 100
    }
}
