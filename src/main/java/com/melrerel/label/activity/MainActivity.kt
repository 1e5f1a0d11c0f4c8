/*
 * Hosts the two bottom tabs, the printer connection status and the entry buttons of the home
 * screen. onCreate binds the layout, initialises templates and wires the views through setLayout
 * before starting the printer manager, reconnecting when a device is already known. Bluetooth
 * callbacks inherited from BaseActivity feed setConnectState, which keeps the global
 * AppConfig.isConnected flag and the two status views in step. Tab switching goes through showTab,
 * which restyles the tab buttons, sets the title and shows one lazily created fragment while
 * hiding the rest in a single transaction.
 */
package com.melrerel.label.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.melrerel.base.AppConfig
import com.melrerel.base.AppConstants
import com.melrerel.base.BaseActivity
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.device.controller.PrinterManager
import com.melrerel.label.R
import com.melrerel.label.databinding.ActivityMainBinding
import com.melrerel.template.controller.TemplateManager
import com.umeng.analytics.MobclickAgent
import kotlin.system.exitProcess

/**
 * App主页面，分为标签页切换按钮+created+tab页面三个部分
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    private lateinit var bd: ActivityMainBinding

    /**
     * 底部导航项，fragment按路由路径懒加载
     */
    inner class NavigationItem(val title: Int, val activeResId: Int, val inactiveResId: Int, val fragmentPath: String) {
        /**
         * Resolved through the router on the first read and cached in the backing field; if the
         * lookup throws or yields null, the field stays null and the next read tries again.
         */
        var fragment: Fragment? = null
            get() {
                if (null == field) {
                    try {
                        field = RouterService.getInstance().findFragment(fragmentPath, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                return field
            }
    }

    /**
     * 初始主页和个人中心
     */
    private val mTabs = arrayOf(
            NavigationItem(R.string.tab_title_main,
                    R.drawable.common_tab_function_s, R.drawable.common_tab_function_n, "/app/tabMain"),
            NavigationItem(R.string.tab_title_user,
                    R.drawable.common_tab_mine_s, R.drawable.common_tab_mine_n, "/app/tabMine"))
    /**
     * 默认主页
     */
    private var mDefaultTabPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //DataBindingUtil绑定页面R.layout.activity_main, binding是内容和文件之间的桥梁
        bd = DataBindingUtil.setContentView(this, R.layout.activity_main)
        //模版初始化
        TemplateManager.instance.init()
        // Runs before the printer manager is set up, so the status views first reflect whatever
        // AppConfig.isConnected already holds; later Bluetooth callbacks update them.
        setLayout()
        //打印机连接
        PrinterManager.getInstance().init(applicationContext)
        //已有打印机设备时重新连接
        if (null != PrinterManager.getInstance().printerDevice) {
            // newTime comes before connectDevice here and again on an unexpected disconnect.
            PrinterManager.getInstance().newTime()
            PrinterManager.getInstance().connectDevice()
        }
        // The shop entry is offered only when Utils.isChinese() is true; otherwise it is GONE and
        // takes no layout space.
        if (Utils.isChinese()) {
            bd.tvShop.visibility = View.VISIBLE
        } else {
            bd.tvShop.visibility = View.GONE
        }
    }

    //打印机已连接
    override fun onConnect(device: BluetoothDevice?) {
        super.onConnect(device)
        setConnectState(true)
        PrinterManager.getInstance().isdisConnet = true
    }

    //打印机断开连接
    override fun onDisConnect(device: BluetoothDevice?) {
        super.onDisConnect(device)
        setConnectState(false)
        // A dropped connection is retried at once unless isNoConnet is set; with it set, the
        // status stays disconnected until the user reconnects from the connect page.
        if (!PrinterManager.getInstance().isNoConnet) {
            //重新连接
            PrinterManager.getInstance().newTime()
            PrinterManager.getInstance().connectDevice()
        }
    }

    override fun onStateOff() {
        super.onStateOff()
        // Bluetooth switched off shows as disconnected, but unlike onDisConnect no reconnect is
        // attempted.
        setConnectState(false)
    }

    /**
     * app没有连接上打印机，显示属于没有连接，否则显示可用
     */
    private fun setConnectState(connected: Boolean) {
        // The flag is global, so a recreated activity restores the same status in setLayout; after
        // each call exactly one of the connect button and the not-connected banner is visible.
        AppConfig.isConnected = connected
        if (connected) {
            //连接可用
            bd.llConnectBtn.visibility = View.VISIBLE
            bd.llNoConnectStatus.visibility = View.GONE
        } else {
            bd.llConnectBtn.visibility = View.GONE
            bd.llNoConnectStatus.visibility = View.VISIBLE
        }
    }

    /**
     * super is not called, so Back never closes the activity on its own; the dialog cannot be
     * dismissed by Back or an outside touch, and its positive action ends the whole process with
     * status 0.
     */
    override fun onBackPressed() {
        //显示弹窗提示
        val dialog = ConfirmDialog( this,
            0,
            R.string.warn_exit_app,
            object : ConfirmDialog.SimpleOnClickListener {
                //退出
                override fun onPositive(v: View): Boolean {
                    exitProcess(0)
                }
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setWarn(false)
        dialog.show()
    }

    /**
     * 设置属性+选中样式
     */
    private fun setTabSelected(selected: Boolean, tab: NavigationItem, tv: TextView, iv: ImageView) {
        if (selected) {
            tv.setTextColor(resources.getColor(R.color.primary_blue))
            iv.setImageResource(tab.activeResId)
        } else {
            tv.setTextColor(resources.getColor(R.color.headline))
            iv.setImageResource(tab.inactiveResId)
        }
    }

    /**
     * 如果选中主页和个人中心活动修改图片和字体颜色
     */
    private fun showTab(position: Int) {
        // Positions outside mTabs are ignored, so with two tabs only 0 and 1 reach the styling
        // below.
        if (position < 0 || position >= mTabs.size) {
            return
        }
        when (position) {
            0 -> {
                setTabSelected(true, mTabs[0], bd.tvHome, bd.ivHome)
                setTabSelected(false, mTabs[1], bd.tvMine, bd.ivMine)
            }
            1 -> {
                setTabSelected(false, mTabs[0], bd.tvHome, bd.ivHome)
                setTabSelected(true, mTabs[1], bd.tvMine, bd.ivMine)
            }
        }
        //记录当前位置
        mDefaultTabPosition = position
        //显示标题
        bd.tvMainTitle.text = when (position) {
            0 -> getString(R.string.app_name) //主页
            1 -> getString(R.string.tab_title_user) //我的
            else -> "错误页面"
        }
        //fragment为空时只记录错误
        val fragment = mTabs[position].fragment
        if (null != fragment) {
            val transaction = supportFragmentManager.beginTransaction()
            // A fragment is added to fl_container only on its first display and afterwards just
            // shown, so its state survives tab switches; for example, going from tab 0 to tab 1
            // the first time adds tab 1 and hides tab 0.
            if (!fragment.isAdded) {
                //主页面中fl_container控件
                transaction.add(R.id.fl_container, fragment)
            } else {
                transaction.show(fragment)
            }
            // Reading navigationItem.fragment also resolves tabs not yet loaded, so showing tab 0
            // first already looks up tab 1; that fragment is not added and therefore not hidden.
            for (navigationItem in mTabs) {
                val f = navigationItem.fragment
                if (null != f && f != fragment && f.isAdded && !f.isHidden) {
                    transaction.hide(f)
                }
            }
            // commitAllowingStateLoss lets this run even after the activity state has been saved,
            // at the cost that the change may be lost on restore.
            transaction.commitAllowingStateLoss()
        } else {
            MLog.e(mTag, "fragment is null position = $position title = ${mTabs[position].title}")
        }
    }

    private fun setLayout() {
        //设置状态，是否可以使用
        setConnectState(AppConfig.isConnected)
        showTab(mDefaultTabPosition)
        bd.llNavHomeBtn.setOnClickListener { showTab(0) }
        bd.llNavMineBtn.setOnClickListener { showTab(1) }
        //新建标签按钮
        bd.ivCreateBtn.setOnClickListener {
            MobclickAgent.onEvent(mContext, "Jacsinn-0012")
            //点击create按钮，跳转到新建页面
            RouterService.getInstance().jump(mContext, "/template/create")
        }
        bd.tvShop.setOnClickListener(this)
        bd.llNoConnectStatus.setOnClickListener(this)
        bd.llConnectBtn.setOnClickListener(this)
        bd.tvMainTitle.setOnClickListener(this)
        bd.tvCourse.setOnClickListener(this)
        bd.titleBar.setTitleBackground(true)
    }

    override fun onClick(v: View?) {
        when {
            //shop按钮
            v == bd.tvShop -> {
                val title = getString(R.string.title_shop)
                val bundle = Bundle()
                bundle.putString("url", "https://store.example/wscshop/showcase/homepage?kdt_id=0")
                bundle.putString("title", title)
                RouterService.getInstance().jump(mContext, "/base/web", bundle)
            }
            //学习按钮
            v == bd.tvCourse -> RouterService.getInstance().jump(mContext, "/app/help")
            //没连接打印机，跳转到连接页面
            v == bd.llNoConnectStatus -> {
                // Both connection views open the same connect page the same way: titleUrl is set
                // to this page's route before the jump and the serial model is set to 101 after
                // it.
                AppConfig.titleUrl = "/app/main"
                RouterService.getInstance().jump(mContext, "/device/connect")
                PrinterManager.getInstance().setSerialModels(101)
            }
            //连接打印机
            v == bd.llConnectBtn -> {
                AppConfig.titleUrl = "/app/main"
                RouterService.getInstance().jump(mContext, "/device/connect")
                PrinterManager.getInstance().setSerialModels(101)
            }
        }
    }

    override fun onResume() {
        // Each return to this screen discards any template set left in AppConstants by an earlier
        // creation flow.
        super.onResume()
        //清空创建模版信息的实例
        AppConstants.setTemplateSet(null)
    }

}
