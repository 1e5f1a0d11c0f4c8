/*
 * Hosts a zxing CaptureFragment for QR scanning and returns the outcome to the caller. onCreate
 * reads the title and hint from the launching intent, gives the fragment a custom scan layout and
 * an analyze callback, and places it in fl_my_container. The callback writes result_type and
 * result_string into the result intent and finishes. Success and failure both report RESULT_OK, so
 * callers must tell them apart by result_type: 1 carries the decoded text, and 2 carries an empty
 * string.
 */
package com.melrerel.base.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.melrerel.base.BaseActivity
import com.melrerel.base.R
import com.melrerel.base.databinding.ActivityProductCaptureBinding
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 *
 * 二维码扫描类
 *
 */
class ProductCaptureActivity : BaseActivity() {
    private lateinit var bd: ActivityProductCaptureBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this, R.layout.activity_product_capture)
        // getStringExtra returns null when the caller did not supply the key.
        val title = intent.getStringExtra(EXTRA_KEY_TITLE)
        bd.titleBar.setTitle(title)
        bd.tvHint.text = intent.getStringExtra(EXTRA_KEY_HINT)
        /**
         * 二维码解析回调函数
         */
        val analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
            override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("result_type", 1)
                bundle.putString("result_string", result)
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onAnalyzeFailed() {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putInt("result_type", 2)
                bundle.putString("result_string", "")
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        val captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_product_capture, 0)
        captureFragment.setAnalyzeCallback(analyzeCallback)
        // commitAllowingStateLoss lets the transaction go ahead even after state has been saved,
        // instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.fl_my_container, captureFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Keys that callers use when putting extras on the intent that starts this screen.
     */
    companion object {
        /**
         * 界面标题的key
         */
        const val EXTRA_KEY_TITLE = "key_title"

        /**
         * 界面提示信息的key
         */
        const val EXTRA_KEY_HINT = "key_hint"
    }
}
