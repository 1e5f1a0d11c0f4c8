/*
 * Edits the first template of the template set held by TemplateManager, turning each element into
 * a DragScaleView placed on a scaled canvas framed by two rulers. The views live in scaleViews, a
 * list shared with ElementFragment and handed to UnionRepository. multipleViews holds the current
 * selection and deleteViews the removed views, whose stored images are deleted on save. User
 * actions arrive as button clicks and as EditTemplateBean events over EventBus, and other screens
 * report back through onActivityResult. Saving copies each view's attributes into its element,
 * writes image and thumbnail files, and stores the set through TemplateManager inside MainScope
 * coroutines.
 */
package com.melrerel.template.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View

import androidx.databinding.DataBindingUtil

import com.alibaba.fastjson.JSON
import com.melrerel.base.BaseActivity
import com.melrerel.base.R as BaseR
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.model.data.Custom
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SerializeUtils
import com.melrerel.base.utils.SpUtils
import com.melrerel.base.utils.ToastUtil
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.base.widgets.GetConfigReq
import com.melrerel.base.widgets.KeyboardInputDialog
import com.melrerel.base.widgets.PopupFactoty
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.controller.data.EnumMBD
import com.melrerel.template.controller.data.UnionRepository
import com.melrerel.template.databinding.ActivityTemplateEditBinding
import com.melrerel.template.fragment.ElementFragment
import com.melrerel.template.utils.BitmapUtils
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.utils.FileUtils
import com.melrerel.template.view.CustomParentNoScrollView
import com.melrerel.template.view.DragScaleBarView
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.DragScaleQrView
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory
import com.melrerel.template.view.attribute.PopupSerial
import com.melrerel.template.view.attribute.SerialAttribute
import com.melrerel.template.view.rich.KeyMapDialog
import com.umeng.analytics.MobclickAgent

import java.io.File

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is the click listener for every button and the ConfirmDialog listener for both the
 * save-as dialog and the four coordinate dialogs. isSave tells onPositive which of these dialogs
 * is open.
 */
