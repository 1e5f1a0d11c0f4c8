/*
 * Holds the Bluetooth devices shown in a RecyclerView list, filled three ways: a full replacement
 * filtered by name and major device class, a batch append filtered only by name, and a single
 * append that skips addresses already present. Each change that updates the list redraws all rows
 * with notifyDataSetChanged. A row binds the device, shows a printer icon for major class 1536 and
 * a generic Bluetooth icon otherwise, and passes taps to an AdapterView-style listener with a null
 * parent and the position used as both position and id.
 */
package com.melrerel.device.adapter

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.databinding.BluetoothPairedlistviewItemBinding

class BTDeviceAdapter(context: Context) :
    RecyclerView.Adapter<BTDeviceAdapter.VH>() {
    private val mTag = "BTDeviceAdapter"
    private val mData = ArrayList<BluetoothDevice>()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mListener: AdapterView.OnItemClickListener? = null

    data class VH(val bd: BluetoothPairedlistviewItemBinding) : RecyclerView.ViewHolder(bd.root)

    /**
     * Clears first, so null or empty input leaves an empty list that is still redrawn. Only
     * devices with a non-empty name, a non-null class and major class 1536 or 7936 are kept.
     */
    fun setDataAndNotify(data: List<BluetoothDevice>?) {
        mData.clear()
        if (data != null && data.isNotEmpty()) {
            val filter = data.filter {
                !TextUtils.isEmpty(it.name) && ((it.bluetoothClass != null && it.bluetoothClass.majorDeviceClass == 1536)
                        || (it.bluetoothClass != null && it.bluetoothClass.majorDeviceClass == 7936))
            }
            mData.addAll(filter)
        }
        notifyDataSetChanged()
    }

    /**
     * Keeps every named device with no class filter and no address check against rows already
     * held.
     */
    fun appendDataAndNotify(data: List<BluetoothDevice>) {
        if (data.isNotEmpty()) {
            mData.addAll(data.filter { !TextUtils.isEmpty(it.name) })
        }
        notifyDataSetChanged()
    }

    /**
     * A device whose address is already listed is logged and dropped with no redraw. Null input is
     * ignored, and no name check is made here.
     */
    fun appendDataAndNotify(data: BluetoothDevice?) {
        if (data != null) {
            for (i in mData) {
                if (i.address == data.address) {
                    MLog.d(mTag, "发现重复的新设备，mac=${i.address}自动忽略")
                    return
                }
            }
            mData.add(data)
            notifyDataSetChanged()
        }
    }

    fun getItem(id: Int): BluetoothDevice {
        return mData[id]
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(BluetoothPairedlistviewItemBinding.inflate(mInflater, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = mData[position]
        holder.bd.setDevice(data)

        // The listener gets the position captured at bind time, so the adapter must be rebound
        // after the list changes.
        holder.bd.root.setOnClickListener {
            mListener?.onItemClick(null, it, position, position.toLong())
        }
        // A device with no class falls through to the generic Bluetooth icon.
        val resources: Int = if (data.bluetoothClass != null && data.bluetoothClass.majorDeviceClass == 1536) {//打印机
            R.drawable.ic_printer
        } else {
            R.drawable.ic_bluetooth
        }
        holder.bd.lvitemImageFirst.setImageResource(resources)
    }
}
