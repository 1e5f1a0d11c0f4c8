/*
 * The "mine" tab screen, which sends taps on its rows to other screens through RouterService
 * paths. Whether the user is logged in is read from AppConfig.token on every click and every
 * resume, and is never cached here. onCreateView connects the clicks and sets whether the shop row
 * shows. onResume redraws the header from AppConfig, so a login or logout done on another screen
 * shows once the user comes back.
 */
package com.melrerel.label.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.melrerel.base.AppConfig
import com.melrerel.base.BindingFragment
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.label.R
import com.melrerel.label.databinding.FragmentMineBinding

class MineFragment : BindingFragment<FragmentMineBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Picks the branch by comparing the clicked view with the binding's fields. A null view, or
     * one not listed, does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            bd.flInfoPrinter -> {
                //打印机
                RouterService.getInstance().jump(mContext, "/device/config")
            }
            bd.llMineInfoId -> {
                //登录
                MLog.d(mTag, "点击登录，跳转前")
                // A null or empty token counts as logged out, which sends the user to login.
                // Otherwise the header opens the same route as the settings row.
                if (AppConfig.token.isNullOrEmpty()){
                    RouterService.getInstance().jump(mContext, "/user/login")
                }else{
                    RouterService.getInstance().jump(mContext, "/user/set")
                }
            }
            bd.flInfoShop -> {
                //商城
                val title = getString(R.string.title_shop)
                // The web route gets the page address under "url" and the toolbar text under
                // "title".
                val bundle = Bundle()
                bundle.putString("url", "https://shop.example/wscshop/showcase/homepage?kdt_id=00000000")
                bundle.putString("title", title)
                RouterService.getInstance().jump(mContext, "/base/web", bundle)
            }
            bd.flInfoPhone -> {
                //电话
                val dialog = ConfirmDialog(mContext, R.string.dialog_title_phone, R.string.dialog_content_phone, object : ConfirmDialog.SimpleOnClickListener {
                    override fun onPositive(view: View?): Boolean {
                        // ACTION_DIAL only fills in the number in the dialer, so the user still
                        // has to place the call.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mContext.startActivity(intent)
                        MLog.d(mTag, "拨打服务热线")
                        return false
                    }
                })
                dialog.setAction(true)
                dialog.show()
            }
            bd.flInfoSet -> {
                //设置
                MLog.d(mTag, "点击设置，跳转前")
                RouterService.getInstance().jump(mContext, "/user/set");
            }
            bd.flInfoSuggestion -> {
                //建议
                if (TextUtils.isEmpty(AppConfig.token)) {
                    toast(R.string.toast_login_first);
                } else {
                    RouterService.getInstance().jump(mContext, "/app/suggestion");
                }
            }
            bd.flInfoHelp -> {
                //帮助
                RouterService.getInstance().jump(mContext, "/app/help")
            }
        }

    }

    override fun onCreateView(bd: FragmentMineBinding) {
        // Makes this fragment the binding's click handler, so the row clicks bound in the layout
        // reach onClick.
        bd.clickHandler = this
        mContext.packageManager.getPackageInfo(mContext.packageName, 0)
        // The shop row shows only when Utils.isChinese() is true. Otherwise GONE also removes its
        // space from the layout.
        if (Utils.isChinese()) {
            bd.flInfoShop.visibility = View.VISIBLE
        } else {
            bd.flInfoShop.visibility = View.GONE
        }
    }

    /**
     * Runs each time the fragment comes back to the foreground, not only on the first display.
     */
    override fun onResume() {
        super.onResume()
        getUserName()
    }

    /**
     * Both branches load the avatar from AppConfig.headimgurl, even when logged out. Logged out
     * shows fixed prompt strings; logged in shows the nickname above the username.
     */
    private fun getUserName() {
        if (AppConfig.token.isNullOrEmpty()) {
            bd.tvMineFragmentLogin.text = getString(R.string.mine_login)
            bd.tvMineLoginDescription.text = getString(R.string.mine_login_description)
            ImageLoader.loadImageHead(mContext, AppConfig.headimgurl, bd.ivMineFragmentPhoto)
        }else{
            bd.tvMineFragmentLogin.text = AppConfig.nickname
            bd.tvMineLoginDescription.text = AppConfig.username
            ImageLoader.loadImageHead(mContext, AppConfig.headimgurl, bd.ivMineFragmentPhoto)
        }

    }
}