class TemplateEditActivity : BaseActivity(), View.OnClickListener,
    ConfirmDialog.OnClickListener {

    /**
     * Assigned in onCreate only when a template exists. On the early-finish path it stays
     * uninitialized, so any access after that throws.
     */
    private lateinit var bd: ActivityTemplateEditBinding

    internal var dialog: ConfirmDialog? = null
    /**
     * Recomputed by setDragViewSet as the largest contents count over the current template's
     * elements. It is the upper bound for mIndex when paging.
     */
    private var templateSum: Int = 0        //模板总数
    /**
     * showDialog sets it to true and showSetCoords sets it to false. onPositive then either saves
     * or applies a coordinate.
     */
    private var isSave: Boolean = false     //是否为另存对话框
    /**
     * Holds 0 to 3 for X, Y, width or height, as passed to showSetCoords. setViewLocation reads it
     * back when the dialog is confirmed.
     */
    private var locationType: Int = 0       //位置 类型
    /**
     * Screen pixels per template pixel, set in initCustomParentView. For example, a 2000 px wide
     * template shown 1000 px wide gives 0.5. Every conversion between view pixels and the numbers
     * shown in the coordinate fields uses it.
     */
    private var mRatio: Double = 0.0
    /**
     * One-based page number. showSwitchView passes index - 1 to the views.
     */
    private var mIndex: Int = 1             //当前第几个模板
    /**
     * The file path the camera photo should land in. It is set by startCamera and read when the
     * REQUEST_OPEN_CAMERA result arrives.
     */
    private var cameraPath: String = ""
    /**
     * The output URI given to the camera. It is used as a copy source if the photo did not land at
     * cameraPath.
     */
    private var cameraUri: Uri? = null

    /**
     * 模板集合
     */
    internal lateinit var mTemplateSet: TemplateSet

    /**
     * 模板对象
     */
    internal lateinit var mTemplate: Template

    /**
     * Created with the activity. setLayout takes its lists by reference, so the fragment and the
     * activity work on the same ArrayList objects.
     */
    private val mAddElementFragment = ElementFragment()
    /**
     * Ordered list of every element view. Its order sets the child order in reInitViews and each
     * view's startZ on save.
     */
    private var scaleViews = ArrayList<DragScaleView>()
    /**
     * Views removed from the canvas. delViewImage deletes their pictureUrl files at the start of
     * saveTemplateSet.
     */
    private var deleteViews = ArrayList<DragScaleView>() //已移除View集合
    /**
     * Current selection. It holds one view in single-select mode and any number in multi-select
     * mode (CustomApplication.isMultipleChoice).
     */
    private var multipleViews = ArrayList<DragScaleView>()

    /**
     * The single selected view. Coordinate dialogs, content editing and scan or reference results
     * act on it.
     */
    var curView: DragScaleView? = null  //当前选择的View
    var preView: DragScaleView? = null  //上一选择的View

    /**
     * Request codes for startActivityForResult and router jumps. Each result is dispatched on
     * these codes in onActivityResult.
     */
    companion object {
        private const val REQUEST_OPEN_EXCL = 100
        private const val REQUEST_OPEN_UNION = 101
        private const val REQUEST_OPEN_GALLERY = 102
        private const val REQUEST_OPEN_SET = 103
        private const val REQUEST_OPEN_ICO = 104
        private const val REQUEST_OPEN_CAMERA = 105
        private const val REQUEST_OPEN_SCAN = 200
    }

    /**
     * Needs a current template set with at least one template. Otherwise it shows a toast and
     * finishes without a layout. Only templates[0] is edited.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentTemplateSet = TemplateManager.instance.currentTemplateSet
        if (currentTemplateSet != null) {
            mTemplateSet = currentTemplateSet
            MLog.e(mTag, JSON.toJSONString(currentTemplateSet))
            if (mTemplateSet.templates.isNotEmpty())  {
                mTemplate = mTemplateSet.templates[0]
                bd = DataBindingUtil.setContentView(this, R.layout.activity_template_edit)
                setLayout()
                return
            }
        }

        toast(BaseR.string.msg_no_template)  //没有模板
        finish()
    }

    /**
     * The lists are taken from the fragment before initCustomParentView fills scaleViews. That way
     * the views built here land in the fragment's own list.
     */
    private fun setLayout() {
        scaleViews = mAddElementFragment.getScaleViews()
        deleteViews = mAddElementFragment.getDeleteViews()

        initCustomParentView(mTemplateSet)
        showLL(false)
        setOnClick()

        val transaction = supportFragmentManager.beginTransaction()
        if (!mAddElementFragment.isAdded) {
            transaction.add(R.id.edit_fl_move_button, mAddElementFragment)
        } else {
            transaction.show(mAddElementFragment)
        }
        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved, at the cost of that commit being lost on restore.
        transaction.commitAllowingStateLoss()
        // multipleViews is fetched only after the fragment transaction has been queued.
        multipleViews = mAddElementFragment.getMultipleViews()

        isShowOrigin()
    }

    /**
     * Outside multi-select it shows the origin panel and the black button. In multi-select it
     * hides the panel and shows the blue button, so exactly one of the two buttons is visible.
     */
    private fun isShowOrigin() {
        if (!CustomApplication.isMultipleChoice) {
            bd.llEditShowOrigin.visibility = View.VISIBLE
            bd.ibMultipleBlue.visibility = View.GONE
            bd.ibMultipleBlack.visibility = View.VISIBLE
        } else {
            bd.llEditShowOrigin.visibility = View.GONE
            bd.ibMultipleBlue.visibility = View.VISIBLE
            bd.ibMultipleBlack.visibility = View.GONE
        }
    }

    private fun setOnClick() {
        bd.imageConcealButtonDown.setOnClickListener(this)
        bd.imageConcealButtonUp.setOnClickListener(this)

        bd.ibSet.setOnClickListener(this)
        bd.ibMultipleBlack.setOnClickListener(this)
        bd.ibMultipleBlue.setOnClickListener(this)

        bd.editIvSwitchMinus.setOnClickListener(this)
        bd.editIvSwitchPlus.setOnClickListener(this)

        bd.llSetHeight.setOnClickListener(this)
        bd.llSetWidth.setOnClickListener(this)
        bd.llSetX.setOnClickListener(this)
        bd.llSetY.setOnClickListener(this)

        bd.editIvSaveAs.setOnClickListener(this) //另存模板
        bd.editIvSave.setOnClickListener(this) //保存模板
        bd.editIvPrint.setOnClickListener(this)
    }

    //显示、隐藏布局
    private fun showLL(isDown: Boolean) {
        // isDown = true collapses the bottom panel to 0.1 dp and shows the Up button. false
        // expands it to 230 dp and shows the Down button.
        hideInput()
        val layoutParams = bd.editLlBottom.layoutParams
        bd.llCompileControl.visibility = View.VISIBLE

        if (isDown) {
            // toInt truncates. At density 2, 0.1 dp becomes 0.2 px, which truncates to 0, so the
            // panel height becomes zero.
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, resources.displayMetrics).toInt() //高度，dp转换成px
            bd.imageConcealButtonDown.visibility = View.GONE
            bd.imageConcealButtonUp.visibility = View.VISIBLE
        } else {
            bd.imageConcealButtonDown.visibility = View.VISIBLE
            bd.imageConcealButtonUp.visibility = View.GONE
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230f, resources.displayMetrics).toInt() //高度，dp转换成px
        }

        bd.editLlBottom.layoutParams = layoutParams
    }


    //初始化内容编辑模板
    fun initCustomParentView(templateSet: TemplateSet) {
        // The canvas width is the screen width minus 4/3 of the margin dimension, and its height
        // follows from the template's aspect ratio. For example, a 1080 px screen with a 60 px
        // margin gives 1080 - 80 = 1000. A 2000x1000 template then gets a scale of 0.5 and a 500
        // px tall canvas.
        val width = SpUtils(mContext).screenWidth
        val screenWidth = templateSet.width  //模板宽【像素】
        val screenHeight = templateSet.height    //模板高【像素】
        val viewWidth = width - mContext.resources.getDimension(R.dimen.margin_edit_activity).toInt() * 4 / 3
        val viewScale = viewWidth.toDouble() / screenWidth.toDouble()    //view / 当前打印区域 的缩放比
        mRatio = viewScale
        val viewHeight = (screenHeight.toDouble() * viewScale).toInt()
        setCustomParentSize(viewWidth, viewHeight)

        // These sizes and the scale are published as CustomApplication statics for other classes
        // to read.
        CustomApplication.templateScreenWidth = width   //屏幕宽度
        CustomApplication.CustomParentViewWidth = viewWidth   //视图宽度
        CustomApplication.CustomParentViewHeight = viewHeight
        CustomApplication.CustomParentViewRadio = viewScale   //视图缩放比
        CustomApplication.CustomParentViewTouch = true

        // The views must exist before setDragViewSet, because showSwitchView calls setIndex on
        // every entry of scaleViews.
        initCustomDragView(mTemplate)
        setDragViewSet(mTemplate)
        DragScaleUtils.updateTextAndSerialAll(scaleViews)

        bd.editCvParent.setGuidLineParentLayer(bd.editCvParentLucency)
        bd.editCvParent.setEditActivity(true)
    }

    /**
     * templateSum becomes the largest contents size. For example, elements with 1, 3 and 2
     * contents give 3. An mIndex of 4 is then clamped to 3. At templateSum 1 or less, the switcher
     * is hidden and mIndex is reset to 1.
     */
    private fun setDragViewSet(template: Template) {
        //多个模板显示器左右切换效果
        templateSum = 0

        val elements = template.elements
        for (et in elements) {
            if (templateSum < et.contents.size) {//取最大数切换
                templateSum = et.contents.size
            }
        }

        if (templateSum > 1) {
            if (mIndex < templateSum)
                showSwitchView(mIndex, templateSum, true)
            else
                showSwitchView(templateSum, templateSum, true)

        } else
            showSwitchView(1, templateSum, false)
    }

    /**
     * index is zero-based. Every view shows its own entry for that page, and the refreshed list is
     * passed to UnionRepository again.
     */
    private fun initRefreshDragView(index: Int) {
        for (scaleView in scaleViews) {
            scaleView.setIndex(index, mTemplate)
        }
        UnionRepository.getInstance().setEditScaleViews(scaleViews)
    }

    //初始化模板View
    private fun initCustomDragView(template: Template) {
        // Clears both the list and the canvas, then rebuilds them from the template's elements.
        // Elements the factory returns null for are skipped.
        scaleViews.clear()
        bd.editCvParent.removeAllViews()

        val elements = template.elements
        if(elements != null) {
            if (elements.size > 0) { //不为空
                for (element in elements) {
                    val dragScaleView = DragScaleViewFactory.newInstanceForEdit(mContext, element, mRatio, template)
                    if (dragScaleView != null) {
                        val index = DragScaleUtils.getIndex(scaleViews)
                        // A type-7 view is inserted at the position DragScaleUtils.getIndex
                        // computes, in both the list and the canvas. Every other view is appended
                        // to the end.
                        if (dragScaleView.mElement.type == 7) { //类型7按层级插入
                            addCustomView(dragScaleView, index)
                            scaleViews.add(index, dragScaleView)
                        } else {
                            addCustomView(dragScaleView)
                            scaleViews.add(dragScaleView)
                        }
                    }
                }
            }
        }

        UnionRepository.getInstance().setEditScaleViews(scaleViews)

        // Resets the factory's static mTop and mLeft once all views are built.
        DragScaleViewFactory.mTop = 0
        DragScaleViewFactory.mLeft = 0
    }


    /******************** 切换多个模板 ********************/
    private fun showSwitchView(index: Int, templateSum: Int, isShow: Boolean) {
        mIndex = index
        if (isShow) {
            if (this.templateSum > 0 && index > 0 && index <= templateSum) {
                initRefreshDragView(index - 1)
            }
            bd.editLlSwitch.visibility = View.VISIBLE
            bd.editIvSwitchContent.text = "$index / $templateSum"
        } else {
            bd.editLlSwitch.visibility = View.GONE
        }
    }

    /**
     * num 0 pages back, 1 pages forward and 2 returns to page 1. Paging does not wrap, so pressing
     * minus on page 1 changes nothing.
     */
    private fun switchTemplate(num: Int) {
        var isUpdate = false
        if (num == 0) {
            if (mIndex > 1) {
                mIndex--
                isUpdate = true
            }

        } else if (num == 1) {
            if (mIndex < templateSum) {
                mIndex++
                isUpdate = true
            }

        } else if (num == 2) {
            mIndex = 1
            isUpdate = true
        }
        if (isUpdate) showSwitchView(mIndex, templateSum, true)
    }
    /******************** 切换多个模板 ********************/


    //设置模板缩放比例
    private fun setCustomParentSize(width: Int, height: Int) {
        // The canvas and its transparent overlay get the same size, so guide lines drawn on the
        // overlay line up with the views.
        val cLayoutParams = bd.editCvParent.layoutParams
        cLayoutParams.width = width
        cLayoutParams.height = height

        val lucencyParams = bd.editCvParentLucency.layoutParams
        lucencyParams.width = width
        lucencyParams.height = height

        //设置横纵向刻度尺
        val distance = bd.editRvHorizontal.offset
        val lucencyHorizontalLayoutParams = bd.editRvHorizontal.layoutParams
        lucencyHorizontalLayoutParams.width = width + distance + 20
        lucencyHorizontalLayoutParams.height = resources.getDimensionPixelSize(R.dimen.margin_edit_activity)
        //设置模板横向比例
        val scaleSpaceHori: Float = width.toFloat() / (mTemplate.width.toFloat() / 8)
        bd.editRvHorizontal.setScaleSpace(scaleSpaceHori)
        val errorHori: Float = width.toFloat() - (mTemplate.width / 8) * scaleSpaceHori
        bd.editRvHorizontal.setError(errorHori)
        bd.editRvHorizontal.setScaleNum(mTemplate.width / 8)
        // The ruler sizes come from mTemplate, while the canvas size came from the templateSet
        // dimensions passed to initCustomParentView.
        bd.editRvHorizontal.LoadHoriRuler(EnumMBD.RulerOrien.horizontal)

        val lucencyVerticalLayoutParams = bd.editRvVertical.layoutParams
        lucencyVerticalLayoutParams.width = resources.getDimensionPixelSize(R.dimen.margin_edit_activity)
        lucencyVerticalLayoutParams.height = height + distance + 20
        //设置模板纵向比例
        val scaleSpaceVert: Float = height.toFloat() / (mTemplate.height.toFloat() / 8)
        bd.editRvVertical.setScaleSpace(scaleSpaceVert)
        val errorVert: Float = height.toFloat() - (mTemplate.height / 8) * scaleSpaceVert
        bd.editRvVertical.setError(errorVert)
        bd.editRvVertical.setScaleNum(mTemplate.height / 8)
        bd.editRvVertical.LoadHoriRuler(EnumMBD.RulerOrien.vertical)

        // activity_template_edit 垂直刻度尺
        bd.editCvParentLucency.setScaleSpace(scaleSpaceVert)
        CustomApplication.CustomParentViewSpace = scaleSpaceVert
    }


    /******************** 控件模板(拖动、放大、缩小) ********************/
    //新建Custom样板
    private fun initCustomView(category: EnumMBD.PrintCategory, content: String?) {
        CustomApplication.isShowSaveDialog = true
        // Gives the factory the canvas scroll offset before the view is created.
        DragScaleViewFactory.mRolling = bd.svEdit.scrollY
        val dragScaleView = DragScaleViewFactory.newInstance(mContext, category, content, mRatio)
        if (dragScaleView != null) {
            val index = DragScaleUtils.getIndex(scaleViews)
            if (dragScaleView.mElement.type == 7) {
                addCustomView(dragScaleView, index)
                scaleViews.add(index, dragScaleView)
            } else {
                addCustomView(dragScaleView)
                scaleViews.add(dragScaleView)
            }

            mTemplate.elements.add(dragScaleView.mElement)
            // The previous selection is deselected before the new view is highlighted.
            if (curView != null) preView = curView
            curView = dragScaleView
            if(preView != null) preView!!.setPitchOn(false)
            curView!!.setPitchOn(true)
            setViewLayout()
            // switchCustomView also turns multi-select off, so isShowOrigin afterwards restores
            // the single-select buttons.
            switchCustomView(dragScaleView)
            isShowOrigin()
        }
    }

    private fun addCustomView(dragScaleView: DragScaleView) {
        bd.editCvParent.addView(dragScaleView)
    }

    /**
     * Clamps index to childCount, because ViewGroup.addView throws for an index past the end.
     */
    private fun addCustomView(dragScaleView: DragScaleView, index: Int) {
        var tempIndex = index
        if (index > bd.editCvParent.childCount) tempIndex = bd.editCvParent.childCount
        bd.editCvParent.addView(dragScaleView, tempIndex)
    }

    //删除本地View的背景图片
    private fun delViewImage() {
        for (v in deleteViews) {
            if (v.pictureUrl != null) FileUtils.deleteBitmap(v.pictureUrl)
        }
    }

    /**************** 切换控件 ****************/
    //删除控件
    private fun delCustomView() {
        if (multipleViews.isEmpty()) return
        //Delete view
        for (v in multipleViews) {
            deleteViews.add(v)
            scaleViews.remove(v)
        }
        multipleViews.clear()
        for (v in deleteViews) {
            bd.editCvParent.removeView(v)
            mTemplate.elements.remove(v.mElement)
        }

        // templateSum is recomputed because the deleted elements may have had the most contents.
        // The selection is then cleared.
        setDragViewSet(mTemplate)
        switchCustomView(null)
    }

    //复制控件
    private fun copyCustomView() {
        if (multipleViews.isEmpty()) return

        //Copy view
        for (v in multipleViews) {
            val dragScaleView = DragScaleViewFactory.copyInstance(mContext, v)
            val index = DragScaleUtils.getIndex(scaleViews)
            if (dragScaleView.mElement.type == 7)
                scaleViews.add(index, dragScaleView)
            else
                scaleViews.add(dragScaleView)
        }
        multipleViews.clear()
        multipleViews.addAll(DragScaleUtils.getMultipleViews(scaleViews))

        for (v in multipleViews) {
            bd.editCvParent.addView(v)
            mTemplate.elements.add(v.mElement)
        }

        // Outside multi-select, the first of them becomes the single selection.
        if (!CustomApplication.isMultipleChoice)
            if (multipleViews.isNotEmpty()) switchCustomView(multipleViews[0])
    }

    //旋转
    private fun updateRotation(type: Float) {
        if (multipleViews.isEmpty()) return
        //多选
        for (v in multipleViews) {
            if (v.isLockEnable) continue //加锁不进行旋转

            //形状控件不支持旋转
            if (v is DragScaleShapeView) {
                toast(BaseR.string.toast_widget_no_nonsupport)
                return
            }

            var angle = type

            //-1表示在当前角度上旋转90度
            if (type == -1f) {
                angle = (v.crotation + 90) % 360
            }
            // The pivot is set to the view's centre in its own coordinates before rotating.
            v.pivotX = (v.right - v.left) / 2f
            v.pivotY = (v.bottom - v.top) / 2f

            v.crotation = angle

            v.rotate(angle.toInt())
        }
    }

    //切换选中控件
    private fun switchCustomView(view: DragScaleView?) {
        if (view != null) {
            CustomApplication.isMultipleChoice = false
            //Clean Pitch On
            if (multipleViews.isNotEmpty()) {
                for (v in multipleViews) {
                    v.setPitchOn(false)
                }
            }
            multipleViews.clear()
            multipleViews.add(view)
            if (curView != null) {
                preView = curView
                preView!!.setPitchOn(false)
            } else {
                if(preView != null) preView!!.setPitchOn(false)
            }

            curView = view
            curView!!.setPitchOn(true)
            // The guide-line layer gets the selected view and its frame offset converted to
            // pixels, so it can draw alignment lines around it.
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.setSelectedChildView4GuidLines(curView, curView!!.getPixel(curView!!.offset))
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.invalidate()
        } else {
            if (!CustomApplication.isMultipleChoice) {
                if (multipleViews.isNotEmpty()) {
                    for (v in multipleViews) {
                        v.setPitchOn(false)
                    }
                }
                multipleViews.clear()
                mAddElementFragment.setShowMove(false)
            }
            if(curView != null) curView!!.setPitchOn(false)
            curView = null
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.setSelectedChildView4GuidLines(null, 0)
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.invalidate()
        }

        hideInput()

        setViewLayout()
        mAddElementFragment.setView(view, true)
        mAddElementFragment.setLockShow()
    }

    /**
     * Locks or unlocks every selected view and redraws it. updateRotation skips locked views.
     */
    private fun scaleLock(type: Boolean) {
        if (multipleViews.isEmpty()) return

        for (v in multipleViews) {
            v.isLockEnable = type
            v.invalidate()
        }
        mAddElementFragment.setLockShow()
    }

    /**
     * Rebuilds the canvas children in scaleViews order and rebuilds mTemplate.elements from each
     * view's current attributes. It runs after the settings screen changes the background entry.
     */
    private fun reInitViews() {
        removeAllViews()

        mTemplate.elements.clear()
        for (v in scaleViews) {
            addCustomView(v)
            val et = v.mElement
            if (et != null) {
                et.styleParser.saveAttributesToElement(v, et) //重点
                mTemplate.elements.add(et)
            }
        }

        // The hand-off to the settings screen is consumed, so it is cleared.
        TemplateManager.instance.backgroundImgView = null
    }

    private fun removeAllViews() {
        bd.editCvParent.removeAllViews()
    }
    /**************** 切换控件 ****************/
    /******************** 控件模板(拖动、放大、缩小) ********************/


    /******************** 保存模板 ********************/
    suspend fun saveTemplateSet(): Boolean {
        CustomApplication.isMultipleChoice = false
        // The element list is rebuilt from scratch, so elements of removed views drop out.
        mTemplate.elements.clear() //清空，重新保存
        delViewImage()
        //生成bitmap
        val scaleViewSize = scaleViews.size
        for (i in 0 until scaleViewSize) {
            val dragScaleView = scaleViews[i]
            // startZ must be set before saveThumbnail, because the image file suffix is built from
            // it.
            dragScaleView.startZ = i
            dragScaleView.pictureUrl = saveThumbnail(dragScaleView, mTemplateSet)
        }
        var bgView: DragScaleView? = null
        for (v in scaleViews) {
            // If there are several type-8 views, the last one in list order is used.
            if (v.mElement.type == 8)
                bgView = v
            val et = v.mElement
            if (et != null) {
                et.styleParser.saveAttributesToElement(v, et) //重点
                mTemplate.elements.add(et)
            }
        }
        mTemplate.updateTime = System.currentTimeMillis()
        // The background view is put into its background mode only while the canvas is rendered to
        // the thumbnail.
        if (bgView != null) bgView.setInBackgroundActivity(true)
        val thumbnail = saveThumbnail(mTemplateSet)
        if (bgView != null) bgView.setInBackgroundActivity(false)
        mTemplateSet.thumbnailUrl = thumbnail
        mTemplateSet.updateTime = System.currentTimeMillis()

        return TemplateManager.instance.saveTemplate2DB(mContext, mTemplateSet)
    }

    /**
     * Writes each view's attributes into its element and rebuilds mTemplate.elements without
     * touching any files. onClick calls it before opening the settings screen.
     */
    fun saveTemplate() {
        mTemplate.elements.clear() //清空，重新保存
        for (v in scaleViews) {
            val et = v.mElement
            if (et != null) {
                et.styleParser.saveAttributesToElement(v, et) //重点
                mTemplate.elements.add(et)
            }
        }
    }

    /**
     * Makes a deep copy of the set through a serialize round-trip, gives it a new id from the
     * clock and the new name, and rebuilds the copy's first template from the live views. It
     * returns false when the copy has no templates.
     */
    suspend fun saveAsTemplateSet(name: String): Boolean {
        val json = SerializeUtils.getSerializeToString(mTemplateSet)
        val tempTemplateSet = SerializeUtils.getSerializeToObject(json) as TemplateSet
        if (tempTemplateSet.templates.isNotEmpty()) {
            tempTemplateSet.id = System.currentTimeMillis()
            tempTemplateSet.name = name
            val tempTemplate = tempTemplateSet.templates[0]
            tempTemplate.elements.clear() //清空，重新保存

            // The old paths are captured by index, so the restore loop below can pair them up
            // again.
            val oldUrls = scaleViews.map { it.pictureUrl }
            val scaleViewSize = scaleViews.size
            for (i in 0 until scaleViewSize) {
                val dragScaleView = scaleViews[i]
                dragScaleView.startZ = i
                // Each view's pictureUrl is overwritten with a file in the copy's folder. The
                // original paths are put back once the attributes have been stored.
                dragScaleView.pictureUrl = saveThumbnail(scaleViews[i], tempTemplateSet)
            }

            var bgView: DragScaleView? = null
            for (v in scaleViews) {
                if (v.mElement.type == 8) bgView = v
                val et = v.mElement
                if (et != null) {
                    et.styleParser.saveAttributesToElement(v, et) //重点
                    // The copy receives the views' own element objects, not separate copies of
                    // them.
                    tempTemplate.elements.add(et)
                }
            }
            for (i in 0 until scaleViewSize) scaleViews[i].pictureUrl = oldUrls[i]
            tempTemplate.createTime = System.currentTimeMillis() //另存新建时间
            // saveThumbnail deletes the file at the set's current thumbnailUrl. Clearing it first
            // keeps the copy from deleting the file still used by the original set.
            tempTemplateSet.thumbnailUrl = ""

            if (bgView != null) bgView.setInBackgroundActivity(true)
            val thumbnail = saveThumbnail(tempTemplateSet)
            if (bgView != null) bgView.setInBackgroundActivity(false)
            tempTemplateSet.thumbnailUrl = thumbnail
            tempTemplateSet.updateTime = System.currentTimeMillis()

            return TemplateManager.instance.saveTemplate2DB(mContext, tempTemplateSet)
        }
        return false
    }

    /**
     * The name field is prefilled with the current set name. The dialog cannot be dismissed by an
     * outside touch or the back key.
     */
    private fun showDialog() {//另存对话框
        isSave = true
        dialog = ConfirmDialog(this, getString(BaseR.string.dialog_title_save_as_template), mTemplateSet.name, true, this)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.setWarn(true)
        dialog!!.show()
    }
    /******************** 保存模板 ********************/


    /******************** 位置、宽度、高度设置 ********************/
    //显示
    private fun showSetCoords(type: Int) {
        isSave = false
        locationType = type
        when (type) {
            0 -> { //位置 横坐标X
                dialog = ConfirmDialog(this, getString(BaseR.string.dialog_title_level), bd.tvCompileX.text.toString(), false, this)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setWarn(true)
                dialog!!.show()
            }
            1 -> { //位置 纵坐标Y
                dialog = ConfirmDialog(this, getString(BaseR.string.dialog_title_vertical), bd.tvCompileY.text.toString(), false, this)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setWarn(true)
                dialog!!.show()
            }
            2 -> { //宽度
                dialog = ConfirmDialog(this, getString(BaseR.string.dialog_title_width), bd.tvCompileWidth.text.toString(), false, this)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setWarn(true)
                dialog!!.show()
            }
            3 -> { //高度
                dialog = ConfirmDialog(this, getString(BaseR.string.dialog_title_height), bd.tvCompileHeight.text.toString(), false, this)
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.setCancelable(false)
                dialog!!.setWarn(true)
                dialog!!.show()
            }
        }
    }

    //设置
    override fun onPositive(v: View): Boolean {
        if (isSave) {
            CustomApplication.isMultipleChoice = false
            switchCustomView(null)
            showProgressDialog(R.string.msg_saving_template, false)
            MainScope().launch {
                TemplateEditSaveHandler(this@TemplateEditActivity).save(this)
            }
        } else {
            setViewLocation(locationType)
        }
        return false
    }

    /**
     * Turns the dialog's number back into pixels, the inverse of setViewLayout. X or Y becomes
     * content * 8 * mRatio - frame. For example, 10 at ratio 0.5 with a 6 px frame gives 34. A
     * size becomes 2 * frame + mRatio * 8 * content. With no selection or no dialog, nothing
     * changes.
     */
    private fun setViewLocation(type: Int) {
        val view = curView
        if (view == null) {
            //未选择元素不操作
            return
        }
        dialog?.let {
            val content = it.editContent
            //边框点的宽度 dp转px
            val frameWidth = Utils.dip2px(mContext, view.offset)
            when (type) {
                0 -> { //位置 横坐标X
                    DragScaleViewFactory.initLocation(view, (Utils.roundingOff(content * 8 * mRatio - frameWidth)), (view.startY), view.getmWidth(), view.getmHeight())
                    view.invalidate()
                }
                1 -> { //位置 纵坐标Y
                    val startY = (Utils.roundingOff(content * 8 * mRatio - frameWidth))
                    DragScaleViewFactory.initLocation(view, (view.startX), startY, view.getmWidth(), view.getmHeight())
                    view.invalidate()
                }
                2 -> { //宽度
                    val width = (Utils.roundingOff(frameWidth * 2 + mRatio * 8 * content))
                    // Text views silently ignore a size at or below their first text line. Other
                    // views show a toast when the size is below their minimum after scaling.
                    if (view is DragScaleTextView) {
                        if (width <= view.firstTextLine) return
                    } else if (width < view.getMinSizeAfterRadio()) {
                        toast(BaseR.string.toast_widget_small)
                        return
                    }
                    DragScaleViewFactory.initLocation(view, (view.startX), view.startY, width, view.getmHeight())
                    view.invalidate()
                }
                3 -> { //高度
                    val height = (Utils.roundingOff(frameWidth * 2 + mRatio * 8 * content))
                    if (view is DragScaleTextView) {
                        if (height <= view.firstTextLine) return
                    } else if (height < view.getMinSizeAfterRadio()) {
                        toast(BaseR.string.toast_widget_small)
                        return
                    }
                    DragScaleViewFactory.initLocation(view, view.startX, view.startY, view.getmWidth(), height)
                    view.invalidate()
                }
            }
            setViewLayout()
        }
    }
    /******************** 位置、宽度、高度设置 ********************/


    /******************** 生成背景图片 ********************/
    private fun saveThumbnail(templateSet: TemplateSet): String {
        val fileName: String
        val file = File(templateSet.thumbnailUrl)
        if (file.exists()) file.delete()

        val bitmap = BitmapUtils.view2Bitmap(mContext, bd.editCvParent, SpUtils(mContext).screenWidth / 2)
        val time = System.currentTimeMillis().toString()
        val suffix = FileUtils.initTemplateSuffix(time)
        var folder = templateSet.name + templateSet.id  //文件夹名

        if(folder.isEmpty()) {
            folder = "新建模板" + System.currentTimeMillis()
        }

        fileName = FileUtils.saveBitmap(mContext, bitmap, suffix, folder)
        return fileName
    }

    /**
     * Only image views produce a file. A type-6 image returns its existing path unchanged. Other
     * images save their bitmap with a suffix built from the set id plus startZ, or a
     * background-specific suffix for type 8. Any other view, or a null bitmap, returns an empty
     * string.
     */
    private fun saveThumbnail(view: DragScaleView, templateSet: TemplateSet): String {
        if (view is DragScaleImgView) {//手动保存到次文件夹进行管理
            if (view.mElement.type == 6) { //ICO图片
                return view.path
            }

            //PNG图片
            var folder: String
            val bitmap = view.getSaveBitmap()
            if (bitmap != null) {
                val suffix = if ((view.mElement.type == 8)) FileUtils.initTemplateSuffix("background" + templateSet.id)
                else FileUtils.initTemplateSuffix(templateSet.id.toString() + view.startZ)  //设置文件名后缀
                folder = templateSet.name + templateSet.id

                if(folder.isEmpty()){
                    folder = if (view.mElement.type == 8) {
                        "background" + System.currentTimeMillis()
                    } else {
                        "新建模板" + System.currentTimeMillis()
                    }
                }

                return FileUtils.saveBitmap(mContext, bitmap, suffix, folder)
            } else {
                MLog.e(mTag, "view saveBitmap 为空")
            }
        }
        return ""
    }
    /******************** 生成背景图片 ********************/


    /******************** 所有按钮点击事件 ********************/
    override fun onClick(v: View) {
        if (v == bd.imageConcealButtonDown) {
            // 布局展开
            showLL(true)
        }

        if (v == bd.imageConcealButtonUp) {
            // 布局隐藏
            showLL(false)
        }

        if (v == bd.ibMultipleBlue) { //蓝色界面
            CustomApplication.isMultipleChoice = false
            mAddElementFragment.setShowMove(false)
            isShowOrigin()
            switchCustomView(null)
        }

        if (v == bd.ibMultipleBlack) { //灰色界面
            // Clearing the selection happens while multi-select is still off, so
            // switchCustomView(null) also deselects the current views before multi-select starts
            // with an empty list.
            switchCustomView(null)
            CustomApplication.isMultipleChoice = true
            multipleViews.clear()
            isShowOrigin()
        }

        if (v == bd.ibSet) { //跳转模板设置页面
            // ibSet is disabled until the settings screen returns, with or without a result.
            bd.ibSet.setEnabled(false)

            // The background view and the current attributes are kept in memory for the settings
            // screen. The REQUEST_OPEN_SET result then builds the new background from
            // TemplateManager.backgroundImgView.
            val view = DragScaleUtils.getBackgroundView(scaleViews)

            //先存在内存，再转页面
            TemplateManager.instance.backgroundImgView = view //默认图片
            saveTemplate() //把属性保存一下
            startActivityForResult(Intent(this, TemplateSettingActivity::class.java), REQUEST_OPEN_SET)
        }

        if (v == bd.editIvSwitchMinus) {
            switchTemplate(0)
            // After paging, nothing stays selected.
            switchCustomView(null)
        }

        if (v == bd.editIvSwitchPlus) {
            switchTemplate(1)
            switchCustomView(null)
        }

        if (v == bd.llSetHeight) { //设置高度
            curView?.let {
                // Line and text views cannot take a typed width or height. The return leaves
                // onClick entirely.
                if (it is DragScaleLineView || it is DragScaleTextView) {
                    toast(BaseR.string.toast_widget_no_nonsupport)
                    return
                }
                showSetCoords(3)
            }
        }

        if (v == bd.llSetWidth) {  //设置宽度
            curView?.let {
                if (it is DragScaleLineView || it is DragScaleTextView) {
                    toast(BaseR.string.toast_widget_no_nonsupport)
                    return
                }
                showSetCoords(2)
            }
        }

        // X and Y dialogs open only when a view is selected.
        if (v == bd.llSetX) {  //设置X
            curView?.let {
                showSetCoords(0)
            }
        }

        if (v == bd.llSetY) { //设置Y
            curView?.let {
                showSetCoords(1)
            }
        }

        if (v == bd.editIvSaveAs) {//另存模板
            MobclickAgent.onEvent(mContext,"Jacsinn-007")
            showDialog()
        }

        if (v == bd.editIvPrint) {//打印
            MobclickAgent.onEvent(mContext,"Jacsinn-008")
            // Print and save both show the progress dialog and clear any selection before their
            // coroutine starts.
            showProgressDialog(R.string.msg_saving_template, false)
            CustomApplication.isMultipleChoice = false
            switchCustomView(null)
            MainScope().launch {
                saveAndOpenPrinterSetting(this)
            }
        }

        if (v == bd.editIvSave) { //保存模板
            MobclickAgent.onEvent(mContext,"Jacsinn-009")
            showProgressDialog(R.string.msg_saving_template, false)
            CustomApplication.isMultipleChoice = false
            switchCustomView(null)
            MainScope().launch {
                saveAndFinish(this)
            }
        }
    }
    /******************** 所有按钮点击事件 ********************/


    /******************** 所有页面回传 ********************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings button is re-enabled whatever the result code, so a cancelled settings
        // screen does not leave it disabled.
        if (requestCode == REQUEST_OPEN_SET) bd.ibSet.setEnabled(true) // also when settings closed without a result

        if (resultCode == RESULT_OK) {
            // The picked content URI is resolved to a file path through the media DATA column. An
            // empty cursor or a missing column adds nothing.
            if (requestCode == REQUEST_OPEN_GALLERY) {
                val uri = data!!.data
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                contentResolver.query(uri!!, proj, null, null, null)?.use { actualImageCursor ->
                    val column = actualImageCursor.getColumnIndex(proj[0])
                    if (actualImageCursor.moveToFirst() && column >= 0) {
                        val actualImagePath = actualImageCursor.getString(column)
                        initCustomView(EnumMBD.PrintCategory.Image, actualImagePath) //本地相册的图片
                    }
                }
            }

            // Builds a Custom of kind 2 from the repository's chosen id and text. If the content
            // dialog is still open, the value goes into it. Otherwise updateSerial opens a new
            // dialog with the value appended.
            if (requestCode == REQUEST_OPEN_UNION) { //变量引用页面的回调
                val customParam = Custom(2)
                // curView and its customTag, set in jumpQuote or jumpScan, must be non-null here, or
                // `!!` throws.
                customParam.tag = (if (curView != null) curView!!.customTag else null)!!

                customParam.content = UnionRepository.getInstance().unionId
                customParam.changeContent = UnionRepository.getInstance().unionText
                if (isInitialized()) {
                    contentDialog!!.setCustoms(customParam)
                } else {
                    updateSerial(customParam)
                }
                // The repository's view list is emptied here, and also in the branch below when
                // the reference screen is cancelled.
                UnionRepository.getInstance().removeScaleViewsAllItem()
            }

            // The imported elements are handled by importExcelElements in a coroutine while a
            // loading dialog is shown.
            if (requestCode == REQUEST_OPEN_EXCL && data != null) {
                // Excel导入的元素
                val elements = data.getSerializableExtra("excel_elements")
                if (elements != null) {
                    showProgressDialog(R.string.msg_loading)
                    MainScope().launch {
                        importExcelElements(this, elements)
                    }
                }
            }

            if (requestCode == REQUEST_OPEN_SET) {
                bd.ibSet.setEnabled(true)

                // Finds the first type-8 view, which is the current background, if there is one.
                var index = -1
                if(scaleViews.isNotEmpty()) {
                    val scaleViewSize = scaleViews.size
                    for (i in 0 until scaleViewSize) {
                        if (scaleViews[i].mElement.type == 8) {
                            index = i
                            break
                        }
                    }
                }
                val view = TemplateManager.instance.backgroundImgView
                if (view != null) {
                    if (view is DragScaleImgView) {
                        // An icon image element is marked type 6 before the view is rebuilt. The
                        // rebuilt view's element is then forced to type 8.
                        if (view.isIco) view.mElement.type = 6
                    }
                    val element = view.mElement
                    val v = DragScaleViewFactory.newInstanceForEdit(mContext, element, mRatio, mTemplate)
                    v.mElement.type = 8

                    // A new background takes the old one's list position, or position 0 when there
                    // was none. The old view goes to deleteViews so its image file is deleted on
                    // save.
                    if (index >= 0) {
                        deleteViews.add(scaleViews[index])
                        scaleViews.remove(scaleViews[index])
                        scaleViews.add(index, v) //替换原背景的位置
                    } else {
                        scaleViews.add(0, v) //添加到index=0，保证其他元素不挡住背景图片
                    }
                } else {
                    // If the settings screen left no background, the existing background view is
                    // removed.
                    if (index >= 0) {
                        deleteViews.add(scaleViews[index])
                        scaleViews.remove(scaleViews[index])
                    }
                }

                // Canvas children and template elements are rebuilt to match the edited list.
                reInitViews()
            }

            if (requestCode == REQUEST_OPEN_ICO && data != null) {
                // The icon path arrives in the "_extra" string and becomes a new icon element.
                val icoUrl = data.getStringExtra("_extra")
                initCustomView(EnumMBD.PrintCategory.Ico, icoUrl)
            }

            if (requestCode == REQUEST_OPEN_CAMERA) { //拍照
                // The camera may have written to the output URI rather than the kept path, so the
                // photo is copied from the URI when the file is not there.
                val imgFile = File(cameraPath)
                if (!imgFile.exists()) cameraUri?.let { src ->
                    try {
                        contentResolver.openInputStream(src)?.use { input ->
                            imgFile.outputStream().use { output -> input.copyTo(output) }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                initCustomView(EnumMBD.PrintCategory.Image, cameraPath)
            }

            // Only result_type 1 with a non-null result_string is used. The scanned text becomes a
            // Custom of kind 0, tagged with the tag kept on curView.
            if (requestCode == REQUEST_OPEN_SCAN) {
                val extras = data?.extras ?: return

                if(extras.getInt("result_type") == 1) {
                    val result = extras.getString("result_string")
                    if(result != null) {
                        //扫码赋值
                        MLog.d(mTag, "扫码成功 $result")
                        val customParam = Custom(0)
                        customParam.tag = (if (curView != null) curView!!.customTag else null)!!
                        customParam.content = result

                        if (isInitialized()) {
                            contentDialog!!.setCustoms(customParam)
                        } else {
                            updateSerial(customParam)
                        }
                    }
                }
            }

        } else if (requestCode == REQUEST_OPEN_UNION) {
            UnionRepository.getInstance().removeScaleViewsAllItem()
        }
    }

    /**
     * Opens the system picker for images. The result is handled under REQUEST_OPEN_GALLERY.
     */
    fun openGallery() { //选择相册图片
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_OPEN_GALLERY)
    }

    fun openIcoActivity() { //跳转选择ico页面
        RouterService.getInstance().jumpForResult(this, "/template/icon", null, REQUEST_OPEN_ICO)
    }

    /**
     * Creates the image folder under the app files directory if needed and names the photo after
     * the current time. On Android N and later, it inserts a MediaStore row whose DATA column is
     * that file path and hands the returned content URI to the camera. Earlier versions use a file
     * URI.
     */
    fun startCamera() {
        val parent = CustomApplication.getInstance(mContext).filesDir.toString()
        val dir = parent + File.separator + Const.img
        val file = File(dir)
        if (!file.exists()) file.mkdirs()

        val name = System.currentTimeMillis().toString() + ".png"
        val f = File(dir, name)

        // 这个 Intent 只是去调用系统相机
        val intent: Intent
        val imageUri: Uri

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.DATA, f.absolutePath)

            // insert may return null, and `!!` then throws before the camera opens.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        } else {
            intent = Intent("android.media.action.IMAGE_CAPTURE")
            imageUri = Uri.fromFile(f)
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        cameraUri = imageUri
        startActivityForResult(intent, REQUEST_OPEN_CAMERA)

        // The path is stored only after launching, which is enough because it is read only when
        // the result comes back.
        cameraPath = dir + File.separator + name
    }

    private fun choicePopupWindow() {
        // Opens the picture-source popup anchored to the menu bar. ChoicePopupListener handles the
        // chosen entry.
        PopupFactoty.popuPicture(this, bd.editLlMenu, ChoicePopupListener(this))
    }

    /**
     * The popup preselects the entry whose ID is the view's type (10 to 12), and OK without a
     * turn of the wheel keeps that type. With no selection the first entry is preselected.
     */
    private fun choiceBarType() {
        // codeType is captured by the listener. select overwrites it and OK applies its latest
        // value to curView.
        var codeType = 0
        curView?.let {
            codeType = it.codetype
        }

        val list = arrayListOf(
            GetConfigReq.DataBean(10, "Code_128", "0"),
            GetConfigReq.DataBean(11, "Code_bar", "0"),
            GetConfigReq.DataBean(12, "Code_39", "0")
        )

        PopupFactoty.choiceBarType(mContext, bd.editLlMenu, list, codeType, object : PopupFactoty.PopSelectCodeListener {
            override fun select(code: Int) {
                codeType = code
            }

            override fun OK() {
                curView?.let {
                    mAddElementFragment.initCodeType(it, codeType)
                }
            }
        })
    }

    /**
     * Works the same way as choiceBarType, with QR_CODE, PDF_417 and DATA_MATRIX as IDs 0 to 2.
     */
    private fun choiceQRType() {
        var codeType = 0
        curView?.let {
            codeType = it.codetype
        }

        val list = arrayListOf(
            GetConfigReq.DataBean(0, "QR_CODE", "0"),
            GetConfigReq.DataBean(1, "PDF_417", "0"),
            GetConfigReq.DataBean(2, "DATA_MATRIX", "0")
        )

        PopupFactoty.choiceQRType(mContext, bd.editLlMenu, list, codeType, object : PopupFactoty.PopSelectCodeListener {
            override fun select(code: Int) {
                codeType = code
            }

            override fun OK() {
                curView?.let {
                    mAddElementFragment.initCodeType(it, codeType)
                }
            }
        })
    }
    /******************** 所有页面回传 ********************/


    /******************** 元素变量赋值，二维码扫码，变量引用 ********************/
    private fun editSerial(custom: Custom, dragScaleView: DragScaleView, isNew: Boolean) {
        PopupSerial.choiceSerialDialog(mContext, dragScaleView, custom, object : PopupSerial.PopSelectSerialListener {
            override fun Cancel() {
                if (!isNew) {//取消显示
                    if (isInitialized()) {
                        contentDialog!!.show()
                    }
                }
            }

            override fun OK(custom: Custom) {
                if (isNew) {
                    updateSerial(custom)
                } else {
                    if (isInitialized()) {
                        contentDialog!!.setCustoms(custom)
                        contentDialog!!.show()
                    }
                }
            }
        })
    }

    /**
     * Refers only to contentDialog. contentInputDialog is checked separately with isInitialized on
     * the lateinit property.
     */
    private fun isInitialized(): Boolean {
        return contentDialog != null
    }

    /**
     * Replaces any open content dialog with a new one listing curView's current entries plus the
     * new one. curView must be non-null here.
     */
    private fun updateSerial(custom: Custom) {
        if (isInitialized()) {
            contentDialog!!.dismiss()
            contentDialog = null
        }

        val list = ArrayList<Custom>()
        list.addAll(curView!!.textAndSerial.textAndSerialList)
        list.add(custom)

        showContent(list, object : KeyMapDialog.SendBackListener {
            override fun sendBack(list: ArrayList<Custom>) {
                //更新到单个属性
                val dragViews = ArrayList<Custom>()
                dragViews.addAll(curView!!.textAndSerial.textAndSerialList)
                curView!!.textAndSerial.addAll(list)

                //保存变量集合，如果条码，二维码变异常
                if (curView is DragScaleQrView || curView is DragScaleBarView) {
                    if (!updateCodeType(curView!!)) {//移除不符合要求
                        curView!!.textAndSerial.addAll(dragViews)
                    }
                }
                mAddElementFragment.setView(curView, false)
            }
        })
    }
    /******************** 元素变量赋值，二维码扫码，变量引用 ********************/


    /******************** 所有EventBus回调 ********************/
    private fun setViewLayout() {
        bd.tvCompileX.text = "0"
        bd.tvCompileY.text = "0"
        bd.tvCompileWidth.text = "0"
        bd.tvCompileHeight.text = "0"
        curView?.let {
            val frameWidth = Utils.dip2px(mContext, it.offset) //边框点的宽度 dp转px
            val x = Utils.roundingOff(((frameWidth + it.startX) / mRatio) / 8)
            val y = Utils.roundingOff(((frameWidth + it.startY) / mRatio) / 8)
            val w = Utils.roundingOff((it.getmWidth() - frameWidth * 2) / mRatio / 8)
            val h = Utils.roundingOff((it.getmHeight() - frameWidth * 2) / mRatio / 8)
            if (w != 0 && h != 0) {
                bd.tvCompileX.text = x.toString()
                bd.tvCompileY.text = y.toString()
                bd.tvCompileWidth.text = w.toString()
                bd.tvCompileHeight.text = h.toString()
            } else {
                bd.tvCompileX.text = x.toString()
                bd.tvCompileY.text = y.toString()
                bd.tvCompileWidth.text = "0"
                bd.tvCompileHeight.text = "0"
            }
        }
    }


    /**
     * Runs on the main thread. Each id expects a specific objVal type, and a mismatch throws a
     * ClassCastException at the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(editTemplateBean: EditTemplateBean) {
        when (editTemplateBean.id) {
            0 -> { //取消选中
                switchCustomView(null)
            }
            2 -> { //选中View
                val view = editTemplateBean.objVal as DragScaleView
                switchCustomView(view)
            }
            // Ignored in multi-select. The view is selected, and the content editor opens for bar,
            // QR and text views but not for date views.
            4 -> {  //弹出框编辑
                if (!CustomApplication.isMultipleChoice) {
                    val view = editTemplateBean.objVal as DragScaleView
                    switchCustomView(view)

                    if (curView is DragScaleBarView || curView is DragScaleQrView || curView is DragScaleTextView) {
                        if (curView !is DragScaleDateView) {
                            showContent(curView!!)
                        }
                    }
                }
            }
            // Ids 7 and 8 remove a view from the multi-selection or add one to it, updating its
            // highlight and the fragment's lock state.
            7 ->  { //去掉已选中背景
                val view = editTemplateBean.objVal as DragScaleView
                multipleViews.remove(view)
                view.setPitchOn(false)
                mAddElementFragment.setLockShow()
            }
            8 -> { //加上选中的背景
                val view = editTemplateBean.objVal as DragScaleView
                multipleViews.add(view)
                view.setPitchOn(true)
                mAddElementFragment.setLockShow()
                mAddElementFragment.setShowMove(true)
            }
            9 -> { //移动 拖动 宽，高
                setViewLayout()
            }
            14 -> { //添加text
                initCustomView(EnumMBD.PrintCategory.Text, null)
            }
            15 -> { //添加bar
                initCustomView(EnumMBD.PrintCategory.Bar, null)
            }
            16 -> { //添加qr
                initCustomView(EnumMBD.PrintCategory.Qr, null)
            }
            17 -> {  //添加图片
                choicePopupWindow()
            }
            18 -> { //添加time
                initCustomView(EnumMBD.PrintCategory.Date, null)
            }
            19 -> { //添加line
                initCustomView(EnumMBD.PrintCategory.Line, null)
            }
            20 -> { //添加shape
                initCustomView(EnumMBD.PrintCategory.Shape, null)
            }
            21 -> { //跳转excel
                val intent = Intent(this, ExcelActivity::class.java)
                startActivityForResult(intent, REQUEST_OPEN_EXCL)
            }
            22 -> { //删除【包含界面元素 + 底部按钮处理】
                delCustomView()
                DragScaleUtils.updateTextAndSerialAll(scaleViews)
            }
            23 -> { //复制【包含界面元素 + 底部按钮处理】
                copyCustomView()
            }
            24 -> { //旋转
                updateRotation(-1f)
            }
            25 -> { //退出多选
                CustomApplication.isMultipleChoice = false
                isShowOrigin()
                switchCustomView(null)
            }
            // The content dialog is hidden, not dismissed, so editSerial can show it again. The
            // serial editor opens 100 ms later on this thread's looper, and curView must still be
            // non-null then.
            26 -> { //编辑变量
                val customParam = editTemplateBean.objVal as Custom
                if (isInitialized()) contentDialog!!.hide()

                //延迟弹出变量编辑框
                Handler().postDelayed({
                    editSerial(customParam, curView!!, false)
                }, 100L)
            }
            27 -> { //扫码输入
                val customParam = editTemplateBean.objVal as Custom
                jumpScan(curView, customParam)
            }
            28 -> { //变量引用
                val customParam = editTemplateBean.objVal as Custom
                jumpQuote(curView, customParam)
            }
            // The serial number is accepted only if it is numeric. Otherwise a toast is shown and
            // the number stays unchanged.
            30 -> {
                val attribute = editTemplateBean.objVal as SerialAttribute
                showContentInput(attribute.getSerialNum(), object : KeyboardInputDialog.OnInputListener {
                    override fun onInputComplete(input: String) {
                        //编号自增设置
                        if(Utils.isNumeric(input)) {
                            //是数字，更新原始进度
                            attribute.updateSerial(input)
                        } else {
                            toast(BaseR.string.toast_numerical)
                        }
                    }
                })
            }
            32 -> { //刷新
                mAddElementFragment.setRefreshView()
            }
            33 -> { //加锁
                scaleLock(true)
            }
            34 -> { //解锁
                scaleLock(false)
            }
            35 -> { //条码/二维码类型选择
                curView?.let {
                    if (it is DragScaleBarView) {
                        choiceBarType()
                    } else if (it is DragScaleQrView) {
                        choiceQRType()
                    }
                }
            }
            36 -> { //编辑内容
                val view = editTemplateBean.objVal as DragScaleView
                showContent(view)
            }
            38 -> { //关闭内容框后变量引用
                val customParam = editTemplateBean.objVal as Custom

                // Only the reference is dropped here, so the later scan or reference result goes
                // through updateSerial instead of the old dialog.
                if (isInitialized()) contentDialog = null

                jumpQuote(curView, customParam)  //跳转变量引用页面
            }
            39 -> { //关闭内容框后扫码输入
                val customParam = editTemplateBean.objVal as Custom

                if (isInitialized()) contentDialog = null

                jumpScan(curView, customParam)    //跳转扫码页面
            }
            40 -> {// 弹出框新增
                val view = editTemplateBean.objVal as DragScaleView
                val customParam = editTemplateBean.obj2 as Custom  //新建或编辑
                // The entry is added as new to curView, which must be non-null.
                editSerial(customParam, curView!!, true)
            }
        }
    }
    /******************** 所有EventBus回调 ********************/


    //点击返回按钮
    override fun onBackPressed() {
        val dialog = ConfirmDialog(this, "", getString(BaseR.string.dialog_msg_back_template), object : ConfirmDialog.SimpleOnClickListener {
            override fun onPositive(v: View): Boolean {
                super@TemplateEditActivity.onBackPressed()
                return false
            }
        })
        dialog.setCancelButtonText(getString(BaseR.string.dialog_msg_back_go_on))
        dialog.setOkButtonText(getString(BaseR.string.dialog_msg_back_go_back))
        dialog.setWarn(false)
        dialog.show()
    }


    /**
     * The tag is kept in customTag so the REQUEST_OPEN_SCAN result can attach the scanned text to it.
     */
    private fun jumpScan(dragScaleView: DragScaleView?, customParam: Custom) { //扫码
        curView = dragScaleView
        if (dragScaleView != null) dragScaleView.customTag = customParam.tag

        val title: String = mContext.getText(BaseR.string.title_select_scan).toString()
        val hint: String = mContext.getText(BaseR.string.msg_select_scan).toString()

        val bundle = Bundle()
        bundle.putString("key_title", title) //标题
        bundle.putString("key_hint", hint)   //提示
        RouterService.getInstance().jumpForResult(this, "/base/scanCode", bundle, REQUEST_OPEN_SCAN)
    }


    /**
     * customContent and customTag carry the content and tag across the jump, and the repository receives the
     * view. Nothing happens without a view.
     */
    private fun jumpQuote(dragScaleView: DragScaleView?, customParam: Custom) {
        if (dragScaleView == null) return

        curView = dragScaleView
        curView!!.customContent = customParam.content
        curView!!.customTag = customParam.tag
        UnionRepository.getInstance().setCurView(curView)  //主要是共有值

        // mContext must be an Activity here, or the cast throws.
        RouterService.getInstance().jumpForResult(mContext as Activity, "/template/union", null, REQUEST_OPEN_UNION)
    }

    /**
     * Created on first use and reused afterwards. Each call replaces its text and listener.
     */
    internal lateinit var contentInputDialog: KeyboardInputDialog
    /**
     * The one open KeyMapDialog, or null when none is open. Several paths dismiss it and set it to
     * null.
     */
    private var contentDialog: KeyMapDialog? = null

    private fun showContentInput(lastContent: String, inputListener: KeyboardInputDialog.OnInputListener) {
        if(!(this::contentInputDialog.isInitialized)) {
            contentInputDialog = KeyboardInputDialog()
            contentInputDialog.setTextHint(mContext.getString(R.string.msg_content_input_hint))
        }

        contentInputDialog.setText(lastContent)
        contentInputDialog.setInputListener(inputListener)
        contentInputDialog.show(supportFragmentManager, "InputDialog")
    }

    /**
     * Any open content dialog is dismissed first. When the user sends the edits back, they are
     * applied to this view, and a bar or QR view falls back to its previous entries if validation
     * fails.
     */
    private fun showContent(view: DragScaleView) {
        if (isInitialized()) {
            contentDialog!!.dismiss()
            contentDialog = null
        }

        showContent(view, object : KeyMapDialog.SendBackListener {
            override fun sendBack(list: ArrayList<Custom>) {
                val dragViews = ArrayList<Custom>()
                dragViews.addAll(view.textAndSerial.textAndSerialList)
                view.textAndSerial.addAll(list)

                //保存变量集合，如果条码，二维码变异常
                if (view is DragScaleQrView || view is DragScaleBarView) {
                    if (!updateCodeType(view)) { //移除不符合要求
                        view.textAndSerial.addAll(dragViews)
                    }
                }
                mAddElementFragment.setView(view, false)
            }
        })
    }

    /**
     * This overload and the next differ only in where the dialog gets its entries: a view, or a
     * ready-made list.
     */
    private fun showContent(view: DragScaleView, inputListener: KeyMapDialog.SendBackListener) {
        contentDialog = KeyMapDialog(view, inputListener)
        contentDialog!!.setTextHint(mContext.getString(R.string.msg_content_input_hint))
        contentDialog!!.show(supportFragmentManager, "ContentDialog")
    }

    private fun showContent(views: ArrayList<Custom>, inputListener: KeyMapDialog.SendBackListener) {
        contentDialog = KeyMapDialog(views, inputListener)
        contentDialog!!.setTextHint(mContext.getString(R.string.msg_content_input_hint))
        contentDialog!!.show(supportFragmentManager, "ContentDialog")
    }


    /**
     * Checks the view's text against its code type: 10, 11 and 12 use the Code 128, Codabar and
     * Code 39 checks, and QR type 2 rejects Chinese text. It shows a toast and returns false on
     * failure. A null view, or any other view type, passes.
     */
    private fun updateCodeType(view: DragScaleView?): Boolean {
        if (view != null) {
            val text = DragScaleUtils.getCustomViewText(view)
            //按条码类型校验内容
            if (view is DragScaleBarView) {
                if (view.codetype == 10) {
                    if (!DragScaleUtils.checkCode128(text)) {
                        ToastUtil.showToast(mContext, BaseR.string.toast_template_bar_type_error)
                        return false
                    }
                } else if (view.codetype == 11) {
                    if (!DragScaleUtils.checkCodeBar(text)) {
                        ToastUtil.showToast(mContext, BaseR.string.toast_template_bar_type_error)
                        return false
                    }
                } else if (view.codetype == 12) {
                    if (!DragScaleUtils.checkCode39(text)) {
                        ToastUtil.showToast(mContext, BaseR.string.toast_template_bar_type_error)
                        return false
                    }
                }
            } else if (view is DragScaleQrView) {
                if (view.codetype == 2 && Utils.isContainChinese(text)) { //DATA_MATRIX不支持中文
                    ToastUtil.showToast(mContext, BaseR.string.toast_template_qr_type_error)
                    return false
                }
            }
        }
        return true
    }


    /**
     * Cancelling a coordinate or save-as dialog does nothing else.
     */
    override fun onNegative(v: View): Boolean {
        return false
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        return false
    }

}
