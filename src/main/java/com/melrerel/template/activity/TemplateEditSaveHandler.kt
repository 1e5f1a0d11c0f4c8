package com.melrerel.template.activity

import com.melrerel.base.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Shows the result of saveAsTemplate. The progress dialog is hidden on both outcomes, and only the
 * toast text differs.
 */
internal class TemplateEditSaveHandler(private val activity: TemplateEditActivity) {

    suspend fun save(scope: CoroutineScope) {
        val deferred = scope.async {
            activity.saveAsTemplate()
        }
        // Suspends until saveAsTemplate finishes, so the dialog stays up for the whole save.
        val saved = deferred.await()
        if (saved) {
            activity.hideProgressDialog()
            activity.toast(R.string.template_save_succeed)
        } else {
            activity.hideProgressDialog()
            activity.toast(R.string.template_save_fail)
        }
    }
}
