/*
 * Shows a list of Doc items, one title per row, in the doc item layout. setDataAndNotify replaces
 * the whole list and then calls notifyDataSetChanged. There are no append or remove methods. A tap
 * on a row goes to an optional AdapterView.OnItemClickListener with a null parent and the bound
 * position as both position and id.
 */
package com.melrerel.label.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.network.req.Doc
import com.melrerel.label.databinding.LayoutDocItemBinding

class RecyclerDocAdapter(context: Context) : RecyclerView.Adapter<RecyclerDocAdapter.VH>() {
	private val mInflater: LayoutInflater
	private var mContext: Context
	private val mData: ArrayList<Doc>

	private var mListener: OnItemClickListener? = null
	private val mTag = "BTDeviceAdapter"

	/**
	 * Returns the backing list itself, so edits made through it bring no notification.
	 */
	fun getData(): ArrayList<Doc> {
		return mData
	}

	/**
	 * Throws IndexOutOfBoundsException when the position is outside mData.
	 */
	fun getItem(id: Int): Doc {
		return mData[id]
	}

	fun setOnItemClickListener(listener: OnItemClickListener) {
		this.mListener = listener
	}

	/**
	 * A null list empties the adapter, and the view is still notified.
	 */
	fun setDataAndNotify(tempSets: List<Doc>?) {
		this.mData.clear()
		if (tempSets != null) {
			this.mData.addAll(tempSets)
		}
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return mData.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
		val bd = LayoutDocItemBinding.inflate(mInflater, parent, false)
		return VH(bd)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindViewHolder(holder: VH, position: Int) {
		val item = getItem(position)
		// The title goes through a string template, so a null title would show as the text "null".
		holder.bd.tvDovName.text = "${item.title}"
		// The position is captured when the row is bound, and that is the value the listener
		// receives.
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

	data class VH(val bd: LayoutDocItemBinding) : RecyclerView.ViewHolder(bd.root)

	init {
		mData = ArrayList()
		this.mInflater = LayoutInflater.from(context)
		this.mContext = context
	}
}
