/*
 * Lets the user find, pair and connect a Bluetooth printer, either by picking one from a live
 * discovery list or by scanning a code that holds its MAC address. Discovery results reach the
 * inner receiver, which fills the device adapter. A tap or a scan then goes to bondDevice for
 * unpaired devices or to connectDevice for paired ones, and a BOND_BONDED broadcast turns a
 * finished pairing into a connection. Connection state lives in the shared PrinterManager
 * singleton, and the brand of the selected printer series picks the driver that connectDevice
 * opens.
 */
package com.melrerel.device.activity

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.BluetUtil
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.adapter.BTDeviceAdapter
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.DeviceSerialModel
import com.melrerel.device.databinding.ActivityDeviceConnectBinding
import com.brirorex.printer.jxapi.JXBluetoothAPI
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Handles clicks for the series card and the scan button itself, and is the item listener for the
 * discovered-device list.
 */
class DeviceConnectActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemClickListener {
    private lateinit var bd: ActivityDeviceConnectBinding
    private lateinit var mBTApi: JXBluetoothAPI
    private var mBtDevice: BluetoothDevice? = null //最近的蓝牙设备
    private lateinit var mDeviceReceiver: DeviceReceiver
    /**
     * The brand picks the driver in connectDevice, and a brand change in onActivityResult closes
     * the current connection.
     */
    private lateinit var mSelectSerial: DeviceSerialModel
    private lateinit var mBTDeviceAdapter: BTDeviceAdapter
    /**
     * Read from the connect_from extra; when it is 1, a successful connection returns RESULT_OK
     * and finishes instead of navigating onward.
     */
    private var mFrom = 0

    companion object {
        const val REQUEST_CODE_SELECT_DEVICE = 100 //选择设备型号
        /**
         * Request code for the scan screen; the text it returns is passed through parseQR to get a
         * MAC address.
         */
        const val REQUEST_CODE_SCAN = 200
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The background connect service is exited before this screen starts its own discovery and
        // connection attempts.
        PrinterManager.getInstance().exitBackgroundConnectService()
        mFrom = intent.getIntExtra("connect_from", 0)
        MLog.d(mTag, "from=$mFrom")

        mDeviceReceiver = DeviceReceiver()
        registerReceiver(mDeviceReceiver, mDeviceReceiver.filter)
        mSelectSerial = PrinterManager.getInstance().deviceSerialModel
        bd = DataBindingUtil.setContentView(this, R.layout.activity_device_connect)
        // Must be assigned before setLayout, because setLayout runs onNewSerialSelect, which uses
        // this API straight away.
        mBTApi = JXBluetoothAPI.getDefault(this)
        setLayout()
    }

    override fun onConnect(device: BluetoothDevice?) {
        super.onConnect(device)
        // Sets isdisConnet, then shows the name of PrinterManager's stored printer rather than the
        // device passed in.
        PrinterManager.getInstance().isdisConnet = true
        setConnectedDeviceView(PrinterManager.getInstance().printerDevice?.name)
    }

    override fun onDisConnect(device: BluetoothDevice?) {
        super.onDisConnect(device)
        MLog.e(mTag, "广播通知蓝牙断开连接")
        // Clears the label only when the dropped device is the stored printer, so other Bluetooth
        // devices disconnecting leave the display as it is.
        if (device?.address == PrinterManager.getInstance().printerDevice?.address) {
            setConnectedDeviceView(null)
        }
    }

    override fun onStateOn() {
        super.onStateOn()
        setBTDiscovery(true)
        MLog.e(mTag, "蓝牙")
    }

