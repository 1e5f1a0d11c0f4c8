/*
 * Maps the short language codes of LanguageType to Locales and applies them to a context's
 * resources. changeAppLanguage rewrites the current configuration in place. attachBaseContext
 * returns the context to use: from Android 7.0 a new configuration context with a one-entry locale
 * list, below that the same context with its resources updated. applyOverrideConfiguration copies
 * the current resource configuration into an override while keeping the override's uiMode.
 */
package com.melrerel.base.utils

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import java.util.Locale

object LanguageUtil {

    private val TAG = LanguageUtil::class.java.simpleName

    /**
     * 切换应用的语言
     * @param context
     * @param newLanguage 新的语言
     */
    fun changeAppLanguage(context: Context, newLanguage: String) {
        // An empty code leaves the locale untouched. A non-empty unknown code falls through to the
        // device default in getLocaleByLanguage.
        if (TextUtils.isEmpty(newLanguage)) {
            return
        }
        //本地语言设置
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(getLocaleByLanguage(newLanguage))
        // The configuration object belongs to resources and is mutated directly, then pushed back
        // so later lookups resolve for the new locale.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }


    /**
     * 根据语言获取对应的Locale
     *
     * @param language 语言简写
     */
    fun getLocaleByLanguage(language: String): Locale {
        var locale = Locale.SIMPLIFIED_CHINESE
        // The when covers every input, so the initial value is always replaced. For example, "tw"
        // gives Locale.TRADITIONAL_CHINESE, while "system" or "fr" gives Locale.getDefault().
        locale = when (language) {
            LanguageType.CHINESE.language -> {
                Locale.SIMPLIFIED_CHINESE
            }
            LanguageType.ENGLISH.language -> {
                Locale.ENGLISH
            }
            LanguageType.CHINESE_TW.language -> {
                Locale.TRADITIONAL_CHINESE
            }
            else -> {
                Locale.getDefault()
            }
        }
        return locale
    }


    fun attachBaseContext(context: Context, language: String): Context {
        //版本>=7.0则需要调用此方法修改语言，系统default locale才能生效，否则不用该方法也可以。
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, language)
        } else {
            updateConfiguration(context, language)
        }
    }

    /**
     * 用当前资源配置覆盖传入的配置，保留其uiMode
     * @param context Context
     * @param overrideConfiguration Configuration
     * @return Configuration
     */
    fun applyOverrideConfiguration(context: Context, overrideConfiguration: Configuration?): Configuration? {
        if (overrideConfiguration != null) {
            // uiMode is saved first because setTo overwrites every field, including the night-mode
            // bits.
            val uiMode = overrideConfiguration.uiMode
            val resources = context.resources
            overrideConfiguration.setTo(resources.configuration)
            // Restores the saved uiMode so the override keeps its own day or night setting.
            overrideConfiguration.uiMode = uiMode
        }
        return overrideConfiguration
    }

    /**
     * 更新区域设置
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        val resources = context.resources
        val locale = getLocaleByLanguage(language)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // A single-entry LocaleList leaves no other preferred locales as resource fallbacks.
        configuration.setLocales(LocaleList(locale))
        // The calls above also mutate resources' own configuration object. The returned context is
        // the one built from the new locale.
        return context.createConfigurationContext(configuration)
    }

    /**
     * 更新区域设置
     */
    private fun updateConfiguration(context: Context, language: String): Context {
        val resources = context.resources
        val locale = getLocaleByLanguage(language)
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        // Configuration.setLocale exists only from API 17, so older versions assign the locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        context.resources.updateConfiguration(configuration, displayMetrics)
        // Returns the caller's own context, whose resources now carry the new locale.
        return context
    }
}
