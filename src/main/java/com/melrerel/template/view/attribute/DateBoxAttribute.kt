/*
 * Settings panel for one date/time box on the template canvas. A caller binds a DragScaleView
 * through initCustomDateView, setVisibility or setCurView; initCustomDateView also copies the
 * box's formats and formatted strings into local state and shows them. A two-option selector
 * switches datetype between the current time (0) and a custom time (1). Tapping the format row
 * opens a two-column format picker, and tapping the time row opens a full date-time picker. Every
 * change goes through setDateValue/setTimeValue into updateDateTime, which writes back to the box,
 * resizes it, lays it out and redraws it, so a box must be bound before any of these run.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.melrerel.base.R
import com.melrerel.template.databinding.ItemDateBoxAttributeBinding
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DateBoxAttribute : LinearLayout, View.OnClickListener {

    /**
     * Inflated with attachToRoot true, so the layout's rows become children of this LinearLayout
     * as soon as it is constructed.
     */
    private val bd =
        ItemDateBoxAttributeBinding.inflate(LayoutInflater.from(context), this, true)

    private val mContext: Context = context

    /**
     * The box being edited; stays null until one of the binding methods runs.
     */
    private var curView: DragScaleView? = null

    /**
     * Local copies of the bound box's formats and strings, where "无" marks a part that is switched
     * off.
     */
    private var dateFormat = ""
    private var dateValue = ""
    private var timeValue = ""
    private var timeFormat = ""

    /**
     * List index matches id (0 current time, 1 custom time), which the selector callback relies on
     * when it indexes this list with checkedId.
     */
    private var timeTypes = arrayListOf(
        ImageId(
            0,
            null,
            null,
            checked = true,
            textShow = true,
            imageShow = false,
            text = context.getString(R.string.template_edit_now_time)
        ),
        ImageId(
            1,
            com.melrerel.template.R.drawable.ico_custom_line_dotted_white,
            com.melrerel.template.R.drawable.ico_custom_line_dotted_black,
            checked = false,
            textShow = true,
            imageShow = false,
            text = mContext.getString(R.string.template_edit_time)
        )
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bd.selectTimeText.setData(timeTypes)
        bd.selectTimeText.setChildOnClickListener(object : SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                // checkedId is used as an index into timeTypes, and that entry's id becomes the
                // box's datetype.
                curView!!.datetype = timeTypes[checkedId].id
                showDateTimeAdjust(curView!!.datetype)
            }

        })
        bd.rlDateType.setOnClickListener(this)
        bd.rlTimeType.setOnClickListener(this)
    }

    /**
     * Binds the box only when becoming visible; hiding keeps the previously bound box.
     */
    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            curView = dragScaleView
        }
    }

    fun setCurView(dragScaleView: DragScaleView?) {
        this.curView = dragScaleView
    }

    fun initCustomDateView(dragScaleView: DragScaleView) {
        curView = dragScaleView
        dateFormat = dragScaleView.dateformat
        timeFormat = dragScaleView.timeformat
        dateValue = dragScaleView.date
        timeValue = dragScaleView.time

        bd.textDateType.setText("$dateFormat - $timeFormat")
        bd.textTime.setText("$dateValue - $timeValue")
        initTime(dragScaleView)
        // datetype must be non-null here, because of the !! dereference.
        showDateTimeAdjust(curView?.datetype!!)
    }

    private fun initTime(dragScaleView: DragScaleView) {
        for (id in timeTypes) {
            // Checks exactly the entry whose id equals the box's datetype; if neither id matches,
            // no entry is checked.
            id.checked = id.id == dragScaleView.datetype
        }
        bd.selectTimeText.setData(timeTypes)
    }


    override fun onClick(v: View?) {
        if (v == bd.rlDateType) {
            initDateFormat()
        } else if (v == bd.rlTimeType) {
            initDateAndTimeValue()
        }
    }

    //自定义日期格式
    private fun initDateFormat() {
        // The last entry, "无", lets the user drop the date part entirely.
        val optionsDate = ArrayList<String>()
        optionsDate.add("yyyy-MM-dd")
        optionsDate.add("yyyy年MM月dd日")
        optionsDate.add("yyyy年MM月")
        optionsDate.add("MM月dd日")
        optionsDate.add("yyyy-MM")
        optionsDate.add("MM-dd")
        optionsDate.add("yyyy/MM/dd")
        optionsDate.add("yyyy/MM")
        optionsDate.add("MM/dd")
        optionsDate.add("yyyyMMdd")
        optionsDate.add("yyyyMM")
        optionsDate.add("MMdd")
        optionsDate.add("无")
        val optionsTime = ArrayList<String>()
        optionsTime.add("HH:mm:ss")
        optionsTime.add("HH时mm分ss秒")
        optionsTime.add("HH时mm分")
        optionsTime.add("HH:mm")
        optionsTime.add("无")
        // Remove and then prepend moves the current format to the front, so the picker opens on
        // it; for example "MM-dd" becomes ["MM-dd", "yyyy-MM-dd", ...]. A format not in the list,
        // such as an empty one, is simply added as an extra first entry.
        optionsDate.remove(dateFormat)
        optionsTime.remove(timeFormat)
        //当前选中的格式显示在第一个
        optionsDate.add(0, dateFormat)
        optionsTime.add(0, timeFormat)
        showFormatPicker(optionsDate, optionsTime)
    }

    private fun showFormatPicker(optionsDate: List<String>, optionsTime: List<String>) {

        val pvOptions =
            OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, options2, options3, v ->
                dateFormat = optionsDate[options1]
                timeFormat = optionsTime[options2]
                val tx = "$dateFormat - $timeFormat"
                setFormat(tx)
            }).build<Any>()
        // A null third list gives a two-column picker, which leaves options3 unused.
        pvOptions.setNPicker(optionsDate, optionsTime, null)
        pvOptions.show()

    }

    /**
     * Reformats both parts under the new formats, taking the time from now when datetype 0 is
     * checked and from the box's stored dateAndTime otherwise. When exactly one part is "无", the
     * setter for the other part still clears it through updateDateTime; when both are "无", the
     * direct call at the end does the clearing.
     */
    private fun formatDateTime() {
        var dateValue = ""
        var timeValue = ""

        val timetype = getDateTimeType()

        if (dateFormat != "无") {
            val dateFormat1 = SimpleDateFormat(dateFormat)
            if (timetype) {
                dateValue = dateFormat1.format(Date())
            } else {
                try {
                    dateValue = dateFormat1.format(curView?.dateAndTime)
                } catch (e: ParseException) {
                    dateValue = dateFormat1.format(Date())
                    e.printStackTrace()
                }

            }
            setDateValue(dateValue)
        }
        if (timeFormat != "无") {
            val timeFormat1 = SimpleDateFormat(timeFormat)
            if (timetype) {
                timeValue = timeFormat1.format(Date())
            } else {
                try {
                    timeValue = timeFormat1.format(curView?.dateAndTime)
                } catch (e: ParseException) {
                    timeValue = timeFormat1.format(Date())
                    e.printStackTrace()
                }

            }
            setTimeValue(timeValue)
        }
        if (dateFormat == "无" && timeFormat == "无") {
            updateDateTime(dateValue, timeValue, dateFormat, timeFormat)
        }
    }

    private fun showDateTimeAdjust(timeType: Int) {
        if (timeType == 0) {
            bd.editProperItemDateboxDate.visibility = View.GONE
        } else {
            bd.editProperItemDateboxDate.visibility = View.VISIBLE
        }
    }

    private fun setFormat(type: String) {
        // The previous label is kept as the view's tag before it is overwritten.
        bd.textDateType.setTag(bd.textDateType.getText().toString())
        bd.textDateType.setText(type)
        formatDateTime()
    }

    /**
     * Returns the checked flag of the id-0 entry, or false if there is none.
     */
    private fun getDateTimeType(): Boolean {
        var datetype = false
        for (id in timeTypes) {
            if (id.id == 0) {
                datetype = id.checked
            }
        }
        return datetype
    }


    /**
     * Picks year through second, and the chosen Date is formatted under both current formats.
     */
    private fun initDateAndTimeValue() {
        val listener =
            OnTimeSelectListener { date, v ->
                //格式为空或“无”时使用默认格式
                var dateStr = dateFormat
                var timeStr = timeFormat

                // The fallback only shapes the computed string: with dateFormat "无",
                // updateDateTime still stores "无" and an empty date.
                if (dateStr == "无" || TextUtils.isEmpty(dateStr)) {
                    dateStr = "yyyy年MM月dd日"
                }
                if (timeStr == "无" || TextUtils.isEmpty(timeStr)) {
                    timeStr = "HH:mm:ss"
                }

                val dateValue = SimpleDateFormat(dateStr).format(date)
                // This first sync still writes the old timeValue; the setTimeValue call that
                // follows completes it.
                setDateValue(dateValue)

                val timeValue = SimpleDateFormat(timeStr).format(date)
                setTimeValue(timeValue)
            }
        val pvTime = TimePickerBuilder(mContext, listener).isCyclic(true)
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .setLabel("年", "月", "日", "时", "分", "秒").build()
        pvTime.show()

    }

    /**
     * Each setter stores its half and then pushes both halves, with the current formats, to the
     * box.
     */
    private fun setDateValue(date: String) {
        dateValue = date
        updateDateTime(date, timeValue, dateFormat, timeFormat)
    }

    private fun setTimeValue(time: String) {
        timeValue = time
        updateDateTime(dateValue, time, dateFormat, timeFormat)
    }

    /**
     * A "无" or empty format is normalized to "无" with an empty value; the box is then resized to
     * fit its text and laid out again.
     */
    fun updateDateTime(date: String, time: String?, dateFormat: String, timeFormat: String) {
        if (curView != null) {
            if (dateFormat == "无" || TextUtils.isEmpty(dateFormat)) {
                curView?.dateformat = "无"
                curView?.date = ""
            } else {
                curView?.dateformat = dateFormat
                curView?.date = date
            }


            if (timeFormat == "无" || TextUtils.isEmpty(timeFormat)) {
                curView?.timeformat = "无"
                curView?.time = ""
            } else {
                curView?.timeformat = timeFormat
                curView?.time = time
            }


            // Width comes from the box and height from the measured text. At a rotation that is
            // not a multiple of 180, such as 90, the two swap, so the width takes the text height;
            // this assumes the box is a DragScaleTextView.
            var w = curView!!.getmWidth()
            var h = (curView as DragScaleTextView?)!!.getTextViewHeight().toInt()
            if (curView!!.getCrotation() % 180 != 0f) {
                w = (curView as DragScaleTextView?)!!.getTextViewHeight().toInt()
                h = curView!!.getmHeight()

            }

            //设置宽高
            DragScaleViewFactory.initLocation(
                curView!!,
                curView!!.getOriLeft(),
                curView!!.getOriTop(),
                w,
                h
            )
            // Lays the box out right away at its original top-left corner with the new size, so it
            // shows without waiting for a layout pass.
            curView!!.layout(
                curView!!.getOriLeft(),
                curView!!.getOriTop(),
                curView!!.getOriLeft() + w,
                curView!!.getOriTop() + h
            )
            //重绘
            curView!!.invalidate()

            // The label is rebuilt from the box's stored values, so a disabled part shows as
            // blank.
            bd.textTime.text = "${curView?.date} - ${curView?.time}"

        }
    }
}