    override fun onStateOff() {
        super.onStateOff()
        setBTDiscovery(false)
        // When the adapter turns off, discovery is stopped and the printer connection is closed.
        disconnectDevice()
        MLog.e(mTag, "蓝牙关闭")
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the connected label from PrinterManager each time the screen returns, and
        // restarts discovery, which also empties the list.
        setConnectedDeviceView(if (PrinterManager.getInstance().isConnected()) PrinterManager.getInstance().printerDevice?.name else null)
        setBTDiscovery(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        setBTDiscovery(false)
        // Guards the unregister in case onDestroy runs before onCreate assigned the receiver.
        if (::mDeviceReceiver.isInitialized) {
            unregisterReceiver(mDeviceReceiver)
        }
    }

    private fun setLayout() {
        bd.cvChangeSerial.setOnClickListener(this)
        bd.btnScan.setOnClickListener(this)
        bd.ibDiscover.setOnClickListener {
            setBTDiscovery(true)
        }
        bd.commonTitle.setOnBackClickListener {
            finish()
        }
        bd.ibDisconnect.setOnClickListener {
            MobclickAgent.onEvent(mContext,"Jacsinn-016")
            disconnectDevice()
        }
        mBTDeviceAdapter = BTDeviceAdapter(mContext)
        mBTDeviceAdapter.setOnItemClickListener(this)
        bd.rvDevice.layoutManager = LinearLayoutManager(mContext)
        bd.rvDevice.adapter = mBTDeviceAdapter

        // Re-reads the series from PrinterManager, then runs the automatic reconnect in
        // onNewSerialSelect.
        mSelectSerial = PrinterManager.getInstance().deviceSerialModel
        onNewSerialSelect()
    }

    override fun onClick(v: View?) {
        when (v) {
            bd.cvChangeSerial -> {
                MobclickAgent.onEvent(mContext,"Jacsinn-015")
                // Discovery is stopped before the series picker opens; onResume starts it again on
                // return.
                setBTDiscovery(false)
                val mBundle = Bundle()
                // need_reply asks the picker to send back the chosen series, which is read under
                // REQUEST_CODE_SELECT_DEVICE.
                mBundle.putBoolean("need_reply", true)
                RouterService.getInstance()
                    .jumpForResult(this, "/device/select", mBundle, REQUEST_CODE_SELECT_DEVICE)
            }
            bd.btnScan -> {
                MobclickAgent.onEvent(mContext,"Jacsinn-017")
                val title = getText(com.melrerel.base.R.string.title_select_scan).toString()
                val msg = getText(com.melrerel.base.R.string.msg_select_scan).toString()
                val bundle = Bundle()
                bundle.putString("key_title", title)
                bundle.putString("key_hint", msg)
                RouterService.getInstance().jumpForResult(this, "/base/scanCode", bundle, REQUEST_CODE_SCAN)
            }
        }
    }

    /**
     * Tries to reconnect to the last printer. If Bluetooth is off, it only asks to turn it on and
     * returns. Otherwise it returns when already connected or when no printer is stored. It
     * connects, with no dialog and no navigation, only if the stored address is among the bonded
     * devices.
     */
    private fun onNewSerialSelect() {
        MLog.e(mTag, "选择新设备型号 ${mSelectSerial.name}")
        setSelectSerial()
        if (!mBTApi.isBTEnabled) {
            mBTApi.openBluetooth()
            return
        }
        if (PrinterManager.getInstance().isConnected()) return
        val printerDevice = PrinterManager.getInstance().printerDevice ?: return
        val address = printerDevice.address
        val path = mBTApi.getRemoteDevice(address) ?: return
        mBTApi.bondedDevices?.forEach {
            if (it.address == path.address) {
                connectDevice(path, false)
                MLog.d(mTag, "自动连接上次连接的打印机,address=${path.address}")
                return
            }
        }
    }

    private fun setSelectSerial() {
        // The label is the series name followed by the series suffix string.
        bd.tvSelectSerial.text = "${mSelectSerial.name}${getString(com.melrerel.base.R.string.device_adapter_series)}"
        ImageLoader.loadImage1(mContext, mSelectSerial.image, bd.ivSerialImage)
        // Shows mBtDevice's name only while PrinterManager reports a connection and a device has
        // been chosen on this screen.
        setConnectedDeviceView(if (PrinterManager.getInstance().isConnected() && mBtDevice != null) mBtDevice?.name else null)
    }

    /**
     * Keeps the discover button and the spinner in step with discovery; starting also clears the
     * list, so results from an earlier scan are not kept.
     */
    private fun setBTDiscovery(start: Boolean) {
        if (start) {
            mBTApi.startDiscovery()
            bd.ibDiscover.visibility = View.GONE
            bd.progressDiscover.visibility = View.VISIBLE
            mBTDeviceAdapter.setDataAndNotify(null)
        } else {
            mBTApi.cancelDiscovery()
            bd.ibDiscover.visibility = View.VISIBLE
            bd.progressDiscover.visibility = View.GONE
        }
    }

    /**
     * Only starts pairing. The connection follows when the receiver sees BOND_BONDED and calls
     * connectDevice; BOND_NONE instead hides the dialog and shows a failure toast.
     */
    fun bondDevice(device: BluetoothDevice) {
        showProgressDialog(R.string.msg_bonding)
        MLog.d(mTag, "配对蓝牙${device.name}")
        mBtDevice = device
        MainScope().launch(Dispatchers.IO) {
            mBTApi.createBTBond(device)
        }
    }

    /**
     * Opens the connection on an IO coroutine with the driver for the selected brand. On success
     * the device is stored in PrinterManager and marked as last used. Then mFrom 1 returns
     * RESULT_OK, while isJump true opens AppConfig.titleUrl, or /device/config when that is empty,
     * and finishes. isJump false, as used by the automatic reconnect, stays on this screen. On
     * failure a toast is shown and the dialog is hidden.
     */
    fun connectDevice(device: BluetoothDevice, isJump: Boolean) {
        if (isJump) showProgressDialog(R.string.msg_connecting)
        MLog.d(mTag, "连接蓝牙${device.name}")
        mBtDevice = device
        MainScope().launch(Dispatchers.IO) {
            val printer = PrinterManager.getInstance().getPrinter(mSelectSerial.brand)
            val address: String = device.address
            if (printer.openConnection(address)) {
                hideProgressDialog()
                PrinterManager.getInstance().setDevice(device)
                PrinterManager.getInstance().isBtLast = true
                // The label comes from PrinterManager state after setDevice, not from the device
                // argument.
                setConnectedDeviceView(if (PrinterManager.getInstance().isConnected() && PrinterManager.getInstance().printerDevice != null) PrinterManager.getInstance().printerDevice!!.name else null)
                PrinterManager.getInstance().isNoConnet = false
                if (mFrom == 1) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    return@launch
                }
                if (isJump) {
                    if (AppConfig.titleUrl.length > 0) {
                        RouterService.getInstance().jump(mContext, AppConfig.titleUrl)
                    } else {
                        RouterService.getInstance().jump(mContext, "/device/config")
                    }
                    finish()
                }
            } else {
                toast(R.string.msg_connect_fail)
                hideProgressDialog()
            }
        }
    }

