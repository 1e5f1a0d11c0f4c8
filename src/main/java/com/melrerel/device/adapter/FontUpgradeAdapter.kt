/*
 * Binds each FontLibModel into a list row built from LayoutFontUpgradeItemBinding: a toggle that
 * shows or hides a detail panel, a badge strip built from the model's labels, an action button,
 * and three text columns. The action button checks at click time whether a local file is available
 * and reports either an upgrade or a download to the optional OnUpgradeListener, along with the
 * model and row position. getLibFontsString turns the font list into one header-plus-rows string
 * per column.
 */
package com.melrerel.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.device.R
import com.melrerel.device.controller.model.upgrade.FontItemModel
import com.melrerel.device.controller.model.upgrade.FontLibModel
import com.melrerel.device.databinding.LayoutFontUpgradeItemBinding

/**
 * 每组字库升级列表适配器。
 */
class FontUpgradeAdapter(context: Context, private val upgradeListener: OnUpgradeListener?) :
    SimpleListAdapter<FontLibModel>(context) {

    override fun onCreateViewBinding(container: ViewGroup?, inflater: LayoutInflater?): LayoutFontUpgradeItemBinding {
        // Throws if the inflater is null; false leaves attaching the row to its container to the
        // list.
        return LayoutFontUpgradeItemBinding.inflate(inflater!!, container, false)
    }

    override fun onBindView(binding: ViewDataBinding?, position: Int) {
        val bd = binding as LayoutFontUpgradeItemBinding
        val font = getItem(position)
        bd.font = font

        bd.ibExpand.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each click flips the panel, and the arrow then points down while the panel is
                // open and up while it is closed.
                bd.llDetail.visibility = if (bd.llDetail.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                bd.ibExpand.setImageResource(
                        if (bd.llDetail.visibility == View.VISIBLE)
                            R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
            }
        })
        // Sets the arrow from the panel's current visibility before any click, using the same
        // mapping as the click handler.
        bd.ibExpand.setImageResource(if (bd.llDetail.visibility == View.VISIBLE)
            R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)

        if (font.labels != null && font.labels!!.isNotEmpty()) {
            // Clearing first stops a rebind from stacking a second set of badges.
            bd.llBadge.removeAllViews()
            for (i in 0 until font.labels!!.size) {
                // With attach set to true the badge is added to llBadge, so after the clear the
                // badge for label i is child i.
                mInflater.inflate(R.layout.layout_badge, bd.llBadge, true)
                val view = bd.llBadge.getChildAt(i) as TextView
                view.text = font.labels!![i]
            }
            bd.llBadge.visibility = View.VISIBLE
        } else {
            bd.llBadge.visibility = View.GONE
        }

        // The label comes from whether a local file is available at bind time.
        bd.tvActionBtn.text = if (font.isLocalPathAvailable()) mContext.getString(com.melrerel.base.R.string.device_adapter_up)
            else mContext.getString(com.melrerel.base.R.string.device_adapter_down)
        bd.tvActionBtn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                // Availability is checked again when clicked, so the reported action can differ
                // from the label shown at bind time.
                if (font.isLocalPathAvailable()) {
                    // 升级
                    if (upgradeListener != null) {
                        // false tells the listener this is an upgrade.
                        upgradeListener.onAction(font, false, position)
                    }
                } else {
                    // 下载
                    bd.tvActionBtn.text = mContext.getString(com.melrerel.base.R.string.device_adapter_down)
                    if (upgradeListener != null) {
                        // true tells the listener this is a download.
                        upgradeListener.onAction(font, true, position)
                    }
                }
            }
        })

        // The array order is ID, height, name.
        val fontArray = getLibFontsString(font.fonts)
        bd.tvFontId.text = fontArray[0]
        bd.tvFontHeight.text = fontArray[1]
        bd.tvFontName.text = fontArray[2]
    }

    /**
     * 字库升级操作回调。
     */
    interface OnUpgradeListener {
        /**
         * 点击操作
         * @param fontLib 字库升级
         * @param isDownload true - 点击下载； false - 点击升级
         * @param position 位置
         */
        fun onAction(fontLib: FontLibModel, isDownload: Boolean, position: Int)
    }

    companion object {
        /**
         * 获取字库表格文字内容。
         */
        fun getLibFontsString(fonts: List<FontItemModel>): Array<String?> {
            val idString = StringBuilder()
            val heightString = StringBuilder()
            val nameString = StringBuilder()
            idString.append("ID　")
            heightString.append("高度")
            nameString.append("名称")
            for (model in fonts) {
                idString.append("\n")
                idString.append(model.id)
                idString.append("　")

                heightString.append("\n")
                heightString.append(model.charHeight)
                heightString.append("　")

                nameString.append("\n")
                nameString.append(model.name)
                nameString.append("　")
            }
            return arrayOf(idString.toString(), heightString.toString(), nameString.toString())
        }
    }

}
