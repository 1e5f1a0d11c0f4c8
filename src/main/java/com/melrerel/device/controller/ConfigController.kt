/*
 * ConfigController supplies the app with two lists. One is the write-command groups parsed from a
 * JSON asset and cached per model. The other is a fixed list of read items that pair localized
 * labels with read commands. Both lists are kept with the AppConfig.locale value current when they
 * were built, and are rebuilt once that value changes. getConfig(context, model) must run first:
 * it sets the current model and fills the cache that the no-argument getConfig() reads. The config
 * cache is guarded by locking mConfigMap, while the read-item list is built without any lock.
 */
package com.melrerel.device.controller

import android.content.Context
import android.util.ArrayMap
import com.alibaba.fastjson.JSON
import com.melrerel.base.AppConfig
import com.melrerel.base.R
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.device.controller.model.cmd.CmdReadItemModel
import com.melrerel.device.controller.model.cmd.CmdWriteGroupModel
import com.melrerel.device.controller.model.cmd.ReadConfigCmd
import com.melrerel.device.controller.model.cmd.ReadFontCmd
import com.melrerel.device.controller.model.cmd.ReadGroupConfigCmd
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class ConfigController {
    companion object {
        const val MIN_UPGRADE_FIRMWARE_VERSION = "V3.0"

        /**
         * The check is a case-sensitive prefix test rather than a numeric comparison. For example,
         * "V2.9" returns false and "V3.1" returns true. "V10.0" also returns true, and so does a
         * lowercase "v2.1", because neither starts with one of the three rejected prefixes.
         */
        fun isSupportUpgrade(version: String): Boolean {
            return !(version.startsWith("V0.") || version.startsWith("V1.") || version.startsWith("V2."))
        }

        /**
         * All callers share one ConfigController, created through Holder's class initialization,
         * which the JVM runs only once.
         */
        val instance = Holder.instance
    }

    private object Holder {
        val instance = ConfigController()
    }

    private val mTag = "ConfigController"
    /**
     * Maps each model to its parsed groups and also serves as the lock for every read and write of
     * this map and of mConfigLocales. ArrayMap itself does no locking.
     */
    private val mConfigMap = ArrayMap<String, List<CmdWriteGroupModel>>()
    /**
     * Built on the first getReadItems call; reading it before that call would throw, which is why
     * getReadItems checks isInitialized.
     */
    private lateinit var mReadItems: List<CmdReadItemModel>
    /**
     * Starts as "X30" and is overwritten by each getConfig(context, model) call, even when that
     * call fails to load anything.
     */
    var model = "X30"
    /**
     * Holds the locale under which mReadItems was last built; getReadItems compares it with
     * AppConfig.locale to decide whether to rebuild.
     */
    private var local: String? = ""
    /**
     * Holds, per model, the AppConfig.locale value recorded when that model's list was parsed.
     */
    private val mConfigLocales = ArrayMap<String, String?>()

    fun getConfig(context: Context, model: String): List<CmdWriteGroupModel>? {
        // The assignment happens before the lock is taken and before parsing succeeds, so a
        // concurrent getConfig() may look up this model and find nothing yet.
        this.model = model
        synchronized(mConfigMap) {
            // The cache is keyed by model, but a cached list is read again whenever the locale
            // stored for that model is empty or differs from AppConfig.locale. That locale is
            // recorded by parseConfig each time it stores a list.
            if (mConfigMap[model] == null) {
                // A null return means nothing was cached and the asset could not be loaded or
                // parsed.
                if (!parseConfig(context, model)) {
                    return null
                }
            } else if (mConfigLocales[model].isNullOrEmpty() || mConfigLocales[model] != AppConfig.locale) {
                if (!parseConfig(context, model)) {
                    return null
                }
            }
            // After a successful parse, this entry is the freshly stored list.
            return mConfigMap[model]
        }
    }

    /**
     * This read takes the map lock. It returns null until getConfig(context, model) has stored a
     * list for the current model.
     */
    fun getConfig(): List<CmdWriteGroupModel>? {
        synchronized(mConfigMap) {
            return mConfigMap[model]
        }
    }

    /**
     * The asset is chosen only by Utils.isChinese(); the model argument only picks the cache slot,
     * so every model is given the same file content. Callers must hold the mConfigMap lock, as
     * getConfig does, because this method writes both maps. It returns true only when a non-null
     * list was stored.
     */
    private fun parseConfig(context: Context, model: String): Boolean {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        var success = false
        try {
            val sb = StringBuilder()
            // The file choice depends on Utils.isChinese(), while the decision to reparse depends
            // on AppConfig.locale, so these two values should agree for a reparse to change the
            // result.
            val assertFileName: String = if (Utils.isChinese()) {
                "config_write.json"
            } else {
                "config_write_en.json"
            }
            inputStream = context.assets.open(assertFileName)
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            while (line != null) {
                // Lines are joined without separators, which leaves the JSON valid because line
                // breaks in JSON are only whitespace.
                sb.append(line)
                line = reader.readLine()
            }
            // Malformed JSON throws and is handled by the catch below, leaving both maps
            // unchanged.
            val parseObject = JSON.parseArray(sb.toString(), CmdWriteGroupModel::class.java)
            if (parseObject != null) {
                // The list and its locale are stored together, so a later getConfig can tell
                // whether the cached list matches the current locale.
                mConfigMap[model] = parseObject
                mConfigLocales[model] = AppConfig.locale
                MLog.d(mTag, model + "\u914d\u7f6e\u89e3\u6790\u5b8c\u6210")
                success = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e(mTag, e.message)
        } finally {
            try {
                // Both closes sit in one try, so if closing inputStream throws, reader is not
                // closed. Closing reader also closes the same stream a second time, which a stream
                // treats as a no-op.
                inputStream?.close()
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                MLog.e(mTag, e.message)
            }
        }
        return success
    }

    /**
     * Returns a list of 29 items, each holding a group label, an item label and the command that
     * reads that value. The list is cached until AppConfig.locale differs from the locale it was
     * built with. The method takes no lock, so concurrent first calls may each build a list, and
     * the last assignment wins.
     */
    fun getReadItems(context: Context): List<CmdReadItemModel> {
        if (!this::mReadItems.isInitialized) {
            // Items of the same group label sit next to each other, in the order shown. The
            // numeric arguments are passed to the command constructors exactly as written.
            val list = arrayListOf(
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_firmware_version), ReadConfigCmd(1001, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_sn), ReadConfigCmd(1000, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_create_time), ReadConfigCmd(1000, 2)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_font_msg), ReadFontCmd()),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_optical_coupling_with_paper), ReadGroupConfigCmd(1004, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_optical_coupling_no_paper), ReadGroupConfigCmd(1004, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_temperature_tph), ReadGroupConfigCmd(1006, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_cell_voltage), ReadGroupConfigCmd(1006, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_shut_down_num), ReadGroupConfigCmd(1005, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_uncap_num), ReadGroupConfigCmd(1005, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_print_length), ReadGroupConfigCmd(1005, 2)),
                CmdReadItemModel(context.getString(R.string.cmd_print_configuration), context.getString(R.string.cmd_print_quality), ReadConfigCmd(1000, 22)),
                CmdReadItemModel(context.getString(R.string.cmd_print_configuration), context.getString(R.string.cmd_print_black), ReadConfigCmd(1000, 21)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_name), ReadConfigCmd(1000, 11)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_matching_password), ReadConfigCmd(1000, 12)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_mac_address), ReadConfigCmd(1001, 1005)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_suffix), ReadConfigCmd(1000, 16)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_password_support), ReadConfigCmd(1000, 13)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_wx_support), ReadConfigCmd(1000, 18)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_one_to_more_support), ReadConfigCmd(1000, 17)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_wifi_name), ReadConfigCmd(1000, 31)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_wifi_password), ReadConfigCmd(1000, 32)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_password_type), ReadConfigCmd(1000, 37)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_com_port), ReadConfigCmd(1000, 42)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_ip_type), ReadConfigCmd(1000, 38)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_static_ip), ReadConfigCmd(1000, 33)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_gateway), ReadConfigCmd(1000, 35)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_subnet_mask), ReadConfigCmd(1000, 34)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_device_dns), ReadConfigCmd(1000, 36))
            )
            // The locale is recorded so the list is rebuilt when the app language changes.
            mReadItems = list
            // Set here so the else-if branch can detect a later locale change.
            local = AppConfig.locale
        } else if (local.isNullOrEmpty() || local != AppConfig.locale) {
            // Rebuild the labels when the app locale has changed
            val list = arrayListOf(
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_firmware_version), ReadConfigCmd(1001, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_sn), ReadConfigCmd(1000, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_create_time), ReadConfigCmd(1000, 2)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_font_msg), ReadFontCmd()),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_optical_coupling_with_paper), ReadGroupConfigCmd(1004, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_optical_coupling_no_paper), ReadGroupConfigCmd(1004, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_temperature_tph), ReadGroupConfigCmd(1006, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_configuration), context.getString(R.string.cmd_cell_voltage), ReadGroupConfigCmd(1006, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_shut_down_num), ReadGroupConfigCmd(1005, 0)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_uncap_num), ReadGroupConfigCmd(1005, 1)),
                CmdReadItemModel(context.getString(R.string.cmd_machine_user), context.getString(R.string.cmd_print_length), ReadGroupConfigCmd(1005, 2)),
                CmdReadItemModel(context.getString(R.string.cmd_print_configuration), context.getString(R.string.cmd_print_quality), ReadConfigCmd(1000, 22)),
                CmdReadItemModel(context.getString(R.string.cmd_print_configuration), context.getString(R.string.cmd_print_black), ReadConfigCmd(1000, 21)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_name), ReadConfigCmd(1000, 11)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_matching_password), ReadConfigCmd(1000, 12)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_mac_address), ReadConfigCmd(1001, 1005)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_device_suffix), ReadConfigCmd(1000, 16)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_password_support), ReadConfigCmd(1000, 13)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_wx_support), ReadConfigCmd(1000, 18)),
                CmdReadItemModel(context.getString(R.string.cmd_device_configuration), context.getString(R.string.cmd_one_to_more_support), ReadConfigCmd(1000, 17)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_wifi_name), ReadConfigCmd(1000, 31)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_wifi_password), ReadConfigCmd(1000, 32)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_password_type), ReadConfigCmd(1000, 37)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_com_port), ReadConfigCmd(1000, 42)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_ip_type), ReadConfigCmd(1000, 38)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_static_ip), ReadConfigCmd(1000, 33)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_gateway), ReadConfigCmd(1000, 35)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_subnet_mask), ReadConfigCmd(1000, 34)),
                CmdReadItemModel(context.getString(R.string.cmd_wifi_configuration), context.getString(R.string.cmd_device_dns), ReadConfigCmd(1000, 36))
            )
            // A new list is assigned rather than the old one modified, so a caller still holding
            // the previous list keeps its old labels.
            mReadItems = list
            local = AppConfig.locale
        }
        // The returned list is the cached instance itself, so every caller gets the same object
        // until the next rebuild.
        return mReadItems
    }
}
