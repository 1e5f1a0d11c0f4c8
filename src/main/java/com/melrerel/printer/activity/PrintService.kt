/*
 * Runs queued print jobs one step at a time as an Android service, driven by intents and a message
 * loop. onStartCommand reads the "print_action" extra, wraps a new PrintTask in a package on
 * mTaskQueue, and posts MSG_START, MSG_RESUME, MSG_PAUSE or MSG_STOP to mHandler. The handler
 * submits each step to a single-thread executor; the step peeks at the queue head, runs it and
 * posts its result back as another message. That keeps the loop going until the queue is empty, a
 * step fails or isRunning is cleared. Progress is shared through mTask, mPrintedNumber and
 * mTotalNumber and reported by EventBus events and a foreground notification with id 12.
 */
package com.melrerel.printer.activity

import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message

import androidx.core.app.NotificationCompat

import com.melrerel.base.AppConstants
import com.melrerel.base.BaseService
import com.melrerel.base.R
import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.NotificationUtil
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.printer.PrintError
import com.melrerel.printer.event.PrintPageEvent
import com.melrerel.printer.event.PrintPowerStatusEvent
import com.melrerel.printer.event.PrintTaskResultEvent
import com.melrerel.printer.tasks.MultiCopyTaskPackage
import com.melrerel.printer.tasks.MultiPageTaskPackage
import com.melrerel.printer.tasks.PagePrintTask
import com.melrerel.printer.tasks.TaskOperator
import com.melrerel.printer.tasks.TaskPackage
import com.melrerel.printer.utils.PrintUtils

import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

import org.greenrobot.eventbus.EventBus

/**
 * As TaskOperator the service hands its context, printer and queue to the task packages it
 * creates, through the overrides at the end of the class.
 */
class PrintService : BaseService(), TaskOperator {

    /**
     * The MSG_ codes are Message.what values for mHandler. MSG_START, MSG_RESUME and
     * MSG_PRINT_NEXT are also carried in arg1 so a step knows whether it follows a start or a
     * resume. The ACTION_ codes are the values of the "print_action" intent extra.
     */
    companion object {
        const val MSG_START = 0//开始打印
        const val MSG_RESUME = 1//恢复打印
        const val MSG_STOP = 2//停止打印
        const val MSG_PAUSE = 3//停止当前执行，直接停止打印，等待resume重新执行
        const val MSG_PRINT_NEXT = 4//下一个打印任务
        const val MSG_PRINT_SUCCEED = 5//打印任务完成
        const val MSG_PRINT_FAILED = 6//打印失败
        const val MSG_PRINT_PAUSED = 7//暂停成功
        const val MSG_TIMEOUT_PAUSED = 8//暂停超时

        const val ACTION_START = 1//开始
        const val ACTION_RESUME = 2//恢复
        const val ACTION_PAUSE = 3//暂停
        const val ACTION_EXIT = 4//取消打印任务

        const val MESSAGE_POWER_LOW = "POWER_LOW"//打印机电量低
        /**
         * 51 000 ms is how long a pause request may wait for the running step to report back
         * before MSG_TIMEOUT_PAUSED forces the paused state.
         */
        const val FORCE_PAUSE_TIMEOUT = 51 * 1000L//暂停超时，强制暂停
        const val PRINTER_STATUS_CHECK_TIMEOUT//打印机状态检测超时等待
                = 50 * 1000L
        /**
         * Capacity of mTaskQueue: 1024 × 1024 = 1 048 576 entries; offer adds nothing once the
         * queue is full.
         */
        const val MAX_TASK_COUNT = 1024 * 1024                           //缓存最大任务数

    }

    /**
     * The head holds the work in progress: a step only peeks at it, and it is polled once that
     * work is done, so a page task stays at the head across several steps. A blocking queue is
     * used because the main thread clears and offers while the pool thread peeks and polls.
     */
    val mTaskQueue = LinkedBlockingQueue<Callable<PrintError>>(MAX_TASK_COUNT)         //任务队列
    /**
     * One worker thread, so steps never overlap and only one step at a time handles the queue
     * head.
     */
    val mPool: ExecutorService = Executors.newSingleThreadExecutor()    // 任务池

