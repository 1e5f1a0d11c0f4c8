/*
 * Saves the set under the dialog's name, so the dialog must be non-null.
 */
package com.melrerel.template.activity

internal suspend fun TemplateEditActivity.saveAsTemplate(): Boolean {
    return saveAsTemplateSet(dialog!!.editName)
}
