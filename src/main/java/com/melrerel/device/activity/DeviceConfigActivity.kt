/*
 * Hosts a four-page tab pager (read, write, firmware update, font upgrade) and mirrors the
 * Bluetooth link state into both the shared AppConfig.isConnected flag and the header views. The
 * connect, disconnect and Bluetooth-off callbacks all go through setConnectState. When the link
 * drops, setConnectState also closes the PrinterManager connection and notifies each live page
 * through the adapter. Tapping either header area records this screen's route, opens the connect
 * screen and binds a serial model in PrinterManager. refreshLayout loads the current model's
 * config on an IO coroutine and reports a failure by toast and log.
 */
package com.melrerel.device.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.controller.ConfigController
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.databinding.ActivityDeviceConfigBinding
import com.melrerel.device.fragment.FirmwareUpdateFragment
import com.melrerel.device.fragment.FontUpgradeFragment
import com.melrerel.device.fragment.ReadFragment
import com.melrerel.device.fragment.WriteFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DeviceConfigActivity : BaseActivity() {
    private lateinit var bd: ActivityDeviceConfigBinding
    /**
     * Assigned in setLayout. The disconnected branch of setConnectState reads it, so that branch
     * needs setLayout to have run first.
     */
    private lateinit var mAdapter: ConfigTabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_device_config)

        // Must follow the binding call, since setLayout reads bd immediately.
        setLayout()
    }

    override fun onConnect(device: BluetoothDevice?) {
        super.onConnect(device)
        setConnectState(true)
        PrinterManager.instance.isdisConnet = true
    }

    override fun onDisConnect(device: BluetoothDevice?) {
        super.onDisConnect(device)
        setConnectState(false)
    }

    private fun setLayout() {
        mAdapter = ConfigTabAdapter(supportFragmentManager)
        // The adapter is attached before setupWithViewPager so the tabs take their labels from
        // getPageTitle.
        bd.pagerFragment.adapter = mAdapter
        bd.tab.setupWithViewPager(bd.pagerFragment)

        if (PrinterManager.instance.jxPrinter != null) {
            // The initial header state comes from the stored flag, so the last known state shows
            // before any callback arrives.
            setConnectState(AppConfig.isConnected)
        } else
            setConnectState(AppConfig.isConnected)

        // Both header areas share one action: store this route in AppConfig.titleUrl, open the
        // connect screen, then bind a serial model.
        bd.llConnectTypeBtn.setOnClickListener {
            AppConfig.titleUrl = "/device/config"
            RouterService.getInstance().jump(mContext, "/device/connect")
            setSerialModel()
        }
        bd.llNoConnectTypeStatus.setOnClickListener {
            AppConfig.titleUrl = "/device/config"
            RouterService.getInstance().jump(mContext, "/device/connect")
            setSerialModel()
        }

        bd.ibBack.setOnClickListener {
            finish()
        }

        // With no jxPrinter, this overrides the state set above. It forces the disconnected state,
        // which also closes the connection and notifies the pages.
        if (PrinterManager.instance.jxPrinter == null) {
            toast("本功能仅支持示例系列打印机")
            setConnectState(false)
        }
    }

    /**
     * 设置模式
     */
    private fun setSerialModel() {
        //型号绑定
        PrinterManager.instance.setSerialModels(100)

        // If the printer is not the app's own, the first entry of mAllSerialsModels becomes the
        // model. An empty list makes it[0] throw IndexOutOfBoundsException.
        if (!PrinterManager.instance.isOwnPrinter()) {
            val it = PrinterManager.instance.mAllSerialsModels
            val model = it[0]

            PrinterManager.instance.deviceSerialModel = model

        }
    }

    private fun handleModelSelect() {
        // refreshLayout only launches a coroutine and returns. The hide call below therefore runs
        // before the config load ends, and refreshLayout hides the dialog again when it finishes.
        showProgressDialog(R.string.configuring)
        // 刷新界面UI
        refreshLayout()

        hideProgressDialog()
    }

    private fun refreshLayout() {
        // Runs on the main thread. async(IO) moves getConfig off it, and await suspends until the
        // result is back. with(Dispatchers) only lets IO be named without a qualifier.
        MainScope().launch {
            val deviceName = PrinterManager.instance.deviceSerialModel.name

            // 获取设备或耗材配置
            val config = with(Dispatchers) {
                async(IO) {
                    ConfigController.instance.getConfig(mContext, deviceName)
                }
            }.await()

            // A null config means loading failed. The model name is logged at fatal level so the
            // failing model can be identified.
            if (config == null) {
                hideProgressDialog()
                toast(R.string.msg_fail_2_get_config)
                MLog.f(mTag, "解析机型${deviceName}配置失败")
            } else {
                hideProgressDialog()
                MLog.d(mTag, "初始化配置页面")
                runOnUiThread {
                }
            }
        }
    }

    override fun onStateOff() {
        super.onStateOff()

        // Turning the Bluetooth adapter off is treated like a disconnect.
        setConnectState(false)
    }

    private fun setConnectState(state: Boolean) {
        // The flag is written at once on the calling thread, while the view changes are posted
        // through runOnUiThread.
        AppConfig.isConnected = state
        runOnUiThread {
            if (state) {
                bd.ivConnectType.setImageResource(R.drawable.ic_bt_connect_blue)
                bd.llConnectTypeBtn.visibility = View.VISIBLE
                bd.llNoConnectTypeStatus.visibility = View.GONE
            } else {
                bd.llConnectTypeBtn.visibility = View.GONE
                bd.llNoConnectTypeStatus.visibility = View.VISIBLE
                // Only the disconnected branch closes the connection and tells the pages. The
                // connected branch updates the header alone.
                PrinterManager.instance.closeConnection()
                mAdapter.onDeviceConnect(state)
            }
        }
    }

    /**
     * Holds one instance of each page for the activity's lifetime, and getItem always hands back
     * those same instances.
     */
    inner class ConfigTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val read = ReadFragment()
        private val write = WriteFragment()
        private val firmware = FirmwareUpdateFragment()
        private val font = FontUpgradeFragment()

        // Pages are kept, never destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        fun getWrite(): WriteFragment = write

        /**
         * Forwards the state only to pages whose isAlive() returns true.
         */
        fun onDeviceConnect(isConnected: Boolean) {
            if (read.isAlive())
                read.onDeviceConnect(isConnected)
            if (write.isAlive())
                write.onDeviceConnect(isConnected)
            if (firmware.isAlive())
                firmware.onDeviceConnect(isConnected)
            if (font.isAlive())
                font.onDeviceConnect(isConnected)
        }

        override fun getItem(position: Int): Fragment {
            // getCount is 4, so the pager only asks for positions 0 to 3. The fallback Fragment is
            // not reached through it.
            return when (position) {
                0 -> read
                1 -> write
                2 -> firmware
                3 -> font
                else -> Fragment()
            }
        }

        override fun getCount(): Int {
            return 4
        }

        override fun getPageTitle(position: Int): String? {
            // Title order matches the page order in getItem.
            return when (position) {
                0 -> getString(R.string.title_read)
                1 -> getString(R.string.title_write)
                2 -> getString(R.string.title_firmware)
                3 -> getString(R.string.title_font)
                else -> null
            }
        }
    }

    /**
     * Single-callback contract for receiving connection state changes.
     */
    interface DeviceChangeListener {
        fun onDeviceConnect(isConnected: Boolean)
    }
}