    /**
     * Pages printed in the current task; reset to 0 when a new TaskPackage starts and raised by
     * one for each page step that returns PrintError.OK.
     */
    var mPrintedNumber = 0
    /**
     * Pages expected for the current task, computed as printPageSize × printTimes.
     */
    var mTotalNumber = 0

    /**
     * Set by ACTION_START and replaced by each TaskPackage as it starts running; the pause, resume
     * and exit actions are only logged as errors until it is set.
     */
    lateinit var mTask: PrintTask

    /**
     * Fetched from PrinterManager on the first start command and kept for the life of the service.
     */
    lateinit var mPrinter: CommonPrinter

    /**
     * Null until createNTF and again after exitNTF; updateNTF does nothing while it is null.
     */
    private var mNotificationBuilder: NotificationCompat.Builder? = null

    /**
     * Start-only service: binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Pending messages are dropped first so none runs against a stopped pool; then the worker is
     * stopped and the foreground notification removed.
     */
    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        mPool.shutdownNow()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Each call is dispatched on "print_action", and the return value is always the one from
     * BaseService.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without a printer no action runs: a DISCONNECT result event is posted and the intent is
        // dropped.
        if (!this::mPrinter.isInitialized) {
            val printer = PrinterManager.getInstance().getPrinter()
            if (printer == null) {
                EventBus.getDefault().post(PrintTaskResultEvent(0, 0, 0,
                        1, PrintError.DISCONNECT))
                MLog.e(mTag, "error,printer实例为空")
                return super.onStartCommand(intent, flags, startId)
            }
            mPrinter = printer
        }
        if (intent != null) {
            val action = intent.getIntExtra("print_action", -1)
            MLog.d(mTag, "action=$action")
            when (action) {
                ACTION_RESUME -> {//恢复
                    if (this::mTask.isInitialized) {
                        mHandler.sendEmptyMessage(MSG_RESUME)
                    } else {
                        MLog.e(mTag, "error，未初始化")
                    }
                }
                ACTION_PAUSE -> {//暂停
                    if (this::mTask.isInitialized) {
                        mHandler.sendEmptyMessage(MSG_PAUSE)
                    } else {
                        MLog.e(mTag, "error，未初始化")
                    }
                }
                // Clearing the queue means no further step finds work; the notification is
                // cancelled before MSG_STOP ends the service.
                ACTION_EXIT -> {//结束
                    if (this::mTask.isInitialized) {
                        mTaskQueue.clear()
                        MLog.d(mTag, "清空打印任务")
                        exitNTF()
                        mHandler.sendEmptyMessage(MSG_STOP)
                    } else {
                        MLog.e(mTag, "error，未初始化")
                    }
                }
                // A missing task or a missing template set is reported through MSG_PRINT_FAILED
                // with DATA_ERROR instead of being queued.
                ACTION_START -> {//新任务
                    val task = intent.getSerializableExtra("print_task")
                    if (task == null || AppConstants.getPrintTemplateSet() == null) {
                        mHandler.obtainMessage(MSG_PRINT_FAILED,
                                PrintError.DATA_ERROR.apply { message = getString(R.string.print_task_null) })
                                .sendToTarget()
                        MLog.e(mTag, "error，打印任务为空")
                    } else {
                        mTask = task as PrintTask
                        mPrinter.setPrintTask(mTask)
                        mTask.templateSet = AppConstants.getPrintTemplateSet()
                        //判断清空队列
                        if (mTask.printMode == 1) {
                            // printMode 1 replaces pending work: the printer is reset and the
                            // queue emptied before the new package is added. Any other mode queues
                            // the package behind existing work.
                            mPrinter.reset()//重置打印机
                            mTaskQueue.clear()
                            MLog.d(mTag, "清空打印任务队列")
                        }
                        MLog.d(mTag, "添加新任务taskId=${mTask.taskId}到打印队列，前面有"
                                + "打印任务个数${mTaskQueue.size}")
                        // printType 0 selects the multi-page package; any other value selects the
                        // multi-copy package.
                        if (mTask.printType == 0) {
                            mTaskQueue.offer(MultiPageTaskPackage(this, mTask))
                        } else {
                            mTaskQueue.offer(MultiCopyTaskPackage(this, mTask))
                        }
                        // MSG_START makes the first step check the printer status; the
                        // notification is created afterwards, so startForeground runs for each
                        // accepted start.
                        mHandler.sendEmptyMessage(MSG_START)
                        createNTF(getString(R.string.print_task_progressive),
                                getString(R.string.print_hint_discontent), flags)
                    }
                }
                else -> {
                    MLog.e(mTag, "error，未知action参数$action")
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Created in a field initializer on the service's main thread, so all messages, and the state
     * changes they make, are handled there; only the Runnable below runs on the pool thread.
     */
    private val mHandler = object : Handler() {
        // Written on the main thread and read by the pool thread between checks, hence volatile.
        @Volatile
        var isRunning = false

        override fun handleMessage(msg: Message) {
            if (msg == null) {
                return
            }
            when (msg.what) {
                // Both set the loop running and tag the first MSG_PRINT_NEXT with the originating
                // code in arg1.
                MSG_START, MSG_RESUME -> {
                    isRunning = true
                    obtainMessage(MSG_PRINT_NEXT, msg.what, 0).sendToTarget()
                }
                // A running step is not interrupted: it finishes, and the next MSG_PRINT_NEXT sees
                // isRunning false and reports MSG_PRINT_PAUSED. If no such report arrives within
                // FORCE_PAUSE_TIMEOUT, MSG_TIMEOUT_PAUSED forces the paused state.
                MSG_PAUSE -> {
                    isRunning = false
                    sendEmptyMessageDelayed(MSG_TIMEOUT_PAUSED, FORCE_PAUSE_TIMEOUT)
                }
                // shutdownNow interrupts a running step, and the executor takes no new work
                // afterwards, so this ends the service for good through stopSelf.
                MSG_STOP -> {
                    removeMessages(MSG_TIMEOUT_PAUSED)
                    isRunning = false
                    try {
                        if(!mPool.isShutdown){
                            mPool.shutdownNow()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    stopSelf()
                    MLog.d(mTag, "退出打印任务")
                }
                // Each accepted MSG_PRINT_NEXT submits exactly one step, and the step posts the
                // next message itself, so the loop advances one queue step per message.
                MSG_PRINT_NEXT -> {
                    if (isRunning) {
                        // Only the first step after a start or resume has arg1 set to MSG_START or
                        // MSG_RESUME. Continuation messages carry MSG_PRINT_NEXT, so the status
                        // check and onResume below run once per start or resume.
                        val isResume = msg.arg1 == MSG_RESUME
                        val isStart = msg.arg1 == MSG_START
                        val task = Runnable {
                            //没有任务，返回成功
                            val taskPackage = mTaskQueue.peek()
                            if (taskPackage == null) {
                                MLog.d(mTag, "无可打印任务")
                                obtainMessage(MSG_PRINT_SUCCEED).sendToTarget()
                            } else {
                                //服务暂停，直接返回
                                if (!isRunning) {
                                    // A pause may have arrived after this step was submitted, so
                                    // isRunning is checked again here on the pool thread.
                                    MLog.d(mTag, "服务暂停，停止当前执行")
                                    obtainMessage(MSG_PRINT_PAUSED).sendToTarget()
                                } else {
                                    //检测打印机状态
                                    if (isResume || isStart) {
                                        // The power event and a status check with a wait of 0 ms
                                        // come before any printing; any result other than OK ends
                                        // the loop through MSG_PRINT_FAILED.
                                        EventBus.getDefault().post(
                                                PrintPowerStatusEvent(false,
                                                        null))//重新检测电量
                                        val error = PrintUtils.checkPrinterStatus(
                                                this@PrintService,
                                                mPrinter,
                                                 0L)
                                        if (error != PrintError.OK) {
                                            val errorMsg = obtainMessage(MSG_PRINT_FAILED)
                                            errorMsg.obj = error
                                            MLog.d(mTag, "打印机状态异常，$error")
                                            errorMsg.sendToTarget()
                                            return@Runnable
                                        }
                                    }
                                    //执行打印任务
                                    val resultMsg =
                                            Message.obtain(this,
                                                    MSG_PRINT_NEXT)
                                    // By default the result message continues the loop as a plain
                                    // step; a failing page switches its what to MSG_PRINT_FAILED.
                                    resultMsg.arg1 = MSG_PRINT_NEXT
                                    // A package marks a task boundary: it becomes mTask, the
                                    // counters restart, and after its call() it is removed from
                                    // the head, so the following step works on whatever then leads
                                    // the queue. Example: printPageSize 3 and printTimes 2 give
                                    // mTotalNumber 6.
                                    if (taskPackage is TaskPackage) {//新的任务
                                        mTask = taskPackage.task//从TaskPackage中取出PrintTask
                                        mPrintedNumber = 0
                                        mTotalNumber = mTask.printPageSize * mTask.printTimes
                                        MLog.d(mTag, "执行新打印任务，total=$mTotalNumber")
                                        taskPackage.call()
                                        mTaskQueue.poll()
                                    } else if (taskPackage is PagePrintTask) {
                                        //配置激活参数
                                        if (isStart || isResume) {
                                            taskPackage.onResume()
                                        }
                                        // The event and the log show one-based page numbers: with
                                        // 2 of 6 pages done they show 3 of 6.
                                        EventBus.getDefault().post(
                                                PrintPageEvent(mTask.taskId, mTotalNumber,
                                                        mPrintedNumber + 1))
                                        MLog.d(mTag, "准备打印第${mPrintedNumber + 1}/"//第一页从0开始，因此作偏移处理
                                                + "$mTotalNumber"
                                                + "份")
                                        updateNTF(getString(R.string.print_task_loading),
                                                getString(R.string.print_task_progressive)
                                                        + (mPrintedNumber + 1) + "/"
                                                        + mTotalNumber)
                                        val result = taskPackage.call()
                                        if (result == PrintError.OK) {
                                            MLog.d(mTag,
                                                    "打印第${mPrintedNumber + 1}/"
                                                            + "$mTotalNumber"
                                                            + "份成功")
                                            // The page task stays at the head until isCompleted,
                                            // so the next step calls the same object again; a
                                            // failed page leaves mPrintedNumber unchanged.
                                            mPrintedNumber++
                                            if (taskPackage.isCompleted()) {
                                                mTaskQueue.poll()
                                            }
                                        } else {
                                            MLog.d(mTag,
                                                    "打印第${mPrintedNumber + 1}/"
                                                            + "$mTotalNumber"
                                                            + "份失败")
                                            resultMsg.what = MSG_PRINT_FAILED
                                            resultMsg.obj = result
                                        }
                                    } else {
                                        MLog.e(mTag, "不支持的任务类型")
                                        // An unknown queue entry ends the loop without being
                                        // removed from the queue.
                                        obtainMessage(MSG_PRINT_FAILED, PrintError.PRINT_FAIL
                                                .apply { message = getString(R.string.print_task_is_no) })
                                                .sendToTarget()
                                        return@Runnable
                                    }
                                    // Posted after a package and after both page outcomes, either
                                    // continuing the loop or delivering the failure.
                                    resultMsg.sendToTarget()
                                }
                            }
                        }
                        mPool.submit(task)
                    } else {
                        // A step requested while paused reports the paused state instead of
                        // running.
                        obtainMessage(MSG_PRINT_PAUSED).sendToTarget()
                        MLog.d(mTag, "打印服务已暂停")
                    }
                }
                // Reached when a step finds the queue empty. The fourth event field is 2 here and
                // 1 in the failure and pause reports.
                MSG_PRINT_SUCCEED -> {
                    removeMessages(MSG_TIMEOUT_PAUSED)
                    isRunning = false
                    MLog.d(mTag, "打印任务完成")
                    EventBus.getDefault().post(
                            PrintTaskResultEvent(mTask.taskId, mTotalNumber, mPrintedNumber, 2, PrintError.OK))
                    updateNTF(getString(R.string.print_task_end),
                            "${getString(R.string.print_have_to)}$mTotalNumber")
                }
                MSG_PRINT_FAILED -> {
                    removeMessages(MSG_TIMEOUT_PAUSED)
                    isRunning = false
                    // Every sender of this message puts a PrintError in obj.
                    val error = msg.obj as PrintError
                    MLog.d(mTag, "打印任务失败$error")
                    EventBus.getDefault()
                            .post(PrintTaskResultEvent(mTask.taskId, mTotalNumber, mPrintedNumber,
                                    1, error))
                    // PRINTER_ERROR appends the error's own message to the title; error types
                    // without a case are only logged and leave the notification as it was.
                    when (error) {
                        PrintError.PRINT_FAIL -> {
                            updateNTF(getString(R.string.print_fail),
                                    "${getString(R.string.print_have_to)}${mPrintedNumber}份")
                        }
                        PrintError.DATA_ERROR -> {
                            updateNTF(getString(R.string.print_msg_error),
                                    "${getString(R.string.print_have_to)}${mPrintedNumber}份")
                        }
                        PrintError.PRINTER_ERROR -> {//打印错误
                            updateNTF(getString(R.string.print_error) + "," + error.message,
                                    "${getString(R.string.print_have_to)}$mPrintedNumber")
                        }
                        PrintError.DISCONNECT -> {
                            updateNTF(getString(R.string.print_discontent),
                                    "${getString(R.string.print_have_to)}$mPrintedNumber")
                        }
                        else -> {
                            MLog.e(mTag, "未定义类型错误${error.message}")
                        }
                    }
                }
                MSG_PRINT_PAUSED -> {//停止成功或暂停成功
                    removeMessages(MSG_TIMEOUT_PAUSED)
                    isRunning = false
                    // A pause after the last page counts as completion: with 6 of 6 printed it
                    // reports success instead. With 0 of 0 it stays a pause.
                    if (mPrintedNumber > 0 && mPrintedNumber == mTotalNumber) {//实际上是结束打印
                        obtainMessage(MSG_PRINT_SUCCEED).sendToTarget()
                        return
                    }
                    updateNTF(getString(R.string.print_pause),
                            "${getString(R.string.print_have_to)}$mPrintedNumber")
                    EventBus.getDefault().post(
                            PrintTaskResultEvent(mTask.taskId, mTotalNumber, mPrintedNumber, 1,
                                    PrintError.OK))
                }
                // Reached when the running step has not reported back in time.
                MSG_TIMEOUT_PAUSED -> {//超时，强制暂停
                    MLog.e(mTag, "暂停超时，强制暂停")
                    // Clears every pending message, including any queued MSG_PRINT_NEXT, so no
                    // later step starts after the forced pause.
                    removeCallbacksAndMessages(null)
                    obtainMessage(MSG_PRINT_PAUSED).sendToTarget()
                }
            }
        }
    }

    /**
     * Makes the service foreground with notification id 12, whose tap opens PrintDialogActivity
     * with "page_source" 1, and keeps the builder for updateNTF.
     */
    private fun createNTF(title: String, content: String, flags: Int) {
        val intent = Intent(this@PrintService,
                PrintDialogActivity::class.java)
        intent.putExtra("page_source", 1)
        // Immutable: the extras are fixed when the notification is built.
        val pi = PendingIntent.getActivity(this@PrintService, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationUtil.createPrintServiceNotification(
                this@PrintService, title, content, pi)
        startForeground(12, builder.build())
        mNotificationBuilder = builder
    }

    /**
     * Reuses the stored builder so only the title and text change, and re-posts under id 12 to
     * replace the notification on screen.
     */
    fun updateNTF(title: String, content: String) {
        mNotificationBuilder?.let {
            val manager = NotificationUtil.getManager(this@PrintService)
            it.setContentTitle(title)
            it.setContentText(content)
            manager.notify(12, it.build())
        }

    }

    /**
     * Cancels id 12 and drops the builder, so later updateNTF calls from the running loop post
     * nothing.
     */
    private fun exitNTF() {
        val manager = NotificationUtil.getManager(this@PrintService)
        manager.cancel(12)
        mNotificationBuilder = null
    }

    /**
     * The task packages see these properties through TaskOperator; reading printer before mPrinter
     * is set throws, since mPrinter is lateinit.
     */
    override val context: PrintService
        get() = this
    override val printer: CommonPrinter
        get() = mPrinter
    override val taskQueue: Queue<Callable<PrintError>>
        get() = mTaskQueue
}
