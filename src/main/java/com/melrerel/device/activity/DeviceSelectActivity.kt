/*
 * Lists the device serial models held by PrinterManager and acts on the one the user taps. The
 * mode is chosen by the "need_reply" extra, which the router injects in onCreate. In reply mode
 * the model is returned as the activity result. Otherwise it becomes PrinterManager's current
 * model and the connect screen opens with it. In both modes ConfigController.model takes the
 * model's name and the activity finishes.
 */
package com.melrerel.device.activity

import android.app.Activity
import android.os.Bundle
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.device.R
import com.melrerel.device.adapter.DeviceAdapter
import com.melrerel.device.controller.ConfigController
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.DeviceSerialModel
import com.melrerel.device.databinding.ActivityDeviceBinding

class DeviceSelectActivity : BaseActivity() {
    private lateinit var bd: ActivityDeviceBinding
    /**
     * Read once when the activity is constructed.
     */
    private val mSerialModels: ArrayList<DeviceSerialModel> = PrinterManager.instance.mAllSerialsModels

    @Autowired(name = "need_reply")
    @JvmField
    var needReply: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the click handler can read needReply.
        RouterService.getInstance().inject(this)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_device)
        setLayout()
    }

    private fun setLayout() {
        val mAdapter = DeviceAdapter(mContext, mSerialModels)
        MLog.d(mTag, "device adapter set")
        bd.lvDevices.apply {
            adapter = mAdapter
            onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val selectModel = mAdapter.getItem(position) as DeviceSerialModel
                    if (needReply == true) {
                        // The chosen model goes into the activity's own incoming intent, under the
                        // same key the bundle uses below.
                        intent.putExtra("device_serial", selectModel)
                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        // 下一步进入连接界面
                        // 新设备设置
                        // The connect screen takes the model from PrinterManager.
                        PrinterManager.instance.deviceSerialModel = selectModel
                        val bundle = Bundle()
                        bundle.putSerializable("device_serial", selectModel)
                        RouterService.getInstance().jump(mContext, "/device/connect", bundle)
                    }
                    // Runs in both branches, just before the activity closes.
                    ConfigController.instance.model = selectModel.name
                    finish()
                }

        }

    }
}
