/*
 * Runs a printer firmware or font upgrade screen. onCreate reads the type and a serializable
 * upgrade model from the intent, and finishes early if either is invalid. If the model already has
 * a usable local file, the confirm panel is shown; otherwise the file is downloaded through
 * DLManager to a ".temp" name and renamed before confirm is shown. Confirming checks the file, the
 * printer instance and a communication test, then starts UpgradeService. Progress and the final
 * result come back as EventBus events on the main thread and are accepted only while isUpgrading
 * is set.
 */
package com.melrerel.device.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import cn.aigestudio.downloader.bizs.DLManager
import cn.aigestudio.downloader.interfaces.SimpleDListener
import com.melrerel.base.BaseActivity
import com.melrerel.base.R
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.upgrade.BaseUpgradeModel
import com.melrerel.device.databinding.ActivityUpgradeBinding
import com.melrerel.device.service.UpgradeService
import com.brirorex.manufacture.config.event.UpgradeProcessEvent
import com.brirorex.manufacture.config.event.UpgradeResultEvent
import java.io.File
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 升级界面
 */
class DeviceUpgradeActivity : BaseActivity() {

    lateinit var bd: ActivityUpgradeBinding

    //升级的文件类型：1-固件（firmware），2-字库(font)
    private var mType = 0
    /**
     * Derived from mType in onCreate; it selects both the label text and the download directory.
     */
    private var isFirmware = false

    //提示信息
    private lateinit var mTypeLabel: String

    //数据模型
    lateinit var mUpgradeModel: BaseUpgradeModel

    //防丢跳效果
    private var mProgressAnimate: Runnable? = null

    //正在升级？
    private var isUpgrading = false

    /** 是否处在下载中 */
    var isDownloading = false

    //页面协程作用域
    private val mScope = MainScope()

    //升级前检查任务
    private var mUpgradeJob: Job? = null

    /**
     * Both intent checks run before setContentView and EventBus registration, so invalid input
     * finishes the screen without inflating the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //是否传递了要执行什么操作
        mType = intent.getIntExtra(EXTRA_TYPE, 0)
        // A missing extra yields 0, which is rejected like any value other than 1 or 2.
        if (mType != TYPE_FIRMWARE && mType != TYPE_FONT) {
            MLog.e(mTag, "参数错误type=$mType")
            //关闭掉当前页面
            finish()
            return
        }
        isFirmware = mType == TYPE_FIRMWARE
        mTypeLabel = if (isFirmware) getString(R.string.title_firmware) else getString(R.string.title_font)

        //升级数据model
        intent.getSerializableExtra(EXTRA_MODEL)?.let { mUpgradeModel = it as BaseUpgradeModel }
            ?: run {
                // Reached only when the extra is absent; a present extra of the wrong type makes
                // the `as` cast throw instead.
                MLog.e(mTag, "参数错误model=null")
                finish()
                return
            }

        //布局inflate以及样式初始化
        bd = DataBindingUtil.setContentView(this, com.melrerel.device.R.layout.activity_upgrade)
        setLayout()

        //事件注册
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        //取消事件注册
        EventBus.getDefault().unregister(this)
        // Cancelling the scope also cancels a pending upgrade check, including its IO child that
        // runs the communication test.
        mScope.cancel()
        // The guard is needed because onCreate can finish before mUpgradeModel is assigned.
        if (this::mUpgradeModel.isInitialized) mUpgradeModel.apply {
            // Asks DLManager to cancel any transfer still registered for this URL when the screen
            // goes away.
            if (null != downloadUrl) DLManager.getInstance(mContext).dlCancel(downloadUrl)
        }
    }

    private fun setLayout() {
        //初始化下载进度
        bd.progressbar.progress = 1

        //如果本地已存在文件就直接提示升级
        if (mUpgradeModel.isLocalPathAvailable()) {
            // Skips the download entirely and goes straight to the second confirmation.
            showUpgradeConfirm()
        }
        //否则开始下载
        else {
            download()
        }
    }

    /**
     * 显示升级二次确认界面
     */
    fun showUpgradeConfirm() {
        // Each panel switch makes exactly one of the progress, upgrade and result panels visible.
        bd.clProgress.visibility = View.GONE
        bd.clUpgrade.visibility = View.VISIBLE
        bd.clResult.visibility = View.GONE

        bd.tvTitle.text = "${mTypeLabel}升级"
        bd.tvInfo.text = getString(R.string.device_update_remind)
        bd.btnCancel.setOnClickListener {
            MLog.d(mTag, "取消升级")
            finish()
        }
        bd.btnUpgrade.setOnClickListener {
            MLog.d(mTag, "准备升级")
            // upgrade() ignores repeated taps while an earlier check job is still active.
            upgrade()
        }
    }

