/*
 * Shows the app version and two links that open an overlay holding text read from the raw privacy
 * or protocol resource. A tap goes through onClick to protocolClick. protocolClick starts the
 * read, titles the overlay with the tapped link's label and shows the overlay. The text arrives
 * later through setProtocolContent. The overlay's back button hides it again and leaves the
 * activity open.
 */
package com.melrerel.label.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.BaseActivity
import com.melrerel.base.widgets.ReadTXT
import com.melrerel.label.R
import com.melrerel.label.databinding.ActivityAboutBinding

class AboutActivity : BaseActivity(), View.OnClickListener {
    private lateinit var bd : ActivityAboutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bd = DataBindingUtil.setContentView(this,R.layout.activity_about)
        setLayout()
    }

     private fun setLayout() {
         bd.tvAboutPrivacy.setOnClickListener(this)
         bd.tvAboutProtocol.setOnClickListener(this)

         bd.titleProtocolBar.setOnBackClickListener(object : View.OnClickListener {
             override fun onClick(v: View?) {
                 bd.llLoginProtocol.visibility = View.GONE
             }
         })

         //version
         val info = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
         // versionName comes from this app's own package info, read with no extra flags.
         bd.tvAboutVersion.text = "Version  ${info.versionName}"
    }

    override fun onClick(v: View?) {
        // Matches on the clicked view's identity; clicks from any other view do nothing.
        when(v){
            bd.tvAboutPrivacy ->{
                protocolClick(0)
            }
            bd.tvAboutProtocol ->{
                protocolClick(1)
            }
        }
    }

    /**
     * 0 selects the privacy text; any other value selects the protocol text.
     */
    private fun protocolClick(protocolType: Int) {
        if (protocolType == 0) {
            loadPrivacyContent()
            bd.titleProtocolBar.setTitle(bd.tvAboutPrivacy.text.toString())
        } else {
            loadProtocolContent()
            bd.titleProtocolBar.setTitle(bd.tvAboutProtocol.text.toString())
        }
        // The overlay becomes visible right away, before the read completes, so the text appears
        // once the listener delivers it.
        bd.llLoginProtocol.visibility = View.VISIBLE
    }

    private fun loadPrivacyContent() {
        ReadTXT(mContext, R.raw.privacy, object : ReadTXT.OnCompletionListener {
            override fun onCompleted(result: String) {
                setProtocolContent(result)
            }
        }).read()
    }

    private fun loadProtocolContent() {
        ReadTXT(mContext, R.raw.protocol, object : ReadTXT.OnCompletionListener {
            override fun onCompleted(result: String) {
                setProtocolContent(result)
            }
        }).read()
    }

    private fun setProtocolContent(result: String) {
        // Posts to the UI thread so the TextView is updated there, whichever thread the read
        // listener runs on.
        runOnUiThread { bd.tvLoginProtocolContent.text = result }
    }

}
