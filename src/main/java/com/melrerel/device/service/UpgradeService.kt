/*
 * Runs a foreground service that sends a firmware or font image from a local file to the printer
 * held by PrinterManager and reports how it goes. onStartCommand reads the type, target activity
 * and upgrade model from the intent, builds notification 11 that opens the target activity, starts
 * the foreground and calls upgrade(). upgrade() passes the file bytes and mUpgradeListener to the
 * printer. The listener callbacks and handleProgress post UpgradeProcessEvent or
 * UpgradeResultEvent on the default EventBus and refresh the same notification, so
 * mNotificationBuilder must be set before any callback runs.
 */
package com.melrerel.device.service

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.melrerel.base.R
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.NotificationUtil
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.controller.model.upgrade.BaseUpgradeModel
import com.brirorex.manufacture.config.event.UpgradeProcessEvent
import com.brirorex.manufacture.config.event.UpgradeResultEvent
import com.brirorex.printer.jxsdk.JXUpgradeListener
import com.brirorex.printer.jxsdk.JXUpgradeService
import java.io.File
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus

/**
 * 升级（打印机固件和字库）服务
 *
 */
class UpgradeService : Service() {

    private val mTag = "升级服务"
    /**
     * Nullable because a null intent yields null rather than the default 0.
     */
    private var mType: Int? = 0
    private lateinit var mTargetClass: Class<Activity>
    private lateinit var mTypeString: String
    private lateinit var mUpgradeModel: BaseUpgradeModel
    private lateinit var mNotificationBuilder: NotificationCompat.Builder
    private lateinit var mJXUpgradeService: JXUpgradeService

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gives null and a missing extra gives 0; both fail the type check below and
        // reach the error log.
        mType = intent?.getIntExtra(EXTRA_TYPE, 0)

        if (mType != TYPE_FIRMWARE && mType != TYPE_FONT) {
            // The end command acts only if upgrade() already assigned mJXUpgradeService in this
            // instance. upgrade() runs after mTypeString and mNotificationBuilder are set, so both
            // are usable here.
            if (mType == TYPE_END_SERVICE) {
                // 退出JXUpgradeService
                if (this::mJXUpgradeService.isInitialized) {
                    try {
                        mJXUpgradeService.quit()
                        mNotificationBuilder.run {
                            // Reuses id 11, so the foreground notification is replaced with an
                            // error title and the disconnected text.
                            setContentTitle("$mTypeString${getString(R.string.device_upgrade_error)}")
                                .setContentText(getString(com.melrerel.base.R.string.device_connect_is_disconnect))
                            NotificationUtil.getManager(this@UpgradeService)
                                .notify(11, mNotificationBuilder.build())
                        }
                        MLog.d(mTag, "退出JXUpgradeService")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        MLog.e(mTag, "退出JXUpgradeService exception ${e.message}")
                    }
                }
            } else {
                MLog.e(mTag, "升级类型{$mType}错误，必须为1或者2，终止服务")
            }
            // This branch neither starts the foreground nor stops the service; it only returns the
            // default start mode.
            return super.onStartCommand(intent, flags, startId)
        }

        // The target activity extra is required: `!!` throws if it is missing, and the cast to
        // Class<Activity> is unchecked.
        mTargetClass = intent?.getSerializableExtra(EXTRA_TARGET_ACTIVITY)!! as Class<Activity>
        mTypeString =
            if (mType == TYPE_FONT) getString(R.string.title_font) else getString(R.string.title_firmware)
        // Throws if the model extra is absent or is not a BaseUpgradeModel.
        mUpgradeModel = intent?.getSerializableExtra(EXTRA_UPGRADE_MODEL) as BaseUpgradeModel

        // 点击通知时打开目标页
        val from = if (mType == TYPE_FONT) 2 else 1
        // The opened page gets "from" = 2 for a font upgrade and 1 for a firmware upgrade.
        val notificationIntent = Intent(this, mTargetClass).apply {
            putExtra("from", from)
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        mNotificationBuilder = NotificationUtil.createUpgradeNotification(
            this,
            "$mTypeString${getString(R.string.device_upgrade_now)}",
            getString(R.string.device_update_remind),
            pendingIntent
        )
        // Every later notify in this class uses id 11, so each update replaces this foreground
        // notification.
        startForeground(11, mNotificationBuilder.build())
        // 开始升级
        upgrade()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes notification 11.
        stopForeground(true)
    }


