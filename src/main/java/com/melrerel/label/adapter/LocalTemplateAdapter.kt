/*
 * Keeps a list of TemplateSet in memory and binds each one into the shared template card layout.
 * The card holds a print-area outline sized from the item's width and height, a thumbnail, the
 * item's name and its size in millimetres. The set, append and remove methods each edit mData and
 * then call notifyDataSetChanged, so every row is bound again. Taps go to an optional
 * AdapterView.OnItemClickListener with a null parent and the bound position as both position and
 * id.
 */
package com.melrerel.label.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.utils.ImageLoader
import com.melrerel.label.R
import com.melrerel.template.databinding.LayoutTemplateItemBinding

class LocalTemplateAdapter(context: Context) : RecyclerView.Adapter<LocalTemplateAdapter.VH>() {
	private val mInflater: LayoutInflater
	private var mContext: Context
	private val mData: ArrayList<TemplateSet>

	private var mListener: OnItemClickListener? = null
	private val mTag = "BTDeviceAdapter"

	/**
	 * Returns the backing list itself, so edits made through it bring no notification.
	 */
	fun getData(): ArrayList<TemplateSet> {
		return mData
	}

	fun getItem(id: Int): TemplateSet {
		return mData[id]
	}

	fun setOnItemClickListener(listener: OnItemClickListener) {
		this.mListener = listener
	}

	/**
	 * A null list leaves the adapter empty and still notifies.
	 */
	fun setDataAndNotify(tempSets: List<TemplateSet>?) {
		this.mData.clear()
		if (tempSets != null) {
			this.mData.addAll(tempSets)
		}
		notifyDataSetChanged()
	}

	/**
	 * A null list leaves the data as it is and sends no notification.
	 */
	fun appendDataAndNotify(tempSets: List<TemplateSet>?) {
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
		return VH(bd)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: VH, position: Int) {
		val item = getItem(position)
		holder.bd.vPrintArea.setLineType(true)
		holder.bd.vPrintArea.setLineColor(holder.bd.vPrintArea.resources.getColor(R.color.colorDivider))
		holder.bd.vPrintArea.setAreaRatio(1.0f)
		holder.bd.vPrintArea.showArea(item.width, item.height)
		ImageLoader.loadImage(mContext, item.thumbnailUrl, holder.bd.ticketImg)
		holder.bd.ticketBottomName.text = "${item.name}"
		// Width and height are each divided by 8 before display, so a width of 400 shows as 50.
		holder.bd.ticketBottomSize.text = "" + (item.width / 8) + "*" + (item.height / 8) + " (mm)"
		// The listener is read when the tap happens, so a listener set after binding still
		// receives it.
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
	}

	fun removeDataAndNotify(ids: LongArray) {
		if (ids.isNotEmpty()) {
			// Walking backwards keeps the indices of rows not yet checked stable while removeAt
			// shifts the ones after it.
			for (i in mData.indices.reversed()) {
				val item = mData[i]
				val id = item.id
				for (arg in ids) {
					// Ids are matched as numbers, and the inner loop stops at the first match for
					// each row.
					if ((arg) == id) {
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
