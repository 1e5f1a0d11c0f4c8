/*
 * Shows a print-progress dialog that starts PrintService with a PrintTask taken from the launching
 * intent, then redraws itself from events the service posts on EventBus. Button clicks send pause,
 * resume or exit commands by calling startService again with a "print_action" extra, so commands
 * travel through repeated starts rather than a binding. Page events show progress, and result
 * events switch between paused, error and finished layouts. Power events share the same status
 * line. isRunning blocks back navigation while a task is active, and onDestroy unregisters from
 * EventBus and stops the service.
 */
package com.melrerel.printer.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil

import com.melrerel.base.AppConstants
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.tasks.PrintTask
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.MLog
import com.melrerel.printer.PrintError
import com.melrerel.printer.R
import com.melrerel.printer.databinding.ActivityPrintDialogBinding
import com.melrerel.printer.event.PrintPageEvent
import com.melrerel.printer.event.PrintPowerStatusEvent
import com.melrerel.printer.event.PrintTaskResultEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.melrerel.base.R as BaseR

class PrintDialogActivity : BaseActivity(), View.OnClickListener {


    /**
     * Assigned only when a task and template set are present; on the other paths the activity
     * finishes without ever inflating the layout.
     */
    private lateinit var bd: ActivityPrintDialogBinding
    private lateinit var mTask: PrintTask
    /**
     * True from the service start until cancel or the final confirm; while true, onBackPressed
     * shows a toast instead of closing.
     */
    private var isRunning: Boolean = false
    /**
     * True while the icon shows a static image (first the thumbnail); set false once the animation
     * is loaded, so page events load the gif only once until a suspend, error or success resets
     * it.
     */
    private var isNotExecute: Boolean = true

    /**
     * Codes accepted by setImageView; any other value changes neither the icon nor isNotExecute.
     */
    companion object {
        /**
         * 打印成功
         */
        const val TYPE_SUCCESS: Int = 0

        /**
         * 打印暂停
         */
        const val TYPE_SUSPEND: Int = 1

        /**
         * 打印错误
         */
        const val TYPE_ERROR: Int = 2

        /**
         * 打印执行中
         */
        const val TYPE_EXECUTE: Int = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the page_source check, so every path registers and onDestroy's
        // unregister is always paired with it.
        EventBus.getDefault().register(this)

        // A value of 1 means the notification opened this screen; the service is stopped and the
        // activity closes without building any UI.
        val pageSource = intent.getIntExtra("page_source", 0)
        //若从notification页面过来，结束服务与当前页面
        if (pageSource == 1) {
            stopService(Intent(this, PrintService::class.java))
            MLog.d(mTag, "打印页面已销毁，退出notification绑定的服务")
            finish()
            return
        }

        val printTask = intent.getSerializableExtra("print_task")
        // This check also guards the !! on the template set in setLayout.
        if (printTask != null && AppConstants.getPrintTemplateSet() != null) {
            mTask = printTask as PrintTask
            // The binding must exist before setLayout and the click wiring use it.
            bd = DataBindingUtil.setContentView(this, R.layout.activity_print_dialog)
            bd.onClick = this
            setLayout()
            val intent = Intent(this, PrintService::class.java)
            intent.putExtra("print_action", PrintService.ACTION_START)
            intent.putExtra("print_task", mTask)
            startService(intent)
            isRunning = true
        } else {
            toast(BaseR.string.toast_parameter_error_print_null)
            MLog.e(mTag, "error,打印任务为空")
            finish()
        }

    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Runs on every exit path, including a system destroy, so the service is stopped together
        // with the dialog.
        stopService(Intent(mContext, PrintService::class.java))
        super.onDestroy()
    }

    private fun setLayout() {
        // Initial state before any page event arrives: the ready title with a trailing ellipsis
        // and the template thumbnail.
        bd.tvPrintTitle.text = "${getString(BaseR.string.print_task_ready)}..."
        ImageLoader.loadImageNoCache(this, AppConstants.getPrintTemplateSet()!!.thumbnailUrl, bd.ivIcon)
    }

    /**
     * @param type 0:正常1:打印暂停2:打印错误3:打印执行中
     */
    private fun setImageView(type: Int) {
        when (type) {
            TYPE_SUCCESS -> {
                isNotExecute = true
                ImageLoader.loadImageNoCache(this, R.drawable.ic_print_success, bd.ivIcon)
            }
            TYPE_SUSPEND -> {
                isNotExecute = true
                ImageLoader.loadImageNoCache(this, R.drawable.ic_print_suspend, bd.ivIcon)
            }
            TYPE_ERROR -> {
                isNotExecute = true
                ImageLoader.loadImageNoCache(this, R.drawable.ic_print_erro, bd.ivIcon)
            }
            TYPE_EXECUTE -> {
                isNotExecute = false
                ImageLoader.loadGifImage(this, R.drawable.ic_execute, bd.ivIcon)
            }
        }
    }

