/*
 * Shows groups of write commands as rows of a RecyclerView, each row holding a titled, collapsible
 * container with one CmdView per command and 1px dividers between them. setDataAndNotify replaces
 * the list, wrapping every incoming group in a WriteCmdWriteGroupModel. updateDataAndNotify then
 * copies values from read results, matched by each item's paramBefore, into the items.
 * addCmdFailed only records ids; failed commands are marked when rows are bound next, and both
 * data methods clear that record. getExecutableCmd gathers whatever each item reports as runnable.
 */
package com.melrerel.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.CmdWriteGroupModel
import com.melrerel.device.controller.model.cmd.ReadConfigCmd
import com.melrerel.device.controller.model.cmd.WriteCmdModel
import com.melrerel.device.controller.model.cmd.WriteCmdWriteGroupModel
import com.melrerel.device.controller.model.cmd.WriteConfigCmd
import com.melrerel.device.databinding.LayoutCmdGroupViewBinding
import com.melrerel.device.widgets.CmdView

class CmdWriteAdapter(private val context: Context) : RecyclerView.Adapter<CmdWriteAdapter.VH>() {
    private val mTag = CmdWriteAdapter::class.java.simpleName
    private val mInflater = LayoutInflater.from(context)

    private val mData = ArrayList<WriteCmdWriteGroupModel>()
    /**
     * Holds the paramBefore values of commands reported as failed. Duplicates are kept, and setUp
     * only checks whether an id is present.
     */
    private val mFailedItemIds = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = LayoutCmdGroupViewBinding.inflate(mInflater, parent, false)
        return VH(binding)
    }

    /**
     * Ids are plain positions, so row 3 has id 3 whatever group it shows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        setUp(getItem(position), holder.bd)
    }

    private fun getItem(position: Int) = mData[position]

    override fun getItemCount() = mData.size

    fun setDataAndNotify(data: List<CmdWriteGroupModel>?) {
        mFailedItemIds.clear()
        mData.clear()
        data?.forEach {
            mData.add(WriteCmdWriteGroupModel(it))
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up each item's paramBefore in readConfig. For example, if an item has paramBefore 5
     * and readConfig[5].cmd is a ReadConfigCmd with a non-null value, that value goes into
     * item.params.result and isRequired becomes 1. Otherwise the item's isRequired stays 0. Groups
     * are always reset to 0 here.
     */
    fun updateDataAndNotify(readConfig: HashMap<Int, CmdReadItemModel>) {
        mFailedItemIds.clear()
        // 通过readConfig中的关联ID找到对应的readConfig中的value，然后赋值给writeConfig的value
        mData.forEach { group ->
            group.isRequired = 0
            group.items.forEach { item ->
                item.isRequired = 0
                readConfig[item.paramBefore]?.let {
                    if (it.cmd is ReadConfigCmd) {
                        val readAfter = (it.cmd as ReadConfigCmd).getValue()
                        if (readAfter != null) {
                            item.params.result = readAfter
                            item.isRequired = 1
                        }
                    }
                }
            }
        }
        // Rebinding every row rebuilds its CmdViews from the updated item params.
        notifyItemRangeChanged(0, mData.size)
    }

    /**
     * A null id is ignored. Nothing is redrawn until the rows are bound again.
     */
    fun addCmdFailed(paramBefore: Int?) {
        if (paramBefore != null) {
            mFailedItemIds.add(paramBefore)
            MLog.d(mTag, "failed paramBefore = $paramBefore")
        }
    }

    /**
     * Goes through groups and then items in display order. Items whose getExecutableCmd returns
     * null are skipped.
     */
    fun getExecutableCmd(): ArrayList<WriteConfigCmd> {
        val result = ArrayList<WriteConfigCmd>()
        mData.forEach { group ->
            group.items.forEach { item ->
                val cmd = item.getExecutableCmd()
                if (cmd != null) {
                    result.add(cmd)
                }
            }
        }
        return result
    }

    private fun setUp(writeGroupModel: WriteCmdWriteGroupModel, bd: LayoutCmdGroupViewBinding) {
        // Recycled holders still contain the views of their previous group, so the container is
        // emptied before it is refilled.
        bd.llContainer.removeAllViews()
        writeGroupModel.items.forEach { item ->
            val view = CmdView(context, null)
            view.setCmd(item)
            // Compares against the failed ids gathered since the last data update.
            if (mFailedItemIds.isNotEmpty() && mFailedItemIds.contains(item.paramBefore)) {
                view.setCmdFailed()
            }
            bd.llContainer.addView(view)
            // Adds a divider between items but not after the last one, so three items get two
            // dividers.
            if (item != writeGroupModel.items.last()) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1
                )
                val line = View(context)
                line.setBackgroundColor(context.resources.getColor(R.color.colorDivider))
                bd.llContainer.addView(line, layoutParams)
            }
        }
        bd.checkbox.text = writeGroupModel.name
        // Collapsing hides the commands and shows the up arrow. The divider becomes INVISIBLE,
        // which keeps its space. Expanding reverses all three changes.
        bd.ibExpand.setOnClickListener {
            if (bd.llContainer.visibility == View.VISIBLE) {
                bd.llContainer.visibility = View.GONE
                bd.ibExpand.setImageResource(R.drawable.ic_arrow_up)
                bd.divider.visibility = View.INVISIBLE
            } else {
                bd.llContainer.visibility = View.VISIBLE
                bd.ibExpand.setImageResource(R.drawable.ic_arrow_down)
                bd.divider.visibility = View.VISIBLE
            }
        }
    }

    class VH(var bd: LayoutCmdGroupViewBinding) : RecyclerView.ViewHolder(bd.root)
}
