/*
 * Lists the font libraries for the current printer model and sends the chosen one to
 * DeviceUpgradeActivity. onCreateView installs the adapter and requests the font config. On
 * response, the group whose model equals deviceSerialModel's name supplies its available items.
 * The adapter calls onAction for an item. That launches the upgrade with TYPE_FONT, but only while
 * a printer object exists and is connected.
 */
package com.melrerel.device.fragment

import android.content.Intent
import android.view.View
import com.melrerel.base.utils.MLog
import com.melrerel.base.BindingFragment
import com.melrerel.device.R
import com.melrerel.device.activity.DeviceConfigActivity
import com.melrerel.device.activity.DeviceUpgradeActivity
import com.melrerel.device.adapter.FontUpgradeAdapter
import com.melrerel.device.controller.ConfigRequest
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.upgrade.FontLibModel
import com.melrerel.device.controller.model.upgrade.UpgradeFontGroupModel
import com.melrerel.device.databinding.FragmentFontUpgradeBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Font tab: the font library list of the selected model from the config server; an item is
 * downloaded and upgraded in DeviceUpgradeActivity.
 */
class FontUpgradeFragment : BindingFragment<FragmentFontUpgradeBinding>(),
    DeviceConfigActivity.DeviceChangeListener, FontUpgradeAdapter.OnUpgradeListener {
    /**
     * Assigned in onCreateView, before the request callback can use it.
     */
    private lateinit var mAdapter: FontUpgradeAdapter

    override fun getLayoutId(): Int = R.layout.fragment_font_upgrade

    override fun onCreateView(bd: FragmentFontUpgradeBinding) {
        mAdapter = FontUpgradeAdapter(mContext, this)
        bd.lvFont.adapter = mAdapter
        // tvEmpty stays visible while the adapter holds no rows, including while the request is
        // pending.
        bd.lvFont.emptyView = bd.tvEmpty
        ConfigRequest.instance.getFontUpgradeConfig(object : Callback<List<UpgradeFontGroupModel>> {
            override fun onResponse(call: Call<List<UpgradeFontGroupModel>>, response: Response<List<UpgradeFontGroupModel>>) {
                // The model is looked up at response time, so it follows the printer state at that
                // moment.
                val model = PrinterManager.instance.deviceSerialModel.name
                // An error response has a null body, and a missing model match also gives null.
                val group = response.body()?.firstOrNull { it.model == model }
                // This guards against a response that lands after the fragment has left its
                // screen.
                if (isAlive()) mAdapter.setDataAndNotify(group?.getAvailableItems())
            }

            override fun onFailure(call: Call<List<UpgradeFontGroupModel>>, t: Throwable) {
                // On failure the list is left unchanged and the error is only logged.
                MLog.e(mTag, "获取字库列表失败 ${t.message}")
            }
        })
    }

    override fun onAction(fontLib: FontLibModel, isDownload: Boolean, position: Int) {
        // Without a printer object, or without a live connection, only a warning toast is shown.
        if (PrinterManager.instance.getJXPrinter() == null || !PrinterManager.instance.isConnected()) {
            toast(R.string.warn_connect_printer)
            return
        }
        // fontLib is passed as an extra, which requires FontLibModel to be Parcelable or
        // Serializable.
        startActivity(Intent(mContext, DeviceUpgradeActivity::class.java)
            .putExtra(DeviceUpgradeActivity.EXTRA_TYPE, DeviceUpgradeActivity.TYPE_FONT)
            .putExtra(DeviceUpgradeActivity.EXTRA_MODEL, fontLib))
    }

    override fun onDeviceConnect(isConnected: Boolean) {
    }

    override fun onClick(v: View?) {
    }
}
