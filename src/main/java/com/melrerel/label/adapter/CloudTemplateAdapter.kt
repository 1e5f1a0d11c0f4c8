/*
 * Keeps a list of TemplateModel in memory and shows each one as a template card with a cloud icon,
 * a thumbnail, a print-area outline sized from the item's width and height, its name and its size
 * in millimetres. Callers change the list only through the AndNotify methods. Each of them edits
 * mData and then calls notifyDataSetChanged, so every row is bound again. A tap on a row goes to
 * the AdapterView.OnItemClickListener with a null parent and the bound position as both position
 * and id.
 */
package com.melrerel.label.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.utils.ImageLoader
import com.melrerel.label.R
import com.melrerel.template.databinding.LayoutTemplateItemBinding

class CloudTemplateAdapter(context: Context) : RecyclerView.Adapter<CloudTemplateAdapter.VH>() {
	private val mInflater: LayoutInflater
	private var mContext: Context
	private val mData: ArrayList<TemplateModel>

	private var mListener: OnItemClickListener? = null
	private val mTag = "BTDeviceAdapter"

	/**
	 * Returns the backing list itself, so edits made through it bring no notification.
	 */
	fun getData(): ArrayList<TemplateModel> {
		return mData
	}

	fun getItem(id: Int): TemplateModel {
		return mData[id]
	}

	fun setOnItemClickListener(listener: OnItemClickListener) {
		this.mListener = listener
	}

	/**
	 * A null list empties the adapter and still notifies.
	 */
	fun setDataAndNotify(tempSets: List<TemplateModel>?) {
		this.mData.clear()
		if (tempSets != null) {
			this.mData.addAll(tempSets)
		}
		notifyDataSetChanged()
	}

	/**
	 * A null list changes nothing and sends no notification.
	 */
	fun appendDataAndNotify(tempSets: List<TemplateModel>?) {
		if (tempSets != null) {
			this.mData.addAll(tempSets)
			notifyDataSetChanged()
		}
	}

	override fun getItemCount(): Int {
		return mData.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
		val bd = LayoutTemplateItemBinding.inflate(mInflater, parent, false)
		// The icon is set once here, when the holder is created, so every recycled holder keeps
		// it.
		bd.ivIcon.setImageResource(R.drawable.ic_cloud)
		return VH(bd)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: VH, position: Int) {
		val item = getItem(position)
		ImageLoader.loadImage(mContext, item.thumbnail, holder.bd.ticketImg)
		holder.bd.vPrintArea.setLineType(true)
		holder.bd.vPrintArea.setLineColor(holder.bd.vPrintArea.resources.getColor(R.color.colorDivider))
		holder.bd.vPrintArea.setAreaRatio(1.0f)
		holder.bd.vPrintArea.showArea(item.width, item.height)
		holder.bd.ticketBottomName.text = item.name
		// Width and height are each divided by 8 before display, so a width of 400 shows as 50.
		holder.bd.ticketBottomSize.text = "" + (item.width / 8) + "*" + (item.height / 8) + " (mm)"
		holder.bd.root.setOnClickListener { v ->
			if (mListener != null) {
				mListener!!.onItemClick(
					null,
					v,
					position,
					position.toLong()
				)
			}
		}
		getItemViewType(position)
	}

	fun removeDataAndNotify(ids: LongArray) {
		if (ids.isNotEmpty()) {
			// Walking from the end means each removeAt only shifts rows that were already checked.
			for (i in mData.indices.reversed()) {
				val item = mData[i]
				val id = item.id
				for (arg in ids) {
					// The id is matched against the text form of each number, so 7 removes an item
					// whose id equals "7".
					if ((arg.toString() + "") == id) {
						mData.removeAt(i)
						break
					}
				}
			}
			notifyDataSetChanged()
		}
	}

	data class VH(val bd: LayoutTemplateItemBinding) : RecyclerView.ViewHolder(bd.root)

	init {
		mData = ArrayList()
		this.mInflater = LayoutInflater.from(context)
		this.mContext = context
	}
}
