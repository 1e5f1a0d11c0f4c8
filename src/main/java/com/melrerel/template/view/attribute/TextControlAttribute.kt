/*
 * Builds the editing panel for the selected template view's content entries: text, serial number
 * and union, up to six rows. It keeps three things in step: the textAddChildren list, the rows
 * inside editProperItemTextSerials, and the Custom entries in curView.textAndSerial. Insert
 * buttons and initTextAndSerial each wrap a Custom in a TextAddChild, inflate and wire its row,
 * then push the combined text back through updateTextAndSerial, which checks it by codetype first.
 * Row buttons either change the model directly (delete, type switch) or post EditTemplateBean
 * events on EventBus for other handlers. Most methods dereference curView with !!, so setCurView
 * should come before initTextAndSerial or any row action.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melrerel.base.R
import com.melrerel.base.model.data.Custom
import com.melrerel.base.model.data.TextAddChild
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.controller.data.UnionRepository
import com.melrerel.template.databinding.ItemTextControlBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.base.model.data.UuidUtil
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for the three insert buttons only; each row's buttons get their own
 * anonymous listeners.
 */
class TextControlAttribute(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs),
    View.OnClickListener {
    /**
     * Inflated with this as parent and attached, so the panel's layout is this LinearLayout's
     * child as soon as the object exists.
     */
    private var bd: ItemTextControlBinding = ItemTextControlBinding.inflate(LayoutInflater.from(context), this, true)
    private val mContext: Context
    /**
     * Holds one TextAddChild per row, in the same order as the rows in editProperItemTextSerials;
     * refreshDelView and refreshFirstCheckBox rely on that order.
     */
    private val textAddChildren: MutableList<TextAddChild>
    /**
     * The template view being edited. When it is null the inserts skip the model and
     * updateTextAndSerial returns early, but initTextAndSerial, delete and the check box still
     * dereference it.
     */
    private var curView: DragScaleView? = null
    /**
     * Every view on the template. It is scanned to find unions that reference curView, and handed
     * to DragScaleUtils and UnionRepository.
     */
    private var scaleViews: ArrayList<DragScaleView>
    /**
     * The row being worked on: the newest row after an insert, or the row whose button was tapped.
     * initTextOrSerialView, refreshDelView and refreshViews all read it, so it must be set before
     * they run.
     */
    var textAddChild: TextAddChild? = null
        private set

    init {
        mContext = context
        textAddChildren = ArrayList<TextAddChild>()
        scaleViews = ArrayList<DragScaleView>()
        bd.run {
            ivItemTextInsertSerial.setOnClickListener(this@TextControlAttribute)
            ivItemTextInsertText.setOnClickListener(this@TextControlAttribute)
            ivItemTextInsertUnion.setOnClickListener(this@TextControlAttribute)
        }
    }

    fun setScaleViews(scaleViews: ArrayList<DragScaleView>) {
        this.scaleViews = scaleViews
    }

    /**
     * Only stores the view; the rows keep showing the previous view's entries until
     * initTextAndSerial runs.
     */
    fun setCurView(dragScaleView: DragScaleView?) {
        curView = dragScaleView
    }

    /**
     * Passing null makes each insert create a new Custom and add it to the model, unlike
     * initTextAndSerial, which passes existing ones.
     */
    override fun onClick(v: View?) {
        if (v == bd.ivItemTextInsertSerial) {
            insertSerial(null)
        } else if (v == bd.ivItemTextInsertText) {
            insertText(null)
        } else if (v == bd.ivItemTextInsertUnion) {
            insertUnion(null)
        }
    }

    // 初始化文字和序列号view
    fun initTextAndSerial() {
        // Clearing both the list and the rows first keeps them aligned; without it a second call
        // would duplicate every row.
        textAddChildren.removeAll(textAddChildren)
        bd.editProperItemTextSerials?.removeAllViews()
        val textAndSerial = curView!!.textAndSerial
        // from: 0 文字, 1 流水号, 2 组合
        for (custom in textAndSerial.textAndSerialList) {
            // Existing Customs are passed in, so the inserts don't add them to the model again,
            // though each insert still re-pushes the text. Entries with any other from value get
            // no row.
            when (custom.from) {
                0 -> {
                    insertText(custom)
                }
                1 -> {
                    insertSerial(custom)
                }
                2 -> {
                    insertUnion(custom)
                }
                else -> {
                }
            }
        }
    }

    // 添加组合至我的文字view
    fun insertUnion(custom: Custom?) {
        // The cap counts inflated rows, so it also applies during rebuilds: a model with seven
        // entries shows the first six and a toast.
        val textCount = bd.editProperItemTextSerials?.childCount!!
        if (textCount >= 6) {
            ToastUtil.showToast(mContext, R.string.template_msg_add_six)
            return
        }
        var customTemp = custom
        if (customTemp == null) {
            // A new entry gets from 2 and a fresh long UUID tag. It joins curView's model only
            // when a view is selected, but the row is shown either way.
            customTemp = Custom(2)
            customTemp.tag = UuidUtil.getLongUUID()
            if (curView != null) {
                curView!!.textAndSerial.addCustom(customTemp)
            }
        }
        // Order matters here: addTextAddChild makes the new entry current, and
        // initTextOrSerialView reads textAddChild to build the row.
        addTextAddChild(customTemp)
        bd.editProperItemTextSerials?.addView(
            initTextOrSerialView())
        updateTextAndSerial()
    }

    private fun addTextAddChild(custom: Custom?) {
        // 添加文字view和组合view
        textAddChild = TextAddChild()
        textAddChild!!.`object` = custom
        textAddChildren.add(textAddChild!!)
    }

    // 添加文字至我的文字view
    fun insertText(custom: Custom?) {
        val textCount = bd.editProperItemTextSerials?.childCount!!
        if (textCount >= 6) {
            ToastUtil.showToast(mContext, R.string.template_msg_add_six)
            return
        }
        var customTemp = custom
        if (customTemp == null) {
            customTemp = Custom(0)
            customTemp.tag = UuidUtil.getLongUUID()
            // Only new text entries start with empty content; serial and union entries keep the
            // defaults their Custom constructor sets.
            customTemp.content = ""
            if (curView != null) {
                curView!!.textAndSerial.addCustom(customTemp)
            }
        }
        addTextAddChild(customTemp)
        bd.editProperItemTextSerials?.addView(
            initTextOrSerialView())
        updateTextAndSerial()
    }

    // 添加流水号至我的文字view
    fun insertSerial(custom: Custom?) {
        val textCount = bd.editProperItemTextSerials?.childCount!!
        if (textCount >= 6) {
            ToastUtil.showToast(mContext, R.string.template_msg_add_six)
            return
        }
        var customTemp = custom
        if (customTemp == null) {
            customTemp = Custom(1)
            customTemp.tag = UuidUtil.getLongUUID()
            if (curView != null) {
                curView!!.textAndSerial.addCustom(customTemp)
            }
        }
        addTextAddChild(customTemp)
        bd.editProperItemTextSerials?.addView(
            initTextOrSerialView())
        updateTextAndSerial()
    }

    private fun initTextOrSerialView(): View {
        val custom = textAddChild!!.`object`
        // Inflated without a parent; the caller adds it to the container afterwards. One layout
        // holds the text, serial and union sections, and refreshViews shows only the one matching
        // from.
        val view = LayoutInflater.from(mContext).inflate(com.melrerel.template.R.layout.item_text_serial, null)
        textAddChild!!.view = view
        textAddChild!!.rlText = view.findViewById<View>(com.melrerel.template.R.id.item_ts_text) as RelativeLayout
        textAddChild!!.rlSerial = view.findViewById<View>(com.melrerel.template.R.id.item_ts_serial) as RelativeLayout
        textAddChild!!.rlUnion = view.findViewById<View>(com.melrerel.template.R.id.item_ts_union) as RelativeLayout
        textAddChild!!.tvDel = view.findViewById<View>(com.melrerel.template.R.id.item_ts_del) as TextView
        textAddChild!!.checkBox = view.findViewById<View>(com.melrerel.template.R.id.item_ts_cb) as CheckBox
        // Each row's buttons carry their TextAddChild in tag, because by the time a listener runs
        // textAddChild may point at another row.
        textAddChild!!.tvDel.tag = textAddChild
        textAddChild!!.tvDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setTextAddChild(view.tag as TextAddChild)
                // Removes the row, the list entry and the model entry together; delTextAndSerial
                // also re-pushes the text. setTextAddChild(null) then makes the last remaining row
                // current, as refreshDelView expects. Delete is hidden while only one row exists,
                // so this never empties the list.
                textAddChildren.remove(textAddChild!!)
                bd.editProperItemTextSerials?.removeView(textAddChild!!.view)
                delTextAndSerial(textAddChild!!.`object`)
                setTextAddChild(null)
                refreshDelView()
                refreshViews()
            } })
        textAddChild!!.checkBox.tag = textAddChild
        textAddChild!!.checkBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A type switch happens only when curView.form is 0 and exactly one row exists; in
                // every other case the tap changes nothing here.
                if (curView!!.form != 0) {
                    return
                }
                setTextAddChild(view.tag as TextAddChild)
                if (bd.editProperItemTextSerials?.childCount == 1) {
                    bd.editProperItemTextSerials?.removeAllViews()
                    textAddChildren.removeAll(textAddChildren)
                    delTextAndSerial(textAddChild!!.`object`)
                    // textAddChild still points at the removed entry, so its from value decides
                    // the replacement.
                    val object1 = textAddChild!!.`object`
                    // 更换组合
                    if (isUnionDragScaleView()) {
                        // When the view can hold unions, the single entry cycles text to serial to
                        // union to text. For example, tapping a text row removes it and inserts a
                        // new serial row.
                        when (object1.from) {
                            2 -> insertText(null)
                            0 -> insertSerial(null)
                            1 -> insertUnion(null)
                            else -> {
                            }
                        }
                    } else {
                        // For views that cannot hold unions, only text and serial swap with each
                        // other.
                        if (object1.from == 0) insertSerial(null) else if (object1.from == 1) insertText(
                            null)
                    }
                }
            }
        })
        // Captured so every event posted from this row carries this row's Custom.
        val tempObj = custom
        when (custom.from) {
            0 -> {
                // 初始化我的文字view
                val tac = textAddChild!!.initTacText()
                tac.editText = view.findViewById<View>(com.melrerel.template.R.id.item_tts_content) as TextView
                tac.imageView = view.findViewById<View>(com.melrerel.template.R.id.item_tts_scan) as ImageView
                // Judges each typed chunk whole. The chunk goes through filterCodeValue with the
                // codetype checks; if nothing survives, returning an empty string drops the input,
                // otherwise the original source is kept unchanged rather than the filtered text.
                tac.editText.filters = arrayOf<InputFilter>(object : InputFilter {
                    override fun filter(
                        source: CharSequence, start: Int, end: Int, dest: Spanned?,
                        dstart: Int, dend: Int,
                    ): CharSequence {
                        return if (TextUtils.isEmpty(
                                filterCodeValue(filterCodeValue(source, start, end, dest, dstart, dend)))
                        ) "" else source
                    }
                })
                // Placeholder contents are shown as an empty field, so the user types into a blank
                // box instead of editing the placeholder.
                var content: String? = custom.content
                if (custom.content == "双击输入内容") {
                    content = ""
                } else if (custom.content == "DoubleClickInput") {
                    content = ""
                } else if (custom.content == "  ") {
                    content = ""
                }
                tac.editText.setText(content)
                // 29: 双击输入
                tac.editText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventBus.getDefault()
                            .post(EditTemplateBean(29, tempObj, tac.editText))
                    }
                })
                // 27: 文字扫描
                tac.imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        EventBus.getDefault().post(EditTemplateBean(27, tempObj))
                    }
                })
            }
            1 -> {
                // 初始化流水号view
                val tac = textAddChild!!.initTacSerial()
                tac.editText = view.findViewById<View>(com.melrerel.template.R.id.item_ts_content) as EditText
                tac.tvTips = view.findViewById<View>(com.melrerel.template.R.id.item_ts_tips) as TextView
                tac.tvEdit = view.findViewById<View>(com.melrerel.template.R.id.item_ts_edit) as TextView
                // An empty serial is displayed as 0000; only the field changes, the Custom's
                // content stays empty.
                var serialContent: String? = custom.content
                if (TextUtils.isEmpty(serialContent)) {
                    serialContent = "0000"
                }
                tac.editText.setText(serialContent)
                // Reads textAddChild, which is the row being built at this point, so it fills this
                // row's tip and repeats the 0000 fallback.
                reInitSerialTipsText(custom)
                tac.tvEdit.tag = textAddChild
                // 26: 编辑流水号
                tac.tvEdit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        setTextAddChild(view.tag as TextAddChild)
                        EventBus.getDefault().post(EditTemplateBean(26, tempObj))
                    }
                })
            }
            2 -> {
                // 初始化组合view
                val tac = textAddChild!!.initTacUnion()
                tac.textView = view.findViewById<View>(com.melrerel.template.R.id.item_union_edit) as TextView
                tac.editText = view.findViewById<View>(com.melrerel.template.R.id.item_union_content) as EditText

                // 缓存当前文字控件的所有可编辑文字控件
                UnionRepository.getInstance().editScaleViews = scaleViews
                // Union content is a comma-separated list of view ids, and an empty content still
                // splits into one empty id. The field shows those views' text without nested
                // unions.
                val ids = custom.content.split(",").toTypedArray()
                val content = getCustomViewContent(ids)
                tac.editText.setText(content)
                tac.textView.tag = textAddChild
                // 28: 编辑组合
                tac.textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        setTextAddChild(view.tag as TextAddChild)
                        // customContent receives the current union content and UnionRepository receives
                        // curView, both before event 28 is posted.
                        if (curView != null) {
                            curView!!.customContent = custom.content
                        }
                        UnionRepository.getInstance().curView = curView
                        EventBus.getDefault().post(EditTemplateBean(28, tempObj))
                    }
                })
            }
            else -> {
            }
        }
        // Every new row refreshes the delete and insert buttons using itself as the current row.
        refreshDelView()
        refreshViews()
        return view
    }

    /**
     * Null means fall back to the last row; if the list is empty, the current row stays as it was.
     */
    private fun setTextAddChild(textAddChild: TextAddChild?) {
        if (textAddChild == null) {
            if (textAddChildren.size > 0) {
                this.textAddChild = textAddChildren[textAddChildren.size - 1]
            }
        } else {
            this.textAddChild = textAddChild
        }
    }

    /**
     * Entries with an unknown from value stay in the model, but the text is still re-pushed.
     */
    private fun delTextAndSerial(custom: Custom) {
        when (custom.from) {
            0 -> curView!!.textAndSerial.removeCustomText(custom)
            1 -> curView!!.textAndSerial.removeCustomSerial(custom)
            2 -> curView!!.textAndSerial.removeCustomUnion(custom)
            else -> {
            }
        }
        updateTextAndSerial()
    }

    /**
     * Only the current row, which callers keep as the last one, shows delete. With three rows the
     * first two hide it and the third shows it; with a single row, none does.
     */
    private fun refreshDelView() {
        if (textAddChildren.size == 1) {
            textAddChild!!.tvDel.visibility = GONE
        } else {
            for (i in 0 until textAddChildren.size - 1) {
                val textAddChild = textAddChildren[i]
                textAddChild.tvDel.visibility = GONE
            }
            textAddChild!!.tvDel.visibility = VISIBLE
        }
    }

    /**
     * A view can take a union entry only if no union already references it and its form is not 1.
     * QR and text views then qualify directly, bar views only with codetype 10, because && binds
     * tighter than ||.
     */
    private fun isUnionDragScaleView(): Boolean {
        if (isBeUnion()) {
            return false
        }
        if (curView != null && curView!!.form == 1) {
            return false
        }
        if (curView is DragScaleQrView || curView is DragScaleTextView || curView is DragScaleBarView && curView!!.codetype == 10) {
            return true
        }
        return false
    }

    /**
     * Counts the view as part of a union when any Custom entry of any template view has content
     * containing curView's ctag as text; entries that aren't Custom are skipped.
     */
    private fun isBeUnion(): Boolean {
        for (dragScaleView in scaleViews) {
            val textAndSerial = dragScaleView.textAndSerial
            for (custom in textAndSerial.textAndSerialList) {
                if (custom is Custom) {
                    if (custom.content.contains(curView!!.ctag.toString())) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Button state follows the current row's kind: the insert button for that same kind is hidden,
     * and union insert appears only for union-capable views. The row's icon is colored when it is
     * the only row and gray otherwise.
     */
    fun refreshViews() {
        val union = isUnionDragScaleView()
        val custom = textAddChild!!.`object`
        val childCount = textAddChildren.size
        when (custom.from) {
            0 -> {
                bd.ivItemTextInsertText?.visibility = GONE
                bd.ivItemTextInsertSerial?.visibility = VISIBLE
                if (union) {
                    bd.ivItemTextInsertUnion?.visibility = VISIBLE
                } else {
                    bd.ivItemTextInsertUnion?.visibility = GONE
                }
                if (childCount == 1) {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_text)
                } else {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_text_gray)
                }
                textAddChild!!.rlText.visibility = VISIBLE
                textAddChild!!.rlSerial.visibility = GONE
                textAddChild!!.rlUnion.visibility = GONE
            }
            1 -> {
                bd.ivItemTextInsertText?.visibility = VISIBLE
                bd.ivItemTextInsertSerial?.visibility = GONE
                if (union) {
                    bd.ivItemTextInsertUnion?.visibility = VISIBLE
                } else {
                    bd.ivItemTextInsertUnion?.visibility = GONE
                }
                if (childCount == 1) {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_serial)
                } else {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_serial_gray)
                }
                textAddChild!!.rlText.visibility = GONE
                textAddChild!!.rlSerial.visibility = VISIBLE
                textAddChild!!.rlUnion.visibility = GONE
            }
            2 -> {
                bd.ivItemTextInsertText?.visibility = VISIBLE
                bd.ivItemTextInsertSerial?.visibility = VISIBLE
                bd.ivItemTextInsertUnion?.visibility = GONE
                if (childCount == 1) {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_union)
                } else {
                    textAddChild!!.checkBox?.background =
                        mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_union_gray)
                }
                textAddChild!!.rlText.visibility = GONE
                textAddChild!!.rlSerial.visibility = GONE
                textAddChild!!.rlUnion.visibility = VISIBLE
            }
            else -> {
            }
        }
        // Form 1 overrides the choices above, leaving at most the text insert button visible; with
        // a text row current, none is.
        if (curView != null && curView!!.form == 1) {
            bd.ivItemTextInsertSerial?.visibility = GONE
            bd.ivItemTextInsertUnion?.visibility = GONE
        }
        // Needed because the first row may have been drawn colored while it was the only row.
        refreshFirstCheckBox()
    }

    private fun refreshFirstCheckBox() {
        if (textAddChildren.size > 1) {
            val childOne = textAddChildren[0]
            val custom = childOne.`object`
            when (custom.from) {
                0 -> childOne.checkBox?.background =
                    mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_text_gray)
                1 -> childOne.checkBox?.background =
                    mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_serial_gray)
                2 -> childOne.checkBox?.background =
                    mContext.resources.getDrawable(com.melrerel.template.R.drawable.ico_custom_text_union_gray)
                else -> {
                }
            }
        }
    }

    // 更新我的文字和子类型序列号content
    fun updateTextAndSerial() {
        // Date, line, shape and image views are skipped, so nothing is validated or pushed for
        // them.
        if (curView == null) {
            return
        }
        if (curView is DragScaleDateView) {
            return
        }
        if (curView is DragScaleLineView) {
            return
        }
        if (curView is DragScaleShapeView) {
            return
        }
        if (curView is DragScaleImgView) {
            return
        }
        // 校验是否合法
        val content = DragScaleUtils.getCustomViewText(curView)
        var isLegal = true
        when (curView!!.codetype) {
            17 -> if (!((content.length == 11 || content.length == 12))) {
                ToastUtil.showToast(mContext, R.string.toast_template_upg_a_length)
                isLegal = false
            }
            14 -> if (content.length != 8) {
                ToastUtil.showToast(mContext, R.string.toast_template_ean_8_length)
                isLegal = false
            }
            15 -> if (content.length != 13) {
                ToastUtil.showToast(mContext, R.string.toast_template_ean_13_length)
                isLegal = false
            }
            16 -> if (!((content.length % 2 == 0 && Utils.isNumber(content)))) {
                ToastUtil.showToast(mContext, R.string.toast_template_itf_content)
                isLegal = false
            }
            else -> {
            }
        }
        if (isLegal) updateTextAndSerial(content)
    }

    /**
     * Sets the text on curView, updates its content through DragScaleUtils, passes all template
     * views to updateTextAndSerialAll, then redraws curView.
     */
    private fun updateTextAndSerial(content: String) {
        if (curView != null) {
            curView!!.setText(content)
        }
        DragScaleUtils.updateTextContent(curView, content)
        DragScaleUtils.updateTextAndSerialAll(scaleViews)
        if (curView != null) {
            curView!!.invalidate()
        }
    }

    private fun filterCodeValue(
        source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int,
        dend: Int,
    ): String {
        // Returns just the inserted chunk; dest and its positions go unused, so the filter judges
        // new input alone, not the resulting text.
        return source.toString().substring(start, end)
    }

    /**
     * Filters by curView's codetype. When that keeps something, it filters again by the codetype
     * of each view whose entry references curView's ctag, and an empty result there shows a bar or
     * QR toast and is returned, so the input filter drops the input.
     */
    fun filterCodeValue(value: String): String {
        var filtered = DragScaleUtils.filterCode(value, curView!!.codetype)
        if (!TextUtils.isEmpty(filtered)) {
            for (dragScaleView in scaleViews) {
                val textAndSerial = dragScaleView.textAndSerial
                for (custom in textAndSerial.textAndSerialList) {
                    if (custom is Custom) {
                        if (custom.content.contains(curView!!.ctag.toString())) {
                            filtered = DragScaleUtils.filterCode(value, dragScaleView.codetype)
                            if (TextUtils.isEmpty(filtered)) {
                                if (dragScaleView is DragScaleBarView) {
                                    ToastUtil.showToast(mContext, R.string.toast_template_widget_in_bar)
                                } else if (dragScaleView is DragScaleQrView) {
                                    ToastUtil.showToast(mContext, R.string.toast_template_widget_in_qr)
                                }
                            }
                        }
                    }
                }
            }
        }
        return filtered
    }

    fun reInitSerialTipsText(customSerial: Custom) {
        val plus = "+"
        val minus = "-"
        // transType 0 gives a minus sign and anything else a plus. For example, transType 1 with
        // transNum 1 gives the edit_ood_change text followed by +1.
        val sign = if (customSerial.transType == 0) minus else plus
        // Writes into textAddChild's serial section, so the current row must be the serial row for
        // customSerial.
        textAddChild!!.tacSerial!!.tvTips!!.text =
            mContext.getString(R.string.edit_ood_change) + sign + customSerial.transNum
        textAddChild!!.tacSerial!!.editText!!.setText(if (TextUtils.isEmpty(customSerial.content)) "0000" else customSerial.content)
    }

    // 根据控件ID数组获取不含组合的文字内容
    private fun getCustomViewContent(ids: Array<String>?): String {
        var result = ""
        // Null or empty ids give an empty string without calling DragScaleUtils.
        if (ids != null && ids.size >= 1) {
            result = DragScaleUtils.getDragScaleViewTextWithoutUnionByViewIDS(ids)
        }
        return result
    }
}