    private fun download() {
        // Set before the transfer starts so onKeyDown blocks leaving the screen from the first
        // moment.
        isDownloading = true

        bd.clProgress.visibility = View.VISIBLE
        bd.clUpgrade.visibility = View.GONE
        bd.clResult.visibility = View.GONE

        bd.tvTitle.text = mTypeLabel + getString(R.string.down)
        MLog.d(mTag, "准备下载")

        bd.tvDownloadDetail.text = "${getString(R.string.down_speed)}：0b/s"

        //目录
        val upgradeDir = if (isFirmware) FileUtils.getUpgradeFirmwareDir(mContext) else FileUtils.getUpgradeFontDir(mContext)

        //开始下载逻辑
        DLManager.getInstance(mContext).dlStart(mUpgradeModel.downloadUrl, upgradeDir, "${mUpgradeModel.fileName}.temp", object : SimpleDListener() {

            //计算下载速度
            var lastProgressTime = 0L
            // Together with lastProgressTime this forms the sampling window that the speed
            // calculation measures against.
            var lastDownloaded = 0

            //总体大小
            var totalLength = 0

            // Formats a percentage with two decimals, e.g. 12.5 becomes "12.50".
            var df = DecimalFormat("#0.00")

            override fun onStart(fileName: String?, realUrl: String?, fileLength: Int) {
                super.onStart(fileName, realUrl, fileLength)

                //记录时间
                lastProgressTime = SystemClock.elapsedRealtime()

                //总体大小
                totalLength = fileLength
                // A zero length is clamped to 1 so the percentage division in onProgress never
                // divides by zero.
                if (totalLength == 0) totalLength = 1
                MLog.d(mTag, "下载开始，totalLength=$totalLength")
            }

            override fun onProgress(progress: Int) {
                super.onProgress(progress)

                //计算速度
                val time = SystemClock.elapsedRealtime()
                // Speed is refreshed at most about every 500 ms, so frequent callbacks do not
                // flicker the speed text.
                if (time - lastProgressTime > 500) {
                    calculateDownloadSpeed(lastDownloaded, progress, lastProgressTime)
                    //更新数据
                    lastProgressTime = SystemClock.elapsedRealtime()
                    lastDownloaded = progress
                }

                // Worked example: progress 2,500,000 of totalLength 10,000,000 gives 25.0, so the
                // bar shows 25 and the text shows "25.00%"; posting to the view runs the update on
                // the UI thread.
                val pro = progress * 100.0 / totalLength
                bd.tvProgress.post {
                    bd.progressbar.progress = pro.toInt()
                    bd.tvProgress.text = "${df.format(pro)}%"
                }
            }

            override fun onFinish(file: File?) {
                super.onFinish(file)

                // Cleared first so the back key works again whether the rename below succeeds or
                // fails.
                isDownloading = false
                MLog.d(mTag, "下载完成")
                //最终的一次速度计算，不然数据会出现不一致
                calculateDownloadSpeed(lastDownloaded, totalLength, lastProgressTime)
                //尝试停止下载
                DLManager.getInstance(mContext).dlCancel(mUpgradeModel.downloadUrl)

                //重命名文件
                val newFilePath = "$upgradeDir${File.separator}${mUpgradeModel.fileName}"
                // The ".temp" file is moved to its final name in the same directory; localPath
                // changes only on success, and upgrade() later reads that path.
                if (FileUtils.renameFile(file?.path, newFilePath)) {
                    mUpgradeModel.localPath = newFilePath
                    // runOnUiThread is used because the panel switch touches views from a download
                    // callback.
                    runOnUiThread { showUpgradeConfirm() }
                }
                //文件重命名失败，删除文件并退出
                else {
                    toast(R.string.toast_device_upgrade_file_rename_fail)
                    MLog.e(mTag, "文件重命名失败${file?.absolutePath}")
                    // Removes the partial ".temp" file so a broken download is not left behind.
                    file?.delete()

                    finish()
                }
            }

            override fun onError(status: Int, error: String?) {
                super.onError(status, error)

                isDownloading = false
                MLog.d(mTag, "下载错误，错误原因$error")
                toast("下载失败，$error")

                //尝试停止下载
                DLManager.getInstance(mContext).dlCancel(mUpgradeModel.downloadUrl)

                // Any download error ends the screen; there is no retry path here.
                finish()
            }


        })
    }

