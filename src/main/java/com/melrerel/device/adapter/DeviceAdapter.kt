/*
 * Lists device series through SimpleListAdapter, giving each row a select-item binding filled from
 * the model at its position. The whole model is set on the binding, the name is written to the
 * text view, and the image is loaded through ImageLoader.
 */
package com.melrerel.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.melrerel.base.adapter.SimpleListAdapter
import com.melrerel.base.utils.ImageLoader
import com.melrerel.device.controller.model.DeviceSerialModel
import com.melrerel.device.databinding.LayoutDeviceSelectItemBinding

/**
 * device list
 */

class DeviceAdapter(context: Context, devices: List<DeviceSerialModel>) :
    SimpleListAdapter<DeviceSerialModel>(context, devices) {

    override fun onCreateViewBinding(
        container: ViewGroup?,
        inflater: LayoutInflater
    ): ViewDataBinding {
        return LayoutDeviceSelectItemBinding.inflate(inflater, container, false)
    }

    override fun onBindView(binding: ViewDataBinding, position: Int) {
        val deviceModel = getItem(position)
        // The cast holds because onCreateViewBinding above always inflates this binding type.
        val bd = binding as LayoutDeviceSelectItemBinding
        bd.model = deviceModel
        bd.tvSerialName.text = deviceModel.name
        ImageLoader.loadImage1(mContext, deviceModel.image, bd.ivImage)
    }
}
