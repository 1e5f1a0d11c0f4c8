/*
 * Saves the template, turns each Excel column into an element off the main thread, then reloads
 * the editor from the updated template set. Progress-dialog cleanup happens in both result
 * branches.
 */
package com.melrerel.template.activity

import com.melrerel.base.R
import com.melrerel.base.model.Element
import com.melrerel.template.controller.excel.ExcelColumnElement
import com.melrerel.template.utils.TemplateUtil
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 加载Excel元素
 */
internal suspend fun TemplateEditActivity.importExcelElements(scope: CoroutineScope, excelElements: Serializable?) {
    saveTemplate()
    val result = scope.async(Dispatchers.IO) {
        // The unchecked cast throws if the payload is not an ArrayList of column elements.
        excelElements as ArrayList<ExcelColumnElement>
        for (i in excelElements.indices) {
            val excelColumnElement: ExcelColumnElement = excelElements[i]
            val element: Element =
                excelColumnElement.getElement(i, excelElements.size, mTemplateSet) ?: continue
            TemplateUtil.importExcel(mTemplateSet, element, excelColumnElement.colList)
            element.style = element.styleParser.toStyle()
        }
        true
    }.await()
    if (result) {
        // The first template of the set becomes current before the views are rebuilt.
        mTemplate = mTemplateSet.templates[0]
        initCustomParentView(mTemplateSet)
        hideProgressDialog()
    } else {
        hideProgressDialog()
        toast(R.string.toast_template_import_excel_fail)
    }
}