    /**
     * 根据两次进度计算计算下载速度
     *
     * @param lastProgress 上次进度
     * @param currentProgress 这次进度
     * @param lastProgressTime 上次时间
     */
    fun calculateDownloadSpeed(lastProgress: Int, currentProgress: Int, lastProgressTime: Long) {
        //速度等于移动的进度/时间
        val time = (SystemClock.elapsedRealtime() - lastProgressTime)
        // Both guards avoid dividing by zero elapsed time and skip intervals with no new bytes,
        // leaving the previous speed text in place.
        if (time > 0) {
            val progress = currentProgress - lastProgress
            if (progress > 0) {
                // Worked example: 1,048,576 more units over 500 ms gives 2,097,152 per second,
                // which formatFileSize turns into display text.
                val speed = (progress * 1000L) / time
                runOnUiThread {
                    bd.tvDownloadDetail.text = "${getString(R.string.down_speed)}：${FileUtils.formatFileSize(speed, false)}/s"
                }
            }
        }
    }

    private fun upgrade() {
        // Prevents a second check job while the first one is still running.
        if (mUpgradeJob?.isActive == true) return
        try {
            val filePath = mUpgradeModel.localPath
            //校验文件是否存在
            val file = File(filePath)
            // A model whose file has vanished since confirmation ends the screen instead of
            // starting the service.
            if (!file.exists()) {
                toast(R.string.toast_device_upgrade_no_file)
                finish()
                return
            }

            // MainScope runs on the main dispatcher, so the view updates inside this block are on
            // the UI thread.
            mUpgradeJob = mScope.launch {
                //检查串口是否连接
                val jxPrinter = PrinterManager.getInstance().jxPrinter
                if (null == jxPrinter) {
                    MLog.e(mTag, "no printer instance")
                    toast(R.string.warn_connect_printer)
                    //关闭掉当前页面
                    finish()
                    return@launch
                }

                //校验串口通讯
                val async = async(Dispatchers.IO) {
                    // Runs on Dispatchers.IO, so awaiting its Boolean result suspends the main
                    // thread instead of blocking it.
                    PrinterManager.getInstance().testJXCommunicationStability()
                }
                if (!async.await()) {
                    // A failed test closes the printer connection before the screen exits.
                    PrinterManager.getInstance().closeConnection()
                    MLog.e(mTag, "打印机通讯异常，断开连接")
                    toast(R.string.toast_print_communication_error)
                    finish()
                    return@launch
                }

                // Set only after both checks pass; progress events that arrive earlier are
                // rejected in onEvent.
                isUpgrading = true

                //重置进度
                bd.progressbar.progress = 0

                //下载相关置空
                bd.tvDownloadDetail.visibility = View.VISIBLE
                // Clears the speed and percentage text left over from the download phase.
                bd.tvDownloadDetail.text = null
                bd.tvProgress.visibility = View.VISIBLE
                bd.tvProgress.text = null

                //防丢跳
                bd.tvInfo.text = "${getString(R.string.upgrade_setout_up)}$mTypeLabel${getString(R.string.upgrade_file)}..."
                bd.tvInfo.visibility = View.VISIBLE
                //切换到进度界面
                bd.clUpgrade.visibility = View.GONE
                bd.clProgress.visibility = View.VISIBLE

                //正在升级，升级是完全阻塞的高耗时操作
                val intent = Intent(mContext, UpgradeService::class.java)
                intent.putExtra(EXTRA_TYPE, mType)
                // The service receives the type, this activity's class and the model; progress and
                // results come back through EventBus rather than an activity result.
                intent.putExtra("extra_target_activity", DeviceUpgradeActivity::class.java)
                intent.putExtra("extra_upgrade_model", mUpgradeModel)
                startService(intent)
            }

        } catch (e: Exception) {
            // Only the synchronous part is covered, because launch returns immediately and
            // failures inside the coroutine are not caught here.
            e.printStackTrace()
        }
    }

