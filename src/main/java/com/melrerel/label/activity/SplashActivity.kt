/*
 * Shows the splash layout, asks for camera, location and storage permissions every time the screen
 * starts, and opens the main page two seconds after all of them are granted. The delayed jump is
 * posted on the window's decor view and removed in onStop, so leaving the screen before the delay
 * ends cancels it and the next onStart schedules it anew.
 */
package com.melrerel.label.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.label.R
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

/**
 * app启动画面，闪屏画面
 */
class SplashActivity : BaseActivity() {
    private val jumpMain = Runnable {
        RouterService.getInstance().jump(mContext, "/app/main")
        // finish removes the splash screen, so Back from the main page does not return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    override fun onStart() {
        super.onStart()
        //先请求权限
        requestPermissions(Runnable {
            // Removing first keeps at most one pending jump when permission grants arrive more
            // than once.
            window.decorView.removeCallbacks(jumpMain)
            window.decorView.postDelayed(jumpMain, 2000)

        })

    }

    /**
     * 请求app必要权限，如果后续增加新功能需要另外增加新权限行加到此处
     */
    private fun requestPermissions(action: Runnable) {
        SoulPermission.getInstance()
                .checkAndRequestPermissions(Permissions.build(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : CheckRequestPermissionsListener {
                            override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                                MLog.d(mTag, "permission auth")
                                // runOnUiThread runs the action on the main thread, which is where
                                // the decor view gets posted to.
                                runOnUiThread(action)
                            }

                            override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
                                MLog.d(mTag, "permission denied")
                                val dialog = ConfirmDialog(mContext, R.string.dialog_title_permission, R.string.dialog_content_permission, object : ConfirmDialog.SimpleOnClickListener {
                                    override fun onPositive(v: View): Boolean {
                                        // Opens the app's system settings; when the user returns,
                                        // onStart runs again and repeats the permission check.
                                        SoulPermission.getInstance().goApplicationSettings()
                                        return false
                                    }
                                })
                                // The dialog cannot be cancelled and is given null cancel text, so
                                // the settings button is the way forward.
                                dialog.setCancelable(false)
                                dialog.setCancelButtonText(null)
                                dialog.setOkButtonText(R.string.dialog_positive)
                                dialog.setError(true)
                                dialog.show()
                            }
                        })
    }

    override fun onStop() {
        super.onStop()
        window.decorView.removeCallbacks(jumpMain)
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        return false
    }
}
