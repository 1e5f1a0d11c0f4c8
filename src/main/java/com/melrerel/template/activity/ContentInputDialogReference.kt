/*
 * Reads and writes the contentInputDialog property of the TemplateEditActivity passed in, so other
 * classes can get or replace that dialog.
 */
package com.melrerel.template.activity

import com.melrerel.base.widgets.KeyboardInputDialog

internal class ContentInputDialogReference(private val activity: TemplateEditActivity) {
    fun get(): KeyboardInputDialog {
        return activity.contentInputDialog
    }

    fun set(value: KeyboardInputDialog) {
        activity.contentInputDialog = value
    }
}