    /**
     * 升级：写入文件
     */
    private fun upgrade() {
        val jxPrinter = PrinterManager.getInstance().jxPrinter
        // Without a printer it only shows a toast and returns. The service stays in the foreground
        // with the "upgrading" notification, and mJXUpgradeService is not assigned, so a later end
        // command has no effect.
        if (jxPrinter == null) {
            MLog.d(mTag, "upgrade() but printer is null")
            Toast.makeText(this, getString(R.string.toast_print_communication_error), Toast.LENGTH_SHORT).show()
            return
        }

        val localPath = mUpgradeModel.localPath

        val file = File(localPath)
        // The whole file is read into memory before the call. The returned JXUpgradeService is
        // kept so that TYPE_END_SERVICE can quit it.
        mJXUpgradeService = if (mType == TYPE_FIRMWARE) {
            jxPrinter.gj_upgrade_firmware(
                1,
                FileUtils.toByteArray(FileInputStream(file)),
                mUpgradeListener
            )
        } else {
            jxPrinter.gj_upgrade_font(1, FileUtils.toByteArray(FileInputStream(file)), mUpgradeListener)
        }
    }

    /**
     * 升级事件处理
     */
    private val mUpgradeListener: JXUpgradeListener = object : JXUpgradeListener {

        /** 上一次包传输时间戳 */
        var ts = 0L

        /** 当前包传输时间戳 */
        var cts = 0L

        /** 传输速度 */
        var speed = 0

        // Switches the notification to a determinate bar from 0 of 100.
        override fun onStart() {
            MLog.d(mTag, "升级开始")
            mNotificationBuilder.setProgress(100, 0, false)
            NotificationUtil.getManager(this@UpgradeService)
                .notify(11, mNotificationBuilder.build())
        }

        override fun onError(taskId: Int, msg: String) {
            MLog.f(mTag, "升级失败$msg")
            // Failure stages 10, 20, 30/31 and 40 match the stages that handleProgress reports.
            // Any other taskId falls back to the connection-check hint.
            val hint = when (taskId) {
                30,
                31 -> {
                    getString(R.string.device_upgrade_verify_usable_fail)
                }
                40 -> {
                    getString(R.string.device_upgrade_uploading_error)
                }
                20 -> {
                    getString(R.string.device_upgrade_verify_fail)
                }
                10 -> {
                    getString(R.string.device_upgrade_set_fail)
                }
                else -> {
                    getString(R.string.check_for_connect)
                }
            }
            // The failure result goes to subscribers before the notification is updated. The
            // progress bar is left where it was.
            EventBus.getDefault().post(UpgradeResultEvent(false, hint))
            mNotificationBuilder
                .setContentTitle("$mTypeString${getString(R.string.device_upgrade_error)}")
                .setContentText(hint)
            NotificationUtil.getManager(this@UpgradeService)
                .notify(11, mNotificationBuilder.build())
        }

        override fun onUpload(total: Int, current: Int) {
            // cost is the number of milliseconds since the previous packet. The code assumes 2 KB
            // per packet, so bytes per millisecond is read as KB/s: cost 100 gives 2048/100 = 20
            // kb/s. On the first call ts is 0, so cost is the uptime, and once that reaches 20000
            // ms the speed shows 0.
            cts = SystemClock.elapsedRealtime()
            val cost = cts - ts
            ts = cts
            // 防止超时计算错误
            speed = if (cost < 20000) (2.0 * 1024 / cost).toInt() else 0

            MLog.d(
                mTag,
                "uploading ${current / 1024.0}/${total / 1024.0} speed = ${speed}kb/s"
            )
            // 算出占比:
            val rp = 20 + current * 80 / total
            // rp maps the upload onto the 20–100 part of the bar. For example, total 1000 and
            // current 500 give 20 + 500*80/1000 = 60.
            EventBus.getDefault().post(
                UpgradeProcessEvent(
                    rp,
                    getString(R.string.device_upgrade_uploading),
                    "${getString(R.string.uploading_speed)}：${speed}k/s"
                )
            )
            mNotificationBuilder.setProgress(100, rp, false)
            NotificationUtil.getManager(this@UpgradeService)
                .notify(11, mNotificationBuilder.build())
        }

        override fun onSuccess() {
            // Reports the result and changes the title and text, but leaves the progress value as
            // the last upload set it.
            EventBus.getDefault().post(UpgradeResultEvent(true, getString(R.string.device_upgrade_is_end)))
            mNotificationBuilder
                .setContentTitle("$mTypeString${getString(R.string.device_upgrade_end)}")
                .setContentText(getString(R.string.device_upgrade_is_finish))
            NotificationUtil.getManager(this@UpgradeService)
                .notify(11, mNotificationBuilder.build())
        }

        /**
         * 升级任务执行中
         * @param taskId 执行任务的id
         * @param msg 描述文本
         */
        override fun onProcess(taskId: Int, msg: String) {
            MLog.d(mTag, "升级进行中，taskId=$taskId")
            // Stage progress is shared with retries through handleProgress; the msg text is not
            // used.
            handleProgress(taskId, false)
        }

        /**
         * 升级任务重试中（当上一次异常，进行多次重试）
         * @param taskId 执行任务的id
         * @param msg 描述文本
         */
        override fun onRetry(taskId: Int, msg: String?) {
            MLog.d(mTag, "升级重试重试taskId=$taskId")
            // A retry of stage 30/31 shows 17 instead of 15. Other stages show the same value as a
            // normal run.
            handleProgress(taskId, true)
        }

    }

