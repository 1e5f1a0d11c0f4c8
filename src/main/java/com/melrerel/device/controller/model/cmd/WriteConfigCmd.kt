/*
 * Validates one configuration value and writes it to a JXPrinter by reflection. findMethodById
 * turns model.id into a printer method name. execute calls each printer function of that name,
 * passing param between whichever of model.paramBefore and model.paramAfter are non-null, and
 * stores any Boolean it returns for getResult. checkFormatError picks a rule by model.paramBefore
 * and returns a message for the first problem found, or null when the value passes.
 */
package com.melrerel.device.controller.model.cmd

import android.content.Context
import android.text.TextUtils
import com.melrerel.base.utils.MLog
import com.brirorex.printer.jxsdk.JXPrinter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.reflect.full.functions

data class WriteConfigCmd(
    val model: WriteCmdModel,
    var param: String
) : ExecutableCmd<Boolean> {

    private val mTag = "CmdResult"

    /**
     * Outcome of the latest execute, read back by getResult.
     */
    private var mResult: Boolean = false

    override fun execute(printer: JXPrinter): Boolean {

        // Reset first so that a failed lookup or a thrown call reports false instead of an earlier
        // run's result.
        mResult = false

        val methodName = findMethodById(model.id)
        if (methodName == null) {
            MLog.f(mTag, "findMethodById 失败,id=" + model.id + ",param=" + param)
            return mResult
        }

        try {
            val functions = printer::class.functions
            // Every member function with a matching name is called, including inherited ones, and
            // call takes the receiver as its first argument.
            functions.forEach {
                if (it.name == methodName) {
                    // Null sides are dropped from the argument list, so paramBefore=1 with
                    // paramAfter=null gives call(printer, 1, param).
                    val result: Any?
                    if (model.paramBefore == null && model.paramAfter == null) {
                        result = it.call(printer, param)
                    } else if (model.paramBefore != null && model.paramAfter == null) {
                        result = it.call(printer, model.paramBefore, param)
                    } else if (model.paramBefore == null && model.paramAfter != null) {
                        result = it.call(printer, param, model.paramAfter)
                    } else {
                        result = it.call(printer, model.paramBefore, param, model.paramAfter)
                    }
                    MLog.d(mTag, "method execute result=" + result)
                    if (result is Boolean) {
                        mResult = result
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from call, such as a mismatched argument count, are logged, and the
            // current mResult is returned.
            MLog.e(mTag, "execute cmd exception " + e.message)
            e.printStackTrace()
        }
        return mResult
    }

    override fun getResult(context: Context): Boolean {
        return mResult
    }

    fun checkFormatError(): String? {
        // An empty param skips every check and counts as valid, as does any paramBefore value not
        // listed below.
        if (!TextUtils.isEmpty(param)) {
            when {
                model.paramBefore == 1 -> {
                    val mNewParam = param.uppercase()
                    var bIsSnLength: Boolean

                    bIsSnLength = (mNewParam.startsWith("PG") && mNewParam.length == 12)
                            || (mNewParam.startsWith("90") && mNewParam.length == 14)

                    // With this OR, any value of at most 15 characters passes, which already
                    // includes both prefixed forms, while a 16-character value fails.
                    bIsSnLength = bIsSnLength || (mNewParam.length <= 15)

                    if (!bIsSnLength) {
                        return "SN格式或长度错误"
                    }
                }
                model.paramBefore == 2 -> {
                    // SimpleDateFormat is lenient by default, so an out-of-range month or day
                    // rolls over rather than failing.
                    val df = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        val parseSuccess = df.parse(param)
                        val cmpCal = Calendar.getInstance()
                        // Sets year 2020, month 0 (January) and day 1 while keeping the current
                        // time of day.
                        cmpCal[2020, 0] = 1

                        if (parseSuccess.time < cmpCal.timeInMillis) {
                            return "生产日期应晚于2020-01-01"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return "日期格式错误，应为YYYY-MM-DD格式"
                    }
                }
                model.paramBefore == 11 -> {
                    // checkLength counts GBK bytes, so each Chinese character takes two: five fit
                    // in 10 bytes, but six do not.
                    if (!checkLength(10)) {
                        return "蓝牙名称长度过长"
                    }
                }
                model.paramBefore == 4 -> {
                    if (!checkLength(15)) {
                        return "品牌名称长度过长"
                    }
                }
                model.paramBefore == 5 -> {
                    if (!checkLength(15)) {
                        return "型号长度过长"
                    }
                }
                model.paramBefore == 12 -> {
                    if (!checkLength(15)) {
                        return "蓝牙匹配密码长度过长"
                    }
                }
                model.paramBefore == 32 -> {
                    if (!checkLength(31)) {
                        return "wifi密码长度过长"
                    }
                }
                model.paramBefore == 31 -> {
                    if (!checkLength(31)) {
                        return "wifi名称长度过长"
                    }
                }
                model.paramBefore == 3 -> {
                    if (!checkLength(31)) {
                        return "网址长度过长"
                    }
                }
                model.paramBefore == 33 -> {
                    if (!isIPFormat()) {
                        return "IP格式错误"
                    }
                }
                model.paramBefore == 35 -> {
                    if (!isIPFormat()) {
                        return "网关格式错误"
                    }
                }
                model.paramBefore == 34 -> {
                    if (!isIPFormat()) {
                        return "子网掩码格式错误"
                    }
                }
                model.paramBefore == 36 -> {
                    if (!isIPFormat()) {
                        return "DNS格式错误"
                    }
                }
            }

        }
        return null
    }

    private fun checkLength(maxLen: Int): Boolean {
        try {
            // A failed GBK encoding counts as too long.
            val bytes: ByteArray = param.toByteArray(charset("GBK"))
            MLog.d(mTag, "$param bytes count is ${bytes.size}")
            return bytes.size <= maxLen
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun isIPFormat(): Boolean {
        val pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
        val matcher = pattern.matcher(param)

        return matcher.matches()
    }

    override fun setResult() = true

    /**
     * Only id 1000 has a method name, and any other id returns null, so execute logs it and
     * returns false.
     */
    override fun findMethodById(id: Int): String? {
        when (id) {
            1000 ->
                return "gj_set_configuration"
        }
        return null
    }
}
