/*
 * Base activity that every screen can extend. In onCreate it sets up the status bar, hooks this
 * activity up to the Bluetooth connect receiver, adds a weak reference to the activity stack and
 * saves the screen size to preferences. The locale comes from the saved language, applied in both
 * attachBaseContext and applyOverrideConfiguration. Between onStart and onStop it is an EventBus
 * subscriber. On resume it looks for a share code on the clipboard, and a ShareTemplateFoundEvent
 * delivered while subscribed shows a popup that routes to the cloud template detail. Subclasses
 * can override the empty Bluetooth callbacks and the share-code opt-out.
 */
package com.melrerel.base

import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.melrerel.base.event.ShareTemplateFoundEvent
import com.melrerel.base.router.RouterService
import com.melrerel.base.share.ShareCodeManager
import com.melrerel.base.utils.ActivityStackManager
import com.melrerel.base.utils.BlueToothUtils
import com.melrerel.base.utils.LanguageUtil
import com.melrerel.base.utils.SpUtils
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.base.utils.statusbar.StatusBarUtil
import com.melrerel.base.widgets.BlueToothConnectReceiver
import com.melrerel.base.widgets.ConfirmDialog
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The four Bluetooth callbacks have empty bodies here, so subclasses override only the ones they
 * need.
 */
open class BaseActivity : AppCompatActivity(), BlueToothConnectReceiver.OnBlueToothStateListener, BlueToothConnectReceiver.OnBleConnectListener {

    /**
     * The simple name of the runtime subclass, not BaseActivity, so each screen gets its own tag.
     */
    val mTag = this::class.java.simpleName
    val mContext: Context = this

    private var mProgressDialog: ProgressDialog? = null