    /**
     * 升级进度处理
     * （进度分区：0~20%任务执行中，20~100%传输数据占比）
     * @param taskId 当前任务
     * @param isRetry 是否重试
     */
    private fun handleProgress(taskId: Int, isRetry: Boolean) {
        // Stage to progress: 10→5, 20→10, 30/31→15 (17 on retry), 40→20 and 50→100. Any other
        // taskId gives null, and nothing is posted or shown.
        val message = when (taskId) {
            10 -> UpgradeProcessEvent(
                5,
                getString(R.string.device_in_upgrade_now)
            )
            20 -> UpgradeProcessEvent(
                10,
                getString(R.string.device_in_upgrade_verify)
            )
            40 -> UpgradeProcessEvent(
                20,
                getString(R.string.device_upgrade_time_is_long)
            )
            50 -> UpgradeProcessEvent(
                100,
                getString(R.string.device_upgrade_is_end)
            )
            30,
            31 -> {
                if (!isRetry) UpgradeProcessEvent(
                    15,
                    getString(R.string.device_upgrade_verify_usable)
                ) else {
                    UpgradeProcessEvent(
                        17, "${getString(R.string.device_upgrade_take_out)}$mTypeString" +
                                "程序"
                    )
                }
            }
            else -> null
        }
        // The event and the notification bar take their progress from the same object, so they
        // stay in step.
        message?.let {
            EventBus.getDefault().post(it)
            mNotificationBuilder.setProgress(100, it.progress, false)
            NotificationUtil.getManager(this@UpgradeService)
                .notify(11, mNotificationBuilder.build())
        }
    }

    /**
     * EXTRA_TYPE must hold TYPE_FIRMWARE or TYPE_FONT to start an upgrade, or TYPE_END_SERVICE to
     * quit one. An upgrade start also needs EXTRA_TARGET_ACTIVITY as a Class and
     * EXTRA_UPGRADE_MODEL as a BaseUpgradeModel.
     */
    companion object {
        /** 类型：固件 */
        const val TYPE_FIRMWARE = 1

        /** 类型：字库 */
        const val TYPE_FONT = 2

        /** 通知Service结束 */
        const val TYPE_END_SERVICE = 10

        /** 打印（目标）页 */
        const val EXTRA_TARGET_ACTIVITY = "extra_target_activity"

        /** 升级类型 */
        const val EXTRA_TYPE = "extra_type"

        /** 升级模型 */
        const val EXTRA_UPGRADE_MODEL = "extra_upgrade_model"
    }
}