    /**
     * Closes the connection and sets isNoConnet, the flag that connectDevice clears on success.
     */
    private fun disconnectDevice() {
        PrinterManager.getInstance().closeConnection()
        PrinterManager.getInstance().isNoConnet = true
        setConnectedDeviceView(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SCAN -> {
                    val extras = data?.extras ?: return
                    // Only result_type 1 carries a string to parse; other result types are
                    // skipped.
                    if (extras.getInt("result_type") == 1) {
                        val scanString = extras.getString("result_string") ?: return
                        MLog.d(mTag, "扫码识别成功: $scanString")
                        val btMac = parseQR(scanString) ?: return
                        MLog.d(mTag, "识别自检页btMac=$btMac")
                        // Checks pairing on an IO coroutine; an already bonded device connects
                        // with isJump true, so a success leaves this screen.
                        MainScope().launch(Dispatchers.IO) {
                            if (!BluetUtil.isBonded(mContext, btMac)) {
                                MLog.d(mTag, "蓝牙未配对，开始配对")
                                val device = BluetUtil.getDevice(mContext, btMac)
                                bondDevice(device)
                            } else {
                                MLog.d(mTag, "蓝牙已配对，开始连接设备")
                                val device = BluetUtil.getDevice(mContext, btMac)
                                connectDevice(device, true)
                            }
                        }
                    }
                }
                REQUEST_CODE_SELECT_DEVICE -> {
                    // A series with a different name replaces the current one. The connection is
                    // closed first only when the brand also differs, because the brand picks the
                    // driver in connectDevice.
                    data ?: return
                    val serialModel = data.getSerializableExtra("device_serial") as DeviceSerialModel
                    if (serialModel.name != mSelectSerial.name) {
                        if (serialModel.brand != mSelectSerial.brand) {
                            PrinterManager.getInstance().closeConnection()
                        }
                        mSelectSerial = serialModel
                        PrinterManager.getInstance().deviceSerialModel = mSelectSerial
                        setSelectSerial()
                    }
                }
            }
        }
    }

    /**
     * Takes the third comma-separated field and, if it is 12 characters long and not the all-zero
     * value, puts a colon after every two characters. For example, a,b,001122334455 gives
     * 00:11:22:33:44:55. Fewer than three fields, a wrong length or an exception all log a message
     * and return null.
     */
    private fun parseQR(code: String): String? {
        try {
            val info: List<String> = code.split(",")
            if (info.size >= 3) {
                val btMac = info[2]
                if (btMac.length == 12 && btMac != "000000000000") {
                    val macBuilder = StringBuilder()
                    macBuilder.append(btMac[0])
                    // Each pass adds characters 2i-1 and 2i around one colon; with characters 0
                    // and 11 added outside the loop, the twelve characters become six pairs with
                    // five colons. For i=1, characters 1 and 2 give 0:1.
                    for (i in 1..5) {
                        macBuilder.append(btMac[2 * i - 1])
                        macBuilder.append(":")
                        macBuilder.append(btMac[2 * i])
                    }
                    macBuilder.append(btMac[11])
                    return macBuilder.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e(mTag, e.message)
        }
        MLog.d(mTag, "自检页格式错误，未识别到有效btMac")
        return null
    }

    /**
     * Clears the previous device and the label, then connects if the tapped device is already
     * bonded and pairs it otherwise; discovery stops in both cases.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        mBtDevice = null
        setConnectedDeviceView(null)
        val device = mBTDeviceAdapter.getItem(position)
        val b = mBTApi.bondedDevices?.contains(device) == true
        if (b) {
            connectDevice(device, true)
        } else {
            bondDevice(device)
        }
        setBTDiscovery(false)
    }

    /**
     * An inner class, so it can reach the activity's adapter, dialogs and discovery controls.
     */
    inner class DeviceReceiver : BroadcastReceiver() {
        private val mTag = "DeviceReceiver"
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            when (action) {
                //每搜索到一个蓝牙设备就会发出蓝牙搜索ACTION
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    val name = device.name ?: return

                    // Keeps only named devices whose major class is 1536 or whose name starts with
                    // LPK in any case; other devices are dropped.
                    if (device.bluetoothClass?.majorDeviceClass == 1536 || name.toUpperCase().startsWith("LPK")) {
                        mBTDeviceAdapter.appendDataAndNotify(device)
                        MLog.d(mTag, "发现打印机设备${device.name},mac=${device.address}")
                    }
                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    MLog.d(mTag, "搜索蓝牙结束")
                    // Resets the discover button and hides the spinner when the system ends a
                    // scan.
                    setBTDiscovery(false)
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> { // 绑定
                    // A missing extra gives -1, which matches no branch and is ignored.
                    when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                        BluetoothDevice.BOND_NONE -> {
                            MLog.i(mTag, "BOND_NONE 取消配对")
                            toast(R.string.msg_bond_fail)
                            hideProgressDialog()
                        }
                        BluetoothDevice.BOND_BONDING -> {
                            MLog.i(mTag, "BOND_BONDING 正在配对")
                        }
                        BluetoothDevice.BOND_BONDED -> {
                            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                            MLog.i(mTag, "BOND_BONDED 配对成功")
                            // A finished pairing connects with isJump true, so success moves on
                            // the same way as a tap on a bonded device.
                            connectDevice(device!!, true)
                        }
                    }
                }
            }
        }

        /**
         * Built fresh on each read; onCreate reads it once when registering the receiver.
         */
        val filter: IntentFilter
            get() {
                val actionFilter = IntentFilter()
                actionFilter.addAction(BluetoothDevice.ACTION_FOUND)
                actionFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                actionFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                return actionFilter
            }
    }

    /**
     * Posts to the UI thread because connectDevice calls this from an IO coroutine. A null name
     * shows the no-device text and hides the disconnect button.
     */
    private fun setConnectedDeviceView(name: String?) {
        runOnUiThread {
            bd.tvDeviceConnected.setText(String.format(
                getString(R.string.connected_device),
                name ?: getString(R.string.msg_no_device_connected)))
            bd.ibDisconnect.visibility = if (name != null) View.VISIBLE else View.GONE
        }
    }
}