    /**
     * This same WeakReference object is added to ActivityStackManager in onCreate and passed back
     * to removeActivity in onDestroy.
     */
    private var reference: WeakReference<Activity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setRootViewFitsSystemWindows(this, true)
        StatusBarUtil.setTranslucentStatus(this)
        // If the dark status-bar theme cannot be applied, the bar falls back to black with alpha
        // 0x55 (85 of 255, about one third opaque).
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
        //注册蓝牙连接状态观察者
        BlueToothUtils.getInstance()
            .registerBlueToothConnectReceiver(this)
        // These point the receiver's connect and state callbacks at this activity's onConnect,
        // onDisConnect, onStateOn and onStateOff.
        BlueToothUtils.getInstance()
            .blueToothConnectReceiver.setOnBleConnectListener(this)
        BlueToothUtils.getInstance()
            .blueToothConnectReceiver.setOnBlueToothStateListener(this)
        reference = WeakReference(this)
        ActivityStackManager.getInstance().addActivity(reference)
        // Runs only after the Bluetooth hookup and stack registration, on every activity creation.
        init()
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so the check guards the repeated
        // onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun toast(msg: String?) {
        // Null or empty text is dropped silently, and runOnUiThread lets callers use this from any
        // thread.
        if (TextUtils.isEmpty(msg)){
            return
        }
        runOnUiThread {
            ToastUtil.missToast(mContext)
            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT)
        }
    }

    /**
     * This overload passes a string resource id and has no empty check.
     */
    fun toast(msg: Int) {
        runOnUiThread {
            ToastUtil.missToast(mContext)
            ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT)
        }
    }

    private fun init() {
        val pref = SpUtils(this)
        pref.screenWidth = Utils.getScreenWidth(this)
        pref.setScreenHeight(Utils.getScreenHeight(this))
    }

    override fun attachBaseContext(newBase: Context?) {
        // Both non-null assertions throw before the activity has a context if the new context or
        // the saved language is null.
        val language = SpUtils(newBase).screenLanguage
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase!!, language!!))
    }

    open fun showProgressDialog(@StringRes resId: Int) {
        // Unlike the two-argument form, this one hops to the UI thread and always makes the dialog
        // cancelable.
        runOnUiThread { showProgressDialog(resId, true) }
    }

    open fun showProgressDialog(@StringRes resId: Int, cancelable: Boolean) {
        // Zero or negative resource ids are ignored, as are calls while the activity is finishing.
        if (isFinishing || resId <= 0) return
        // The dialog is created once and reused; cancelable and message are reset on every call,
        // so the last caller wins.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        mProgressDialog?.apply {
            setCancelable(cancelable)
            setMessage(getString(resId))
            show()
        }
    }

    open fun hideProgressDialog() {
        runOnUiThread {
            // Does nothing if the dialog was never created, is already hidden, or the activity is
            // finishing.
            if (mProgressDialog != null && mProgressDialog!!.isShowing && !isFinishing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    fun showNoLoginHint() {
        // showNoLoginHint and showLoginHint differ only in the message; both are non-cancelable,
        // and the positive button routes to /user/login.
        ConfirmDialog(
            this,
            R.string.title_hint,
            R.string.warn_no_login_app,
            object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View?): Boolean {
                    RouterService.getInstance().jump(mContext, "/user/login")
                    return false
                }
            })
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setAction(true)
                show()
            }
    }

    fun showLoginHint() {
        ConfirmDialog(
            this,
            R.string.title_hint,
            R.string.warn_login_app,
            object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View?): Boolean {
                    RouterService.getInstance().jump(mContext, "/user/login")
                    return false
                }
            })
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setAction(true)
                show()
            }
    }

    fun showUpFail() {
        // Same non-cancelable dialog layout, but the positive button only returns false and routes
        // nowhere.
        ConfirmDialog(
            this,
            R.string.title_hint,
            R.string.warn_up_fail,
            object : ConfirmDialog.SimpleOnClickListener {
                override fun onPositive(v: View?): Boolean {
                    return false
                }
            })
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setAction(true)
                show()
            }
    }

    /**
     * The caller supplies the message and the listener; the dialog has the same fixed title and
     * non-cancelable settings as the other hints.
     */
    fun showConnectHint(@StringRes text : Int , listener: ConfirmDialog.SimpleOnClickListener) {
        ConfirmDialog(
            this,
            R.string.title_hint,
            text,
            listener)
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                setAction(true)
                show()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to each fragment currently held by supportFragmentManager,
        // whatever requestCode it has.
        val fragments = supportFragmentManager.fragments
        if (null != fragments) {
            for (f in fragments) {
                f.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed before the reference is dropped.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        // Unregisters the same WeakReference that onCreate added.
        ActivityStackManager.getInstance().removeActivity(reference)
        mProgressDialog = null
        //取消蓝牙连接状态观察者
        BlueToothUtils.getInstance()
            .unregisterBlueToothConnectReceiver(this)
        MainScope().cancel()
        // Removing every callback cancels a pending delayed clipboard check from onResume, so it
        // cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun isAlive(): Boolean {
        // False once finish() has been called, even before onDestroy runs.
        return !isDestroyed && !isFinishing
    }

    /*
   隐藏键盘（Activity）
    */
    open fun hideInput() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v: View = window.peekDecorView()
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /*
   隐藏键盘（EditText）
    */
    open fun hideInput(et: EditText) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(et.windowToken, 0)
    }


    /**
     * Analytics onResume and onPause are paired with the lifecycle calls here.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (shouldCheckShareCodeWhenResume()) {
            // The clipboard check runs 500 ms later on mHandler, which lets onDestroy cancel it; a
            // null share code means nothing is requested from the server.
            mHandler.postDelayed({
                val shareCode = ShareCodeManager.getShareCodeFromClipboard(mContext)
                if(shareCode !=  null){
                    ShareCodeManager.getTemplateFromServer(shareCode)
                }
            },500)
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // The override configuration is run through LanguageUtil with the current base context
        // before being applied.
        val config = LanguageUtil.applyOverrideConfiguration(baseContext, overrideConfiguration)
        super.applyOverrideConfiguration(config)
    }


    override fun onConnect(device: BluetoothDevice?) {
    }

    override fun onDisConnect(device: BluetoothDevice?) {
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
    }

    override fun onStateOn() {
    }

    override fun onStateOff() {
    }

    /**
     * Returning false turns off both the clipboard check in onResume and the popup in onEvent.
     */
    protected open fun shouldCheckShareCodeWhenResume(): Boolean {
        return true
    }


    /**
     * Created when the activity is constructed, so it is bound to that thread's Looper.
     */
    private val mHandler = Handler()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ShareTemplateFoundEvent) {
        if(shouldCheckShareCodeWhenResume() && isAlive()){
            ShareCodeManager.showSharedTemplateFoundPop(mContext,e.templateModel){
                val bundle = Bundle()
                bundle.putSerializable("cloudTemplateModel", e.templateModel)
                bundle.putString("shareCode",e.shareCode)
                RouterService.getInstance().jump(mContext,"/template/cloud/detail",bundle)
            }
        }
    }
}
