/*
 * Shows one row per read command with its name, its result text and a group header on the first
 * row of each run of equal groups. Results are mapped first: null becomes a red failure text with
 * a retry button, blank text becomes the read-null string, and anything else is shown as is. For
 * command 1004 of ReadGroupConfigCmd the result is instead parsed as OptocouplerResult JSON and
 * shown as paper or no-paper status. Retry runs the command on the IO dispatcher against the
 * current printer, then rebinds the row on the UI thread, which reads the result again.
 * configItems numbers every item that has a result.
 */
package com.melrerel.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.alibaba.fastjson.JSON
import com.melrerel.base.BaseActivity
import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.ExecutableCmd
import com.melrerel.device.controller.model.cmd.ReadGroupConfigCmd
import com.melrerel.device.databinding.LayoutReadCmdItemBinding
import com.melrerel.device.utils.OptocouplerResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CmdReadAdapter(context: Context) : SimpleListAdapter<CmdReadItemModel>(context) {
    private val colorRed: Int = mContext.resources.getColor(R.color.error_red)
    private val colorNormal: Int = mContext.resources.getColor(R.color.text_color1)
    internal val mTag = "CmdReadAdapter"

    override fun onCreateViewBinding(
        container: ViewGroup?, inflater: LayoutInflater?
    ): ViewDataBinding {
        return LayoutReadCmdItemBinding.inflate(mInflater, container, false)
    }

    /**
     * The context must be a BaseActivity, because the retry path casts it to show toasts and
     * progress dialogs.
     */
    override fun onBindView(binding: ViewDataBinding?, position: Int) {
        val bd = binding as LayoutReadCmdItemBinding
        val data = getItem(position)
        bd.tvTitle.text = data.name
        val result = getResult(data.cmd)
        if (result == READ_FAILED) {
            bd.tvResult.setTextColor(colorRed)
            bd.btnRetry.visibility = View.VISIBLE
            bd.btnRetry.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Without a connected printer, the click only shows a toast and nothing is
                    // run.
                    val printer = PrinterManager.getInstance().jxPrinter
                    if (printer == null) {
                        (mContext as BaseActivity).toast(R.string.warn_connect_printer)
                        return
                    }
                    MLog.d(mTag, "retry cmd ${data.name}")
                    (mContext as BaseActivity).showProgressDialog(R.string.reading)
                    // Execution happens off the main thread; v.post brings the dialog dismissal
                    // and the rebind back to the UI thread.
                    MainScope().launch(Dispatchers.IO) {
                        data.cmd.execute(printer)
                        v.post {
                            (mContext as BaseActivity).hideProgressDialog()
                            onBindView(binding, position)
                        }
                    }
                }
            })
        } else {
            // Rows are recycled, so the colour and button visibility set on the failure path must
            // be reset here.
            bd.tvResult.setTextColor(colorNormal)
            bd.btnRetry.visibility = View.GONE
        }
        // Here the command's param decides which status is shown: 0 shows paper status, any other
        // value shows no-paper status.
        if (data.cmd is ReadGroupConfigCmd && data.cmd.cmdId == 1004) {
            setResult(data.cmd.param, bd.tvResult, result)
        } else {
            bd.tvResult.text = result
        }
        val group = data.group
        // A header appears only where the group differs from the previous row. Groups A, A, B give
        // headers on rows 0 and 2, so items must be sorted by group to get one header per group.
        if (position == 0 || getItem(position - 1).group != group) {
            bd.tvGroup.text = group
            bd.tvGroup.visibility = View.VISIBLE
        } else {
            bd.tvGroup.visibility = View.GONE
        }
    }

    private fun setResult(param: Int, tvResult: TextView, result: String) {
        // Failure and read-null texts skip JSON parsing. Red is only added on an abnormal status;
        // the normal colour was already set by onBindView.
        if (result == READ_FAILED || result == mContext.getString(com.melrerel.base.R.string.device_adapter_read_null)) {
            tvResult.text = result
        } else {
            val bean = JSON.parseObject(result, OptocouplerResult::class.java)
            if (param == 0) {
                if (!bean.isPaperOpNormal()) {
                    tvResult.setTextColor(colorRed)
                }
                tvResult.text = bean.getPaperOpString()
            } else {
                if (!bean.isNoPaperOpNormal()) {
                    tvResult.setTextColor(colorRed)
                }
                tvResult.text = bean.getNoPaperOpString()
            }
        }
    }

    private fun getResult(cmd: ExecutableCmd<String>): String {
        val result = cmd.getResult(mContext)
        // For example, a result of "  " trims to empty and shows the read-null string.
        return if (result == null) READ_FAILED else if (result.trim().isEmpty()) mContext.getString(com.melrerel.base.R.string.device_adapter_read_null) else result
    }

    val configItems: LinkedHashMap<Int, CmdReadItemModel>
        /**
         * 获取配置项
         *
         * @return Map
         */
        get() {
            // Keys count up from 1 in list order and skip items with a null result: results x,
            // null, y give 1 for the first item and 2 for the third.
            val map = LinkedHashMap<Int, CmdReadItemModel>()
            var num = 0
            for (data in mData) {
                val result = data.cmd.getResult(mContext)
                if (result != null) {
                    map[++num] = data
                }
            }
            return map
        }

    companion object {
        private const val READ_FAILED = "读取失败"
    }
}
