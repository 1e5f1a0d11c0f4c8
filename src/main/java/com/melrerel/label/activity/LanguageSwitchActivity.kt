/*
 * Language picker screen with three rows: follow the system, Chinese and English. On open, setView
 * marks the row matching AppConfig.locale and sets the title text. A click passes the chosen
 * language string to changeLanguage, which stores it in SpUtils and AppConfig. On API 23 and lower
 * it then restarts from MainActivity in a fresh task. On newer versions it recreates activities
 * through ActivityStackManager and refreshes this screen with setView.
 */
package com.melrerel.label.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.utils.ActivityStackManager
import com.melrerel.base.utils.LanguageType
import com.melrerel.base.utils.LanguageUtil
import com.melrerel.base.utils.SpUtils
import com.melrerel.label.R
import com.melrerel.label.databinding.ActivityLanguageSwitchBinding
import java.util.Locale

/**
 * Serves as the click listener for all three rows, with onClick telling them apart.
 */
class LanguageSwitchActivity : BaseActivity(), View.OnClickListener {
    private lateinit var bd: ActivityLanguageSwitchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_language_switch)

        setLayout()
    }

    private fun setLayout() {
        bd.flFollowTheSystem.setOnClickListener(this)
        bd.flLanguageChinese.setOnClickListener(this)
        bd.flLanguageEnglish.setOnClickListener(this)
        //页面展示
        val mLocale = AppConfig.locale
        setView(mLocale)
    }

    /**
     * Compares type with the LanguageType language strings, so null or any unmatched value leaves
     * every view as the layout set it.
     */
    private fun setView(type: String?) {
        // In system mode the labels follow the device locale: language zh with country TW gives
        // traditional text, any other zh gives simplified text, and every other language gives
        // English.
        if (type == LanguageType.SYSTEM.language) {
            val current = Locale.getDefault()
            if (current.language == LanguageType.CHINESE.language) {
                if (Locale.getDefault().country == "TW") {
                    bd.titleBar.setTitle("語言切換")
                    bd.textFollowTheSystem.text = "跟隨系統"
                } else {
                    bd.titleBar.setTitle("语言切换")
                    bd.textFollowTheSystem.text = "跟随系统"
                }
            } else {
                bd.textFollowTheSystem.text = "Following System"
                bd.titleBar.setTitle("Language")
            }
            bd.imgFollowTheSystem.visibility = View.VISIBLE
            bd.imgLanguageChinese.visibility = View.GONE
            bd.imgLanguageEnglish.visibility = View.GONE
        } else if (type == LanguageType.CHINESE.language) {
            // The Chinese and English branches change only the check marks and title and leave the
            // follow-system label untouched.
            bd.imgFollowTheSystem.visibility = View.GONE
            bd.imgLanguageChinese.visibility = View.VISIBLE
            bd.imgLanguageEnglish.visibility = View.GONE
            bd.titleBar.setTitle("语言切换")
        } else if (type == LanguageType.ENGLISH.language) {
            bd.imgFollowTheSystem.visibility = View.GONE
            bd.imgLanguageChinese.visibility = View.GONE
            bd.imgLanguageEnglish.visibility = View.VISIBLE
            bd.titleBar.setTitle("Language")
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the binding's rows, so a click from any other view
        // does nothing.
        when {
            v === bd.flFollowTheSystem -> {
                changeLanguage(LanguageType.SYSTEM.language)
            }
            v === bd.flLanguageChinese -> {
                changeLanguage(LanguageType.CHINESE.language)
            }
            v === bd.flLanguageEnglish -> {
                changeLanguage(LanguageType.ENGLISH.language)
            }
        }
    }

    private fun changeLanguage(language: String) {
        //低于android 8 进行语言切换
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LanguageUtil.changeAppLanguage(this, language)
        }

        //保存语言
        val spUtils = SpUtils(this)
        // The choice is written both to SpUtils storage and to the in-memory AppConfig.locale,
        // which setLayout reads on the next open.
        spUtils.screenLanguage = language
        AppConfig.locale = language
        // The two branches split at API 23 (M). For example, API 23 restarts the app from
        // MainActivity, while API 24 takes the recreate branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity in a new
            // task.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            ActivityStackManager.getInstance().killAllActivity()
        } else {
            ActivityStackManager.getInstance()
                .recreateAllActivity(LanguageSwitchActivity::class.java)
            // Refreshes this screen's check marks and title for the new language.
            setView(language)
        }
    }
}