    private fun showResult(isSuccess: Boolean, msg: String?) {
        //停掉防丢跳
        animateProgressInfo(false)

        bd.clProgress.visibility = View.GONE
        bd.clUpgrade.visibility = View.GONE
        bd.clResult.visibility = View.VISIBLE

        //改变按钮样式
        bd.btnResultConfirm.setBackgroundResource(if (isSuccess) com.melrerel.device.R.drawable.bg_dialog_action_button else com.melrerel.device.R.drawable.bg_dialog_error_button)
        // On failure the communication-error text is appended, e.g. "msg、" followed by that
        // string.
        bd.tvResultInfo.text = if (isSuccess) msg else "${msg}、${getString(R.string.toast_print_communication_error)}"
        MLog.f(mTag, "升级成功=$isSuccess,msg=$msg")
        // RESULT_OK is set only on success, while UpgradeService is stopped in both cases.
        bd.btnResultConfirm.setOnClickListener {
            if (isSuccess) {
                setResult(Activity.RESULT_OK)
            }
            //停止服务
            stopService(Intent(mContext, UpgradeService::class.java))
            finish()
        }
    }

    private fun animateProgressInfo(isEnable: Boolean) {
        if (isEnable) {
            mProgressAnimate = Runnable {
                // The dots cycle once per second through ".", "..", "...", "....", "....." and
                // then reset to "." when the length reaches 5.
                if (1 <= bd.tvInfoTail.text.length && 4 >= bd.tvInfoTail.text.length) {
                    bd.tvInfoTail.append(".")
                } else {
                    bd.tvInfoTail.text = "."
                }

                // The runnable re-posts itself only while mProgressAnimate is non-null, so nulling
                // it together with removeCallbacks ends the loop.
                if (mProgressAnimate != null) bd.tvInfoTail.postDelayed(mProgressAnimate, 1000)
            }

            bd.tvInfoTail.visibility = View.VISIBLE
            bd.tvInfoTail.text = "."
            bd.tvInfoTail.postDelayed(mProgressAnimate, 1000)
        } else {
            bd.tvInfoTail.visibility = View.GONE
            bd.tvInfoTail.removeCallbacks(mProgressAnimate)
            mProgressAnimate = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
            || keyCode == KeyEvent.KEYCODE_MENU
        ) {
            // The three keys are blocked only during download or upgrade; in all other cases they
            // fall through to the default handling.
            if (isUpgrading || isDownloading) {
                toast(R.string.toast_no_retreat)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 升级进度 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpgradeProcessEvent) {
        //已经退出了页面
        if (!isAlive()) return
        //升级已经终止
        if (!isUpgrading) {
            // Rejects events that arrive before the checks pass or after a result has been shown.
            MLog.e(mTag, "升级已经终止，拒绝进度消息")
            return
        }

        //动画
        if (null == mProgressAnimate) animateProgressInfo(true)

        //修改数据
        bd.progressbar.progress = e.progress
        // Speed and message text are shown exactly as the service sends them.
        bd.tvDownloadDetail.text = e.speed
        bd.tvProgress.text = "${e.progress}%"
        bd.tvInfo.text = e.msg

        MLog.d(mTag, "升级中p=${e.progress},msg=${e.msg},speed=${e.speed}")
    }

    /**
     * 升级结果 事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: UpgradeResultEvent) {
        if (!isAlive()) return
        showResult(e.isSuccess, e.msg)
        // Cleared after the result panel is shown, so late progress events are dropped and the
        // back key works again.
        isUpgrading = false
    }

    /**
     * EXTRA_TYPE is the key for both this activity's intent and the UpgradeService intent.
     */
    companion object {
        /** 操作类型 */
        const val EXTRA_TYPE = "extra_type"

        /** 固件 */
        const val TYPE_FIRMWARE = 1

        /** 字库 */
        const val TYPE_FONT = 2

        /** 升级数据model */
        const val EXTRA_MODEL = "extra_model"
    }
}
