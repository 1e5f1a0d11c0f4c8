/*
 * Drives the element-editing panel of the template editor. Toolbar clicks either post an
 * EditTemplateBean with an integer code on the default EventBus for subscribers to act on, or
 * move, align and space the views held in multipleViews directly. setView stores the single
 * selected DragScaleView in curView and fills the matching property panel, while setLockShow
 * updates the multi-select toolbar from multipleViews. Panels are switched by showAttribute over
 * layoutViews and tabs by showTitle over imageViewsBlack, so both lists must be built in setLayout
 * before any panel or tab is shown.
 */
package com.melrerel.template.fragment

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import com.melrerel.base.BindingFragment
import com.melrerel.base.widgets.ChoiceView
import com.melrerel.template.R
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.controller.data.EnumMBD
import com.melrerel.template.databinding.FragmentEditElementBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView

import org.greenrobot.eventbus.EventBus

class ElementFragment : BindingFragment<FragmentEditElementBinding>() {
    private val multipleViews = ArrayList<DragScaleView>() //多选选中的view
    private var scaleViews = ArrayList<DragScaleView>() //全部的view
    /**
     * Only exposed through getDeleteViews; nothing in this class adds to it or reads it.
     */
    private var deleteViews =
        ArrayList<DragScaleView>()
    private var layoutViews = ArrayList<View>() //属性页的layout
    private var imageViewsBlack = ArrayList<ChoiceView>() //属性页的icon
    /**
     * Assigned only by setView in this class; the title-tab click branches and initImgAttribute
     * read it, so it must already hold the selection when they run.
     */
    var curView: DragScaleView? = null //单选选中的view

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_element
    }

    override fun onCreateView(bd: FragmentEditElementBinding) {
        setLayout()
    }

    /**
     * setOnClick runs first, and both lists are built before setShowMove and setView, because
     * those calls iterate layoutViews and imageViewsBlack.
     */
    private fun setLayout() {
        setOnClick()
        layoutViews = arrayListOf(
            bd.editProperItemLine, bd.editProperItemShape,
            bd.editProperItemFont, bd.llCompilePictureAttribute,
            bd.llCompileQrAttribute, bd.llCompileBarAttribute,
            bd.editProperItemDatebox, bd.editLlMoveButton,
            bd.editLlAddButton, bd.editProperItemRich
        )

        imageViewsBlack =
            arrayListOf(
                bd.editIvModule,
                bd.editIvMove,
                bd.editProperTitleText,
                bd.editProperTitleQrtype
            )
        // Passes whatever curView holds at setup time; initRichContent later rebinds the panel to
        // each selection.
        bd.editProperItemRich.setCurView(curView)
        CustomApplication.isMultipleChoice = false
        setShowMove(false)
        // With null, setView hides both property titles, so no property tab can be clicked before
        // an element is selected.
        setView(null, true)
        // multipleViews is still empty here, so this hides the multi-select icon row and left
        // title, shows the lock icon and returns to the add-button panel.
        setLockShow()
    }

    private fun setOnClick() {
        bd.editMoveBottom.setOnClickListener(this)
        bd.editMoveUp.setOnClickListener(this)
        bd.editMoveLeft.setOnClickListener(this)
        bd.editMoveRight.setOnClickListener(this)
        bd.editIvText.setOnClickListener(this)
        bd.editIvBar.setOnClickListener(this)
        bd.editIvQr.setOnClickListener(this)
        bd.editIvImg.setOnClickListener(this)
        bd.editIvDate.setOnClickListener(this)
        bd.editIvLine.setOnClickListener(this)
        bd.editIvShape.setOnClickListener(this)
        bd.editIvExecl.setOnClickListener(this)
        bd.editIvMove.setOnClickListener(this)
        bd.editIvModule.setOnClickListener(this)
        bd.editIvModule.setBackgroundType(1)
        bd.editElementLeft.setOnClickListener(this)
        bd.editElementCenter.setOnClickListener(this)
        bd.editElementRight.setOnClickListener(this)
        bd.editElementTop.setOnClickListener(this)
        bd.editElementMiddle.setOnClickListener(this)
        bd.editElementBottom.setOnClickListener(this)
        bd.editEquallyCenter.setOnClickListener(this)
        bd.editEquallyMiddle.setOnClickListener(this)
        bd.editProperTitleText.setOnClickListener(this)
        bd.editProperTitleQrtype.setOnClickListener(this)
        bd.editIvDel.setOnClickListener(this)
        bd.editIvCopy.setOnClickListener(this)
        bd.editIvRotate.setOnClickListener(this)
        bd.editIvLock.setOnClickListener(this)
        bd.editIvUnlock.setOnClickListener(this)
    }


    //多选移动
    private fun scaleMove(type: EnumMBD.MoveOrientation) {
        // Each selected view performs the move itself; no group position is computed, and an empty
        // selection does nothing.
        if (multipleViews.isEmpty()) return
        for (view in multipleViews) {
            view.scaleMove(type)
        }
    }


    /**
     * Returns the same list instance rather than a copy, so changes made by callers are what
     * scaleMove, scaleAlign, scaleEqually and setLockShow see.
     */
    fun getMultipleViews(): ArrayList<DragScaleView> = multipleViews
    public fun getScaleViews(): ArrayList<DragScaleView> = scaleViews
    public fun getDeleteViews(): ArrayList<DragScaleView> = deleteViews

    //多选对齐
    private fun scaleAlign(type: EnumMBD.Aligning) {
        if (multipleViews.isEmpty()) return
        // The reference coordinates come from the whole selection once, before any view moves, so
        // every view aligns to the same target.
        val listCoordinate =
            DragScaleUtils.getListCoordinate(multipleViews, type)
        for (view in multipleViews) {
            view.scaleAligning(type, listCoordinate)
        }
    }

    //多选等距
    private fun scaleEqually(type: EnumMBD.Equally) {
        // Needs at least three views; setLockShow hides the equal-spacing buttons for one or two
        // views to match this.
        if (multipleViews.size <= 2) return
        // Called for its effect on the views; no value is read back.
        DragScaleUtils.getListEqually(multipleViews, type)
    }

    /**
     * true shows the move-button panel and checks tab 1 (editIvMove); false shows the add-button
     * panel and checks tab 0 (editIvModule).
     */
    fun setShowMove(isShowMove: Boolean) {
        if (isShowMove) {
            showAttribute(bd.editLlMoveButton)
            showTitle(1)
        } else {
            showAttribute(bd.editLlAddButton)
            showTitle(0)
        }
    }


    /**
     * v is compared against the binding's views, so only views registered in setOnClick reach a
     * branch; any other view falls through with no effect.
     */
    override fun onClick(v: View) {
        when (v) {
            // Each add button only posts its own integer code; creating the element is left to
            // EventBus subscribers.
            bd.editIvExecl -> {//新增excel
                EventBus.getDefault().post(EditTemplateBean(21))
            }
            bd.editIvText -> {//新增文本
                EventBus.getDefault().post(EditTemplateBean(14))
            }
            bd.editIvImg -> {//新增图片
                EventBus.getDefault().post(EditTemplateBean(17))
            }
            bd.editIvBar -> {//新增条形码
                EventBus.getDefault().post(EditTemplateBean(15))
            }
            bd.editIvQr -> {//新增二维码
                EventBus.getDefault().post(EditTemplateBean(16))
            }
            bd.editIvLine -> {//新增线条
                EventBus.getDefault().post(EditTemplateBean(19))

            }
            bd.editIvShape -> {//新增形状
                EventBus.getDefault().post(EditTemplateBean(20))
            }
            bd.editIvDate -> {//新增日期
                EventBus.getDefault().post(EditTemplateBean(18))
            }
            bd.editIvMove -> {
                setShowMove(true)
            }
            bd.editIvModule -> {
                // Leaves multi-select mode before returning to the add-button panel and posting
                // the event.
                CustomApplication.isMultipleChoice = false
                setShowMove(false)
                EventBus.getDefault().post(EditTemplateBean(25))
            }

            bd.editMoveBottom -> {//多选向下移动
                scaleMove(EnumMBD.MoveOrientation.bottom)
            }
            bd.editMoveUp -> {//多选向上移动
                scaleMove(EnumMBD.MoveOrientation.top)
            }
            bd.editMoveLeft -> {//多选向左移动
                scaleMove(EnumMBD.MoveOrientation.left)
            }
            bd.editMoveRight -> {//多选向右移动
                scaleMove(EnumMBD.MoveOrientation.right)
            }

            bd.editElementLeft -> {//多选左对齐
                scaleAlign(EnumMBD.Aligning.left)
            }
            bd.editElementCenter -> {//多选垂直居中对齐
                scaleAlign(EnumMBD.Aligning.centerVertical)
            }
            bd.editElementRight -> {//多选右对齐
                scaleAlign(EnumMBD.Aligning.right)
            }
            bd.editElementTop -> {//多选上对齐
                scaleAlign(EnumMBD.Aligning.top)
            }
            bd.editElementMiddle -> {//多选水平居中对齐
                scaleAlign(EnumMBD.Aligning.centerHorizontal)
            }
            bd.editElementBottom -> {//多选下对齐
                scaleAlign(EnumMBD.Aligning.bottom)
            }
            bd.editEquallyCenter -> {//多选水平等距
                scaleEqually(EnumMBD.Equally.centerVertical)
            }
            bd.editEquallyMiddle -> {//多选垂直等距
                scaleEqually(EnumMBD.Equally.centerHorizontal)
            }

            bd.editProperTitleText -> {//属性面板选择文字,图片等
                // A date view gets the date panel with tab 2; any other non-null selection goes to
                // the rich-content panel.
                when (val view = curView) {
                    is DragScaleDateView -> {
                        showAttribute(bd.editProperItemDatebox)//显示日期属性面板
                        showTitle(2)
                    }
                    null -> {
                        // setView(null, …) hides this title, so it should not be clickable without
                        // a selection; if it is, this throws.
                        throw NullPointerException()
                    }
                    else -> {
                        initRichContent(view)
                    }
                }
            }
            bd.editProperTitleQrtype -> {//属性面板选择其他类型
                // With no selection or a type not listed, no branch matches and the panels stay as
                // they are.
                when (curView) {
                    is DragScaleQrView -> { //选中二维码时,显示二维码的属性面板
                        showAttribute(bd.llCompileQrAttribute)
                        showTitle(3)
                    }
                    is DragScaleImgView -> {//选中图片时,显示图片的属性面板
                        showAttribute(bd.llCompilePictureAttribute)
                        showTitle(3)
                    }
                    is DragScaleBarView -> {//选中条形码时,显示条形码的属性面板
                        showAttribute(bd.llCompileBarAttribute)
                        showTitle(3)
                    }
                    is DragScaleLineView -> {//选中线条时,显示线条的属性面板
                        showAttribute(bd.editProperItemLine)
                        showTitle(3)
                    }
                    is DragScaleShapeView -> {//选中形状时,显示形状的属性面板
                        showAttribute(bd.editProperItemShape)
                        showTitle(3)
                    }
                    is DragScaleTextView -> {// 选中文字时,显示文字的属性面板
                        showAttribute(bd.editProperItemFont)
                        showTitle(3)
                    }
                }
            }

            bd.editIvDel -> {//删除
                // Delete, copy and rotate carry no view reference; subscribers act on their own
                // idea of the selection.
                EventBus.getDefault().post(EditTemplateBean(22))
            }
            bd.editIvCopy -> {//复制
                EventBus.getDefault().post(EditTemplateBean(23))
            }
            bd.editIvRotate -> {//旋转
                EventBus.getDefault().post(EditTemplateBean(24))
            }
            bd.editIvUnlock -> {//多选解锁
                // Lock and unlock post codes only; setLockShow must run again afterwards to swap
                // the two icons.
                EventBus.getDefault().post(EditTemplateBean(34))
            }
            bd.editIvLock -> {//多选锁定
                EventBus.getDefault().post(EditTemplateBean(33))
            }

        }
    }


    /**
     * Example: three selected views with only the second locked show the equal-spacing buttons,
     * then return at the second view with unlock visible and lock hidden.
     */
    fun setLockShow() {
        when {
            // Empty selection: hide the multi-select row and title, and return before the lock
            // scan below.
            multipleViews.isEmpty() -> {
                bd.llIconLayout.visibility = GONE
                bd.editIvLock.visibility = VISIBLE
                bd.editIvUnlock.visibility = GONE
                bd.llTitleLeft.visibility = GONE
                setShowMove(false)
                return
            }
            // One or two views: hide the equal-spacing buttons, matching the minimum of three in
            // scaleEqually.
            multipleViews.size < 3 -> {
                bd.editEquallyCenter.visibility = GONE
                bd.editEquallyMiddle.visibility = GONE
            }
            else -> {
                bd.editEquallyCenter.visibility = VISIBLE
                bd.editEquallyMiddle.visibility = VISIBLE
            }
        }
        bd.llTitleLeft.visibility = VISIBLE
        bd.llIconLayout.visibility = VISIBLE
        bd.editIvMove.visibility = VISIBLE

        // A single locked view is enough to offer unlock.
        for (view in multipleViews) {
            if (view.isLockEnable()) {
                bd.editIvLock.visibility = GONE
                bd.editIvUnlock.visibility = VISIBLE
                return
            }
        }


        // Reached only when no selected view is locked.
        bd.editIvLock.visibility = VISIBLE
        bd.editIvUnlock.visibility = GONE

    }

    /**
     * Entries are View visibility constants (0 VISIBLE, 8 GONE). Only entries 0 and 1 are applied,
     * to the text title and the other-type title, so intArrayOf(8, 0, 8) hides the text title and
     * shows the other.
     */
    private fun showPropertiesTitle(visibility: IntArray) {
        if (visibility.size < 3) throw RuntimeException("数组长度必须为5，即属性面板标题的个数") else {
            bd.editProperTitleText.visibility = visibility[0]
            bd.editProperTitleQrtype.visibility = visibility[1]
        }
    }

    /**
     * The passed view becomes the only visible panel; a view not in layoutViews would leave every
     * panel hidden.
     */
    private fun showAttribute(view: View) {
        layoutViews.forEach {
            if (it == view) {
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    private fun showTitle(type: Int) {
        // The index follows imageViewsBlack order: 0 module, 1 move, 2 text title, 3 other-type
        // title. showTitle(3) checks editProperTitleQrtype and unchecks the other three.
        for (i in 0 until imageViewsBlack.size) {
            (imageViewsBlack[i] as ChoiceView).setChecked(type == i)
        }
    }

    /**
     * Each init helper calls showAttribute and showTitle, so when two run, the later one decides
     * the visible panel; change chooses that order. With null, both property titles are hidden.
     */
    fun setView(dragScaleView: DragScaleView?, change: Boolean) {
        curView = dragScaleView

        if (null != dragScaleView) {
            if (dragScaleView is DragScaleTextView) {
                if (dragScaleView is DragScaleDateView) {
                    // Date views fill the font panel first and then the date panel, which stays
                    // visible with tab 2.
                    showPropertiesTitle(intArrayOf(0, 0, 8))
                    initCustomFontView(dragScaleView)
                    // 初始化日期属性
                    initDateAttribute(dragScaleView)

                } else {
                    showPropertiesTitle(intArrayOf(0, 0, 8))
                    // change true ends on the font panel with tab 3; false ends on the
                    // rich-content panel with tab 2. Both panels are filled either way.
                    if (change) {
                        initRichContent(dragScaleView)
                        initCustomFontView(dragScaleView)
                    } else {
                        initCustomFontView(dragScaleView)
                        initRichContent(dragScaleView)
                    }

                }
            } else if (dragScaleView is DragScaleBarView) {
                showPropertiesTitle(intArrayOf(0, 0, 8))
                // change true ends on the bar panel with tab 3; false ends on the rich-content
                // panel with tab 2.
                if (change) {
                    initRichContent(dragScaleView)
                    initBarLocation(dragScaleView.barFontLocation)
                } else {
                    initBarLocation(dragScaleView.barFontLocation)
                    initRichContent(dragScaleView)
                }
                // Sets the code type without changing the visible panel, so the choice made above
                // stays.
                initCodeType(dragScaleView)
            } else if (dragScaleView is DragScaleQrView) {
                showPropertiesTitle(intArrayOf(0, 0, 8))
                initRichContent(dragScaleView)
                initCodeType(dragScaleView)
                // QR views otherwise end on the rich-content panel from initRichContent; change
                // switches to the QR panel with tab 3.
                if (change) {
                    showAttribute(bd.llCompileQrAttribute)
                    showTitle(3)
                }
            } else if (dragScaleView is DragScaleImgView) {
                showPropertiesTitle(intArrayOf(8, 0, 8))
                initImgAttribute(dragScaleView)
            } else if (dragScaleView is DragScaleLineView) {
                showPropertiesTitle(intArrayOf(8, 0, 8))
                initCustomLineView(dragScaleView)
            } else if (dragScaleView is DragScaleShapeView) {
                showPropertiesTitle(intArrayOf(8, 0, 8))
                initCustomRectView(dragScaleView)
            }
        } else {
            showPropertiesTitle(intArrayOf(8, 8, 8))
        }
    }


    /**
     * Fills the font panel from the view, then makes it the visible panel with tab 3.
     */
    private fun initCustomFontView(dragScaleView: DragScaleView) {
        bd.editProperItemFont.initCustomFontView(dragScaleView)
        showAttribute(bd.editProperItemFont)
        showTitle(3)
    }


    /**
     * Gives the panel both the selected view and the full element list before refreshing its text
     * and serial, so the refresh sees both.
     */
    private fun initRichContent(dragScaleView: DragScaleView) {
        showAttribute(bd.editProperItemRich)
        showTitle(2)
        bd.editProperItemRich.setCurView(dragScaleView)
        bd.editProperItemRich.setScaleViews(scaleViews)
        bd.editProperItemRich.updateTextAndSerial()
    }


    /**
     * Shows the date panel with tab 2, then fills it from the view.
     */
    private fun initDateAttribute(dragScaleView: DragScaleView) {
        showAttribute(bd.editProperItemDatebox)
        showTitle(2)
        bd.editProperItemDatebox.initCustomDateView(dragScaleView)
    }


    /**
     * Fills the bar panel with the text position, then shows it with tab 3.
     */
    private fun initBarLocation(barFontLocation: Int) {
        bd.llCompileBarAttribute.initBarLocation(barFontLocation)
        showAttribute(bd.llCompileBarAttribute)
        showTitle(3)
    }


    /**
     * Reads the code type from the view and binds the view to its panel; it changes no visibility.
     * A view that is neither QR nor bar is ignored.
     */
    private fun initCodeType(dragScaleView: DragScaleView) {
        val codetype = dragScaleView.codetype
        if (dragScaleView is DragScaleQrView) {
            bd.llCompileQrAttribute.setCurView(dragScaleView)
            bd.llCompileQrAttribute.initCodeType(codetype)
        } else if (dragScaleView is DragScaleBarView) {
            bd.llCompileBarAttribute.setCurView(dragScaleView)
            bd.llCompileBarAttribute.setCodeType(codetype)

        }
    }

    /**
     * Applies a given type without rebinding the panel's view, so it relies on the private
     * overload having bound the same view earlier.
     */
    public fun initCodeType(dragScaleView: DragScaleView, type: Int) {
        if (dragScaleView is DragScaleQrView) {
            bd.llCompileQrAttribute.initCodeType(type)
        } else if (dragScaleView is DragScaleBarView) {
            bd.llCompileBarAttribute.setCodeType(type)
        }
    }


    /**
     * Reads the ratio and the algol value from curView rather than from the parameter; in setView,
     * curView is the same object.
     */
    private fun initImgAttribute(dragScaleView: DragScaleImgView) {
        showAttribute(bd.llCompilePictureAttribute)
        showTitle(3)
        bd.llCompilePictureAttribute.setCurView(curView)
        // Element type 6 passes false to setImgType; any other type passes true.
        if (dragScaleView.mElement.type == 6) {
            bd.llCompilePictureAttribute.setImgType(false)
        } else {
            bd.llCompilePictureAttribute.setImgType(true)
        }
        if (null != curView) {
            val isRatio = curView!!.isRatio()
            bd.llCompilePictureAttribute.setRatio(isRatio)
        }
        if (null != curView) {
            val algol = curView!!.algol
            bd.llCompilePictureAttribute.setAlgol(algol)
        }

    }


    /**
     * Shows the line panel with tab 3, then fills it from the view.
     */
    private fun initCustomLineView(dragScaleView: DragScaleView) {

        showAttribute(bd.editProperItemLine)
        showTitle(3)
        bd.editProperItemLine.initCustomLineView(dragScaleView)
    }

    /**
     * Shows the shape panel with tab 3, then fills it from the view.
     */
    private fun initCustomRectView(dragScaleView: DragScaleView) {

        showAttribute(bd.editProperItemShape)
        showTitle(3)
        bd.editProperItemShape.initCustomRectView(dragScaleView)
    }

    /**
     * Only refreshes the rich-content panel; it neither rebinds curView nor changes the visible
     * panel.
     */
    public fun setRefreshView() {

        bd.editProperItemRich.updateTextAndSerial()
    }

    /**
     * Does the same refresh as setRefreshView.
     */
    public fun updateTextAndSerial() {
        bd.editProperItemRich.updateTextAndSerial()

    }

}
