/*
 * Settings screen with a login/logout button, links to the about and language pages, and clearing
 * of cached images and download templates along with a display of the remaining size. setLayout
 * stores the app images directory in clearImgPath and shows its size. The clear handler then
 * reuses that path to delete content and recompute the size shown.
 */
package com.melrerel.user.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.melrerel.base.AppConfig
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.FileSizeUtils
import com.melrerel.base.utils.FileUtils
import com.melrerel.user.R
import com.melrerel.user.databinding.ActivityUserSettingBinding
import com.melrerel.user.date.UserUtil
import java.io.File

class UserSettingActivity : BaseActivity(), View.OnClickListener {
	private lateinit var bd: ActivityUserSettingBinding
	/**
	 * Assigned in setLayout; the clear handler builds its delete path from this value.
	 */
	private var clearImgPath = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		bd = DataBindingUtil.setContentView(this, R.layout.activity_user_setting)

		setLayout()
	}


	private fun setLayout() {
		clearImgPath = FileUtils.getAppImagesDir(mContext)
		bd.btSetLogout.setOnClickListener(this)

		bd.flInfoAbout.setOnClickListener(this)
		bd.flLanguage.setOnClickListener(this)

		//退出按钮
		if (AppConfig.token.isNullOrEmpty()) {
			//无账号登录
			bd.btSetLogout.text = getString(com.melrerel.base.R.string.cloud_page_load_status_button_1)
			bd.btSetLogout.visibility = View.GONE

		} else {
			bd.btSetLogout.text = getString(com.melrerel.base.R.string.user_button)
			bd.btSetLogout.visibility = View.VISIBLE
		}

		//获取缓存大小
		val fileSize = FileSizeUtils.getAutoFileOrFilesSize(clearImgPath)
		bd.tvInfoClearSize.text = fileSize
		bd.flInfoClear.setOnClickListener(this)

	}

	override fun onClick(v: View?) {
		when (v) {
			// The token is read again at click time rather than trusting the text that setLayout
			// set.
			bd.btSetLogout -> if (AppConfig.token.isNullOrEmpty()) {
				//跳转登录界面
				RouterService.getInstance().jump(mContext, "/user/login")
			} else {
				UserUtil.logout(mContext)
				finish()
			}
			bd.flInfoAbout -> {
				RouterService.getInstance().jump(mContext, "/app/about")
			}
			bd.flLanguage -> {
				RouterService.getInstance().jump(mContext, "/app/language")
			}
			// Both deletions run on the main thread between showing and hiding the dialog. The
			// size label is then recomputed from the same images directory.
			bd.flInfoClear -> {
				showProgressDialog(R.string.mine_info_clear)
				FileUtils.DeleteFolder(clearImgPath + File.separator + Const.img)
				//清除下载模板目录
				FileUtils.DeleteFolder(FileUtils.getDownloadTemplateDir(mContext))
				hideProgressDialog()
				val fileSize = FileSizeUtils.getAutoFileOrFilesSize(clearImgPath)
				bd.tvInfoClearSize.text = fileSize
				toast(R.string.mine_info_clear_success)
			}
		}
	}

}
