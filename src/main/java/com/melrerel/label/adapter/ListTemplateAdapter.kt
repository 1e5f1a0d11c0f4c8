/*
 * Binds TemplateSet rows into the shared template card layout, on top of SimpleListAdapter, which
 * supplies getItem, mData and mContext. Rows show a thumbnail loaded without the cache, a name cut
 * short for display and a size in millimetres. removeDataAndNotify removes rows by numeric id.
 */
package com.melrerel.label.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.utils.ImageLoader
import com.melrerel.template.databinding.LayoutTemplateItemBinding

class ListTemplateAdapter(context: Context) : SimpleListAdapter<TemplateSet>(context) {

	override fun onCreateViewBinding(container: ViewGroup, inflater: LayoutInflater): ViewDataBinding {
		return LayoutTemplateItemBinding.inflate(inflater, container, false)
	}

	@SuppressLint("SetTextI18n")
	override fun onBindView(binding: ViewDataBinding, position: Int) {
		val item = getItem(position)
		val bd = binding as LayoutTemplateItemBinding
		ImageLoader.loadImageNoCache(mContext, item.thumbnailUrl, bd.ticketImg)

		// A name of 10 or more characters keeps its first 9 and gets "...", so a 12-character name
		// shows 9 characters and an ellipsis.
		if (item.name.length >= 10) {
			val name = item.name.substring(0, 9)
			bd.ticketBottomName.text = "$name..."
		} else
			bd.ticketBottomName.text = item.name
		// Unlike the other adapters, this label has a space after the "*".
		bd.ticketBottomSize.text = "" + (item.width / 8) + "* " + (item.height / 8) + " (mm)"
	}

	fun removeDataAndNotify(ids: LongArray) {
		if (ids.isNotEmpty()) {
			for (i in mData.indices.reversed()) {
				val item = mData[i]
				val id = item.id
				for (arg in ids) {
					// Ids are compared directly as numbers, with no conversion to text.
					if ((arg) == id) {
						mData.removeAt(i)
						break
					}
				}
			}
			notifyDataSetChanged()
		}
	}
}
