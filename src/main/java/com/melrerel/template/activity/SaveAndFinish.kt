/*
 * Saves the template set and waits for it, then either closes the activity with a success toast or
 * stays open with a failure toast.
 */
package com.melrerel.template.activity

import com.melrerel.base.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun TemplateEditActivity.saveAndFinish(scope: CoroutineScope) {
    val result = scope.async {
        saveTemplateSet()
    }.await()

    if (result) {
        hideProgressDialog()
        toast(R.string.template_save_succeed)
        finish()
    } else {
        hideProgressDialog()
        toast(R.string.template_save_fail)
    }

}
