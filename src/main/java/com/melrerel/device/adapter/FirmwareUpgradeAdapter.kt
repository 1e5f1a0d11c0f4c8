/*
 * Lists firmware entries through SimpleListAdapter, one expandable card per FirmwareModel. Binding
 * a row fills its label badges and its name, intro, size, release time and log texts from the
 * model. The action button reads "upgrade" when a local file is available and "download"
 * otherwise. A click reports the firmware, a download flag and the row position to the optional
 * listener.
 */
package com.melrerel.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.base.utils.FileUtils
import com.melrerel.device.R
import com.melrerel.device.controller.model.upgrade.FirmwareModel
import com.melrerel.device.databinding.LayoutFirmwareUpgradeItemBinding

class FirmwareUpgradeAdapter(context: Context, private val upgradeListener:OnUpgradeListener?) :
    SimpleListAdapter<FirmwareModel>(context) {
    /**
     * isDownload is true when the firmware has no available local path. position is the row index
     * captured when the row was bound.
     */
    interface OnUpgradeListener{
        fun onAction(firmware: FirmwareModel,isDownload:Boolean,position: Int)
    }
    override fun onCreateViewBinding(container: ViewGroup?, inflater: LayoutInflater?): LayoutFirmwareUpgradeItemBinding {
        return LayoutFirmwareUpgradeItemBinding.inflate(inflater!!, container, false)
    }
    override fun onBindView(binding: ViewDataBinding?, position: Int) {
        val bd = binding as LayoutFirmwareUpgradeItemBinding
        val firmwareModel = getItem(position)
        // The arrow is chosen after the visibility flips: visible details get the down arrow and
        // hidden ones get the up arrow.
        bd.ibExpand.setOnClickListener {
           bd.llDetail.visibility = if(bd.llDetail.visibility== View.VISIBLE) View.GONE else View.VISIBLE
            bd.ibExpand.setImageResource(if(bd.llDetail.visibility== View.VISIBLE) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
        }
        // Brings the arrow in line with the detail visibility a recycled row may still have.
        bd.ibExpand.setImageResource(if(bd.llDetail.visibility== View.VISIBLE) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up)
        if (firmwareModel.labels != null) {
            if (firmwareModel.labels!!.isNotEmpty()) {
                // Old badges are removed first. Inflating with attachToRoot true appends each
                // badge to llBadge, so child i is label i; labels ["a","b"] give children 0 and 1.
                // Each badge root is cast to TextView.
                bd.llBadge.removeAllViews()
                val len = firmwareModel.labels!!.size
                for (i in 0 until len) {
                    mInflater.inflate(R.layout.layout_badge, bd.llBadge,true)
                    val view = bd.llBadge.getChildAt(i) as TextView
                    view.text = firmwareModel.labels!![i]
                }
                bd.llBadge.visibility = View.VISIBLE
            } else {
                // Empty and null labels both hide the badge strip.
                bd.llBadge.visibility = View.GONE
            }
        } else {
            bd.llBadge.visibility = View.GONE
        }

        bd.tvName.text = firmwareModel.name
        bd.tvName.visibility = View.VISIBLE
        bd.tvUpgradeLog.visibility = View.VISIBLE
        bd.tvVersionIntroduction.text = mContext.getString(com.melrerel.base.R.string.device_adapter_intro) + "：" +firmwareModel.profile
        // The size is formatted by FileUtils after the localized prefix.
        bd.tvFirmwareSize.text = mContext.getString(com.melrerel.base.R.string.device_adapter_size) + FileUtils.formatFileSize(firmwareModel.size, true)
        bd.tvReleaseTime.text = mContext.getString(com.melrerel.base.R.string.device_adapter_up_time) + firmwareModel.date
        bd.tvUpgradeLog.text = mContext.getString(com.melrerel.base.R.string.device_adapter_up_log) + firmwareModel.upgradeLog
        bd.tvActionBtn.text = if (firmwareModel.isLocalPathAvailable()) mContext.getString(com.melrerel.base.R.string.device_adapter_up) else mContext.getString(com.melrerel.base.R.string.device_adapter_down)
        bd.tvActionBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The local path is checked again at click time, so a file that became available
                // after binding leads to upgrade.
                if (firmwareModel.isLocalPathAvailable()){
                    upgradeListener?.onAction(firmwareModel,false,position)
                }else{
                    // Sets the button label to the download text before asking the listener to
                    // download.
                    bd.tvActionBtn.text = mContext.getString(com.melrerel.base.R.string.device_adapter_down)
                    upgradeListener?.onAction(firmwareModel,true,position)
                }
            }
        })
    }
}