    override fun onClick(v: View) {
        // One intent is reused, and only the "print_action" extra differs by button; views are
        // matched by identity against the binding fields.
        val intent = Intent(this, PrintService::class.java)
        when (v) {
            bd.tvPauseBtn -> {//暂停打印
                intent.putExtra("print_action", PrintService.ACTION_PAUSE)
                startService(intent)
                MLog.d(mTag, "暂停打印任务")
                // The dialog stays up until the next PrintTaskResultEvent, whose handler hides it
                // first.
                showProgressDialog(R.string.msg_pausing_print_task)
            }
            bd.tvCancelBtn -> {//取消打印
                intent.putExtra("print_action", PrintService.ACTION_EXIT)
                startService(intent)
                // Cleared before onBackPressed, otherwise the override would only toast and keep
                // the screen open.
                isRunning = false
                onBackPressed()
                MLog.d(mTag, "取消打印任务")
            }
            bd.tvContinueBtn -> {//继续打印
                intent.putExtra("print_action", PrintService.ACTION_RESUME)
                startService(intent)
                // Restores the running layout right away after sending resume, without waiting for
                // a service event.
                bd.tvPauseBtn.visibility = View.VISIBLE
                bd.llStatusPaused.visibility = View.GONE
                setImageView(TYPE_EXECUTE)
                MLog.d(mTag, "继续打印任务")
            }
        }
    }


    /**
     * MAIN thread mode is required because every handler here touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PrintPowerStatusEvent) {
        //打印状态与电量状态公用一个展示区域
        setPrintStatus(e.msg)
        // Falls back to a fixed log text when msg is null.
        Log.d(mTag, e.msg ?: "电量正常")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PrintPageEvent) {
        MLog.d(mTag, "正在打印第${e.index}/${e.total}份")
        bd.tvPrintTitle.text = getString(BaseR.string.print_task_hint)
        // For index 2 and total 5 the help line reads the progress text followed by "2/5".
        bd.tvHelpMsg.text = getString(BaseR.string.print_task_progressive) + "${e.index}/${e.total}"
        if (isNotExecute) {
            setImageView(TYPE_EXECUTE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: PrintTaskResultEvent) {
        // Any result, whether success or error, closes the pausing dialog.
        hideProgressDialog()
        when (e.status) {
            // For status 1 the error value picks the layout; PrintError.OK shows the paused state
            // with the suspend icon, and every other value shows an error title with the error
            // icon. All branches hide the pause button and show the continue row.
            1 -> {//打印错误
                // The error's message fills the status line, and setPrintStatus hides the line
                // when that message is null or empty.
                setPrintStatus(e.error.message)
                when (e.error) {
                    PrintError.OK -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_pause)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        bd.llStatusPaused.visibility = View.VISIBLE
                        setImageView(TYPE_SUSPEND)
                    }
                    PrintError.PRINT_FAIL -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_fail)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        setImageView(TYPE_ERROR)
                        bd.llStatusPaused.visibility = View.VISIBLE
                    }
                    PrintError.DATA_ERROR -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_msg_error)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        bd.llStatusPaused.visibility = View.VISIBLE
                        setImageView(TYPE_ERROR)
                    }
                    PrintError.PRINTER_ERROR -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_error)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        bd.llStatusPaused.visibility = View.VISIBLE
                        setImageView(TYPE_ERROR)
                    }
                    PrintError.DISCONNECT -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_discontent)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        bd.llStatusPaused.visibility = View.VISIBLE
                        setImageView(TYPE_ERROR)
                    }
                    else -> {
                        bd.tvPrintTitle.text = getString(BaseR.string.print_fail)
                        bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                        bd.tvPauseBtn.visibility = View.GONE
                        bd.tvContinueBtn.text = getString(BaseR.string.print_go_on)
                        bd.llStatusPaused.visibility = View.VISIBLE
                        setImageView(TYPE_ERROR)
                    }
                }
            }
            2 -> {//打印完成
                // Acts only on the last copy, for example 3/3; a status 2 event at 2/3 changes
                // nothing here.
                if (e.index == e.total) {
                    setPrintStatus(e.error.message)
                    // The line is hidden whatever setPrintStatus decided, so only its text is
                    // updated.
                    bd.tvPrintStatus.visibility = View.GONE
                    MLog.d(mTag, "打印完成")
                    bd.tvPrintTitle.text = getString(BaseR.string.print_task_end)
                    bd.tvHelpMsg.text = getString(BaseR.string.print_have_to) + " ${e.index}/${e.total}"
                    toast(getString(BaseR.string.print_task_end))
                    // The pause button becomes the confirm button for the finished task.
                    bd.tvPauseBtn.text = getString(BaseR.string.button_sure)
                    setImageView(TYPE_SUCCESS)
                    // This replaces the binding listener, so this button no longer sends
                    // ACTION_PAUSE through onClick; it clears isRunning, stops the service and
                    // closes.
                    bd.tvPauseBtn.setOnClickListener {
                        isRunning = false
                        val intent = Intent(mContext, PrintService::class.java)
                        stopService(intent)
                        onBackPressed()
                    }
                }
            }
            else -> MLog.e(mTag, "未定义PrintTaskResultEvent状态类型")
        }

    }

    /**
     * 展示打印机提示信息
     */
    private fun setPrintStatus(text: String?) {
        bd.tvPrintStatus.text = text
        // A null or empty text hides the line, leaving the shared area free for the next power or
        // print message.
        bd.tvPrintStatus.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // While a task runs, back is swallowed, so cancel or the final confirm are the only ways
        // out from the UI.
        if (isRunning) {
            toast(BaseR.string.toast_print_loading)
        } else {
            super.onBackPressed()
        }
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        // Turns off the base class's resume-time share code check for this screen.
        return false
    }
}
