/*
 * Handles the picture-source popup's three choices for the template editor: icon and album open
 * directly, and camera goes through a runtime permission request on newer platforms. Each choice
 * calls back into the owning activity.
 */
package com.melrerel.template.activity

import android.app.Activity
import android.os.Build
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.melrerel.base.R
import com.melrerel.base.widgets.PopupFactoty

internal class ChoicePopupListener(private val activity: TemplateEditActivity) : PopupFactoty.PopSelectPicListener {
    override fun openIcon() {
        activity.openIcoActivity()
    }

    override fun openCamera() {
        // Runtime permissions only apply above API 22, so on older versions the camera starts with
        // no request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            XXPermissions.with((activity as Activity?)!!)
                .constantRequest()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(object : OnPermission {
                    override fun hasPermission(granted: List<String>, isAll: Boolean) {
                        // The camera starts only when both the camera and storage permissions are
                        // granted, and a partial grant shows the authority toast.
                        if (isAll) {
                            activity.startCamera()
                        } else {
                            activity.toast(R.string.toast_authority_msg)
                        }
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                        // A toast appears only when the denial is flagged quick; any other denial
                        // is silent here.
                        if (quick) {
                            activity.toast(R.string.toast_authority_msg)
                        }
                    }
                })
        } else {
            activity.startCamera()
        }
    }

    override fun openAlbum() {
        activity.openGallery()
    }
}
