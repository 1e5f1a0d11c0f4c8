/*
 * Shows the firmware entries for the connected printer's model and opens DeviceUpgradeActivity for
 * the chosen entry. onCreateView creates the adapter and then asks ConfigRequest for every model
 * group. The response handler picks the group whose model equals the current deviceSerialModel
 * name and hands its available items to the adapter. onAction, called back by the adapter, starts
 * the upgrade only when a printer object exists and is connected.
 */
package com.melrerel.device.fragment

import android.content.Intent
import android.view.View
import com.melrerel.base.utils.MLog
import com.melrerel.base.BindingFragment
import com.melrerel.device.R
import com.melrerel.device.activity.DeviceConfigActivity
import com.melrerel.device.activity.DeviceUpgradeActivity
import com.melrerel.device.adapter.FirmwareUpgradeAdapter
import com.melrerel.device.controller.ConfigRequest
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.upgrade.FirmwareModel
import com.melrerel.device.controller.model.upgrade.UpgradeFirmwareGroupModel
import com.melrerel.device.databinding.FragmentFirmwareUpgradeBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Firmware tab: the firmware list of the selected model from the config server; an item is
 * downloaded and upgraded in DeviceUpgradeActivity.
 */
class FirmwareUpdateFragment : BindingFragment<FragmentFirmwareUpgradeBinding>(),
    DeviceConfigActivity.DeviceChangeListener, FirmwareUpgradeAdapter.OnUpgradeListener {
    /**
     * Created in onCreateView. The response callback and the list both use this same instance.
     */
    private lateinit var mAdapter: FirmwareUpgradeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_firmware_upgrade

    override fun onCreateView(bd: FragmentFirmwareUpgradeBinding) {
        mAdapter = FirmwareUpgradeAdapter(mContext, this)
        bd.lvFirmware.adapter = mAdapter
        // tvEmpty shows while the adapter has no rows, such as before the response arrives or
        // after a failure.
        bd.lvFirmware.emptyView = bd.tvEmpty
        ConfigRequest.instance.getFirmwareUpgradeConfig(object : Callback<List<UpgradeFirmwareGroupModel>> {
            override fun onResponse(call: Call<List<UpgradeFirmwareGroupModel>>, response: Response<List<UpgradeFirmwareGroupModel>>) {
                // The model is read when the response arrives, not when the request is sent.
                val model = PrinterManager.instance.deviceSerialModel.name
                // This is null when the body is null or no group's model matches, and that null is
                // what reaches the adapter.
                val group = response.body()?.firstOrNull { it.model == model }
                // The response can arrive after the fragment is gone, so the adapter is only
                // touched while isAlive() holds.
                if (isAlive()) mAdapter.setDataAndNotify(group?.getAvailableItems())
            }

            override fun onFailure(call: Call<List<UpgradeFirmwareGroupModel>>, t: Throwable) {
                // A failure is only logged, and the list keeps whatever it showed before.
                MLog.e(mTag, "获取固件列表失败 ${t.message}")
            }
        })
    }

    override fun onAction(firmware: FirmwareModel, isDownload: Boolean, position: Int) {
        // Both checks must pass: a printer object must exist and it must report a connection.
        // Otherwise a toast is shown and nothing is opened.
        if (PrinterManager.instance.getJXPrinter() == null || !PrinterManager.instance.isConnected()) {
            toast(R.string.warn_connect_printer)
            return
        }
        // firmware travels as an intent extra, so FirmwareModel has to be Parcelable or
        // Serializable.
        startActivity(Intent(mContext, DeviceUpgradeActivity::class.java)
            .putExtra(DeviceUpgradeActivity.EXTRA_TYPE, DeviceUpgradeActivity.TYPE_FIRMWARE)
            .putExtra(DeviceUpgradeActivity.EXTRA_MODEL, firmware))
    }

    override fun onDeviceConnect(isConnected: Boolean) {
    }

    override fun onClick(v: View?) {
    }
}
