/*
 * Shows a list of template models as cards. Each card loads a thumbnail, shows the name and the
 * actual size in mm, and draws a print-area preview. Clicks go to an
 * AdapterView.OnItemClickListener. All rows come from one internal list, which setDataAndNotify
 * replaces as a whole and then rebinds.
 */
package com.melrerel.template.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.utils.ImageLoader
import com.melrerel.template.R
import com.melrerel.template.databinding.LayoutNetTemplateItemBinding

class PublicTemplateAdapter(context: Context) : RecyclerView.Adapter<PublicTemplateAdapter.VH>() {
    private val mTag = "BTDeviceAdapter"
    private val mData: ArrayList<TemplateModel> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mListener: AdapterView.OnItemClickListener? = null
    private var mContext = context

    /**
     * Reads the backing list by index without a bounds check, so an index outside 0 until
     * getItemCount() throws IndexOutOfBoundsException.
     */
    fun getItem(id: Int): TemplateModel {
        return mData[id]
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        this.mListener = listener
    }
    /**
     * Returns the internal list itself, not a copy. Changes a caller makes to it show up on the
     * next bind, but nothing is redrawn until a notify call.
     */
    fun getData(): ArrayList<TemplateModel> {
        return mData
    }

    /**
     * Clears first, so passing null leaves the adapter empty. Every row is then rebound, because
     * no diff is computed.
     */
    fun setDataAndNotify(tempSets: List<TemplateModel>?) {
        mData.clear()
        if (null != tempSets) {
            mData.addAll(tempSets)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutNetTemplateItemBinding.inflate(mInflater, parent, false)
        return VH(itemView)
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        ImageLoader.loadImage(mContext, item.thumbnail, holder.bd.ticketImg)
        holder.bd.ticketBottomName.text = item.name
        // The label uses actualWidth and actualHeight, so 40 and 30 show as "40*30 mm". The
        // preview below is sized from width and height instead.
        holder.bd.ticketBottomSize.text = "${item.actualWidth}*${item.actualHeight} mm"

        holder.bd.vPrintArea.run {
            setLineType(true)
            setLineColor(resources.getColor(R.color.colorDivider))
            setAreaRatio(1f)
            showArea(
                item.width,
                item.height
            )
        }
        // The listener gets null as the parent view. The position captured at bind time is passed
        // both as the position and as the id.
        holder.bd.root.setOnClickListener {
            mListener?.onItemClick(null, it, position, position.toLong())
        }
        val type: Int = getItemViewType(position)
    }

    data class VH(val bd: LayoutNetTemplateItemBinding) : RecyclerView.ViewHolder(bd.root)

}
