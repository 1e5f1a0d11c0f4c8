/*
 * Saves the template set and waits for it. On success it confirms and opens the printer setting
 * route; on failure it only reports the error.
 */
package com.melrerel.template.activity

import com.melrerel.base.AppConstants
import com.melrerel.base.R
import com.melrerel.base.router.RouterService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun TemplateEditActivity.saveAndOpenPrinterSetting(scope: CoroutineScope) {
    val result = scope.async {
        saveTemplateSet()
    }.await()
    if (result) {
        hideProgressDialog()
        toast(R.string.template_save_succeed)
        // The set is stored in AppConstants before jumping to the printer setting screen.
        AppConstants.setTemplateSet(mTemplateSet)
        RouterService.getInstance().jump(mContext, "/printer/setting")
    } else {
        hideProgressDialog()
        toast(R.string.template_save_fail)
    }
}
