/*
 * Adapter for the template network-type tabs, built on SimpleListAdapter. One index, mSelect, is
 * highlighted with the main title color at 16dp text; every other item uses the headline color at
 * 14dp. changeSelected moves the highlight and rebinds the whole list.
 */
package com.melrerel.template.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.melrerel.base.R
import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.template.controller.model.template.TemplateNetType
import com.melrerel.template.databinding.LayoutNetModuleTypeBinding

class TemplateNetTypeAdapter(context: Context, devices: List<TemplateNetType>) : SimpleListAdapter<TemplateNetType>(context, devices) {

    /**
     * Starts at 0, so the first item is highlighted before changeSelected is ever called.
     */
    private var mSelect = 0
    private val llColorNormal: Int

    private val textColor: Int

    /**
     * Both colors are resolved once, from the base module's resources, so later theme changes are
     * not picked up by this instance.
     */
    init {
        llColorNormal = context.resources.getColor(R.color.main_title_color)
        textColor = context.resources.getColor(R.color.headline)
    }


    override fun onCreateViewBinding(container: ViewGroup?, inflater: LayoutInflater): ViewDataBinding {
        return LayoutNetModuleTypeBinding.inflate(inflater, container, false)
    }


    override fun onBindView(binding: ViewDataBinding, position: Int) {
        val device = getItem(position)
        // The cast holds because onCreateViewBinding always inflates LayoutNetModuleTypeBinding.
        val itemBinding = binding as LayoutNetModuleTypeBinding
        itemBinding.textNetType.text = device.name
        if (position == mSelect) {
            itemBinding.textNetType.setTextColor(llColorNormal)
            itemBinding.textNetType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else {
            itemBinding.textNetType.setTextColor(textColor)
            itemBinding.textNetType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    /**
     * Example: with mSelect at 0, changeSelected(2) stores 2 and rebinds every row; calling
     * changeSelected(2) again does nothing.
     */
    fun changeSelected(positon: Int) { //刷新当前选择的item
        if (positon != mSelect) {
            mSelect = positon
            notifyDataSetChanged()
        }
    }


}
