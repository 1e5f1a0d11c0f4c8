/*
 * Shows one write command and writes the user's choice back into its params as a string in
 * params.result. setCmd binds the model, ties the check box to cmd.isRequired, then takes the
 * first branch the params match: a single-select list, an amount stepper, or a text or number
 * field. Each branch fills an empty result from the default, then keeps it current through a
 * listener.
 */
package com.melrerel.device.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.melrerel.base.widgets.AmountView
import com.melrerel.device.controller.model.cmd.WriteCmdModel
import com.melrerel.device.databinding.LayoutCmdViewBinding

/**
 * One write command row: the check box marks the command for writing, and the single-select,
 * amount or input control (whichever the command's params use, shown by the binding) sets
 * params.result, the value that is written.
 */
class CmdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated with this view as the parent and attached, so the layout becomes this FrameLayout's
     * child.
     */
    private val bd: LayoutCmdViewBinding = LayoutCmdViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCmd(cmd: WriteCmdModel) {
        bd.cmd = cmd
        // Applies the new cmd now rather than on the next frame, before any of the listeners below
        // are attached.
        bd.executePendingBindings()
        val params = cmd.params

        // isRequired is an Int: 1 when checked, 0 otherwise.
        bd.checkbox.setOnCheckedChangeListener { _, checked -> cmd.isRequired = if (checked) 1 else 0 }

        if (params.isSingleSelect()) {
            // This throws if a single-select command has null values.
            val values = params.values!!
            bd.singleSelectView.setData(values.map { Pair(it.name, it.isDefault) })
            bd.singleSelectView.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    // checkedId is used directly as an index into values, so the ids must equal
                    // the positions. For example, id 2 stores values[2].value.
                    params.result = values[checkedId].value.toString()
                }
            })
            // indexOfFirst gives -1 when nothing is the default, which skips this block. A result
            // that is already set is kept over the default.
            values.indexOfFirst { it.isDefault() }.takeIf { it >= 0 }?.let {
                if (params.result.isEmpty()) params.result = values[it].value.toString()
                bd.singleSelectView.setSelected(it)
            }
        } else if (params.isAmountView()) {
            val values3 = params.values3!!
            // The limits come from the first and last entries' names, so values3 must be non-empty
            // and ordered from low to high. first() throws on an empty list.
            bd.amountView.setLimit(values3.first().name, values3.last().name)
            bd.amountView.setOnAmountChangeListener(object : AmountView.OnAmountChangeListener {
                override fun onAmountChange(view: View?, amount: Int) {
                    // Maps the amount back to its entry by name. With names 1, 2 and 3, amount 2
                    // picks the entry named 2. An amount with no entry leaves the result
                    // unchanged.
                    values3.firstOrNull { it.name == amount }?.let { params.result = it.value.toString() }
                }
            })
            values3.firstOrNull { it.isDefault() }?.let {
                if (params.result.isEmpty()) params.result = it.value.toString()
                bd.amountView.setAmount(it.name)
            }
        } else if (params.isInput()) {
            // Number-typed values use etNumber, and all others use etText.
            val input: EditText = if (params.value!!.isNumberInputType()) bd.etNumber else bd.etText
            if (params.result.isEmpty()) params.result = params.value.default ?: ""
            // The text is set before the watcher is added, so this initial text does not pass
            // through the watcher.
            input.setText(params.result)
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    params.result = s?.toString() ?: ""
                }
            })
        }
    }

    /** Marks the row whose write failed. */
    fun setCmdFailed() {
        bd.ivFail.visibility = View.VISIBLE
    }
}
