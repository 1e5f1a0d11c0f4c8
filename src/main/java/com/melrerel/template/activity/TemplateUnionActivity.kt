/*
 * Shows the first template of the current template set, scaled to the screen width, and fills it
 * with copies of the editable views that UnionRepository holds, so the user can pick which of them
 * feed the repository's current view. onCreate checks the template set and binds the layout.
 * setLayout then clears the repository's picked items, sizes the parent, loads the copies and
 * shows the repository's union text. While the activity is alive it is registered on EventBus and
 * CustomApplication.CustomParentViewUnion is true, and onDestroy undoes both. OK returns
 * RESULT_OK.
 */
package com.melrerel.template.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.fastjson.JSON
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SpUtils
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.controller.data.UnionRepository
import com.melrerel.template.databinding.ActivityTemplateUnionBinding
import com.melrerel.template.utils.DragScaleUtils
import com.melrerel.template.view.DragScaleDateView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleLineView
import com.melrerel.template.view.DragScaleShapeView
import com.melrerel.template.view.DragScaleTextView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemplateUnionActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mTemplateSet: TemplateSet
    private lateinit var mTemplate: Template
    private lateinit var binding: ActivityTemplateUnionBinding

    //控件数组
    private val scaleViews: MutableList<DragScaleView> =
        ArrayList<DragScaleView>()
    /**
     * This is the shared singleton, assigned in the init block during construction, so it is ready
     * before onCreate. Its editScaleViews, curView, picked items and unionText drive everything
     * this screen shows.
     */
    private val mUnionRepository: UnionRepository
    /**
     * Copied from the repository's curView inside loadChilds and used there to skip that view and
     * to pre-pick the views it already names.
     */
    private var curScaleView: DragScaleView? = null
    /**
     * A null set or an empty templates list both lead to the toast and finish, and binding is only
     * initialised on the successful path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentTemplateSet = TemplateManager.instance.currentTemplateSet
        if (currentTemplateSet != null) {
            mTemplateSet = currentTemplateSet
            MLog.e(mTag, JSON.toJSONString(currentTemplateSet))
            if (!mTemplateSet.templates.isEmpty()) {
                val templates: List<Template> = mTemplateSet.templates
                // Only the first template is laid out, and any others in the set are ignored here.
                mTemplate = templates[0]
                binding = DataBindingUtil.setContentView(
                    this,
                    R.layout.activity_template_union
                )
                setLayout()
                EventBus.getDefault().register(this)
                CustomApplication.CustomParentViewUnion = true
                return
            }
        }
        toast(com.melrerel.base.R.string.msg_no_template)
        finish()
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        CustomApplication.CustomParentViewUnion = false
    }

    private fun setLayout() {
        // The picked items are cleared first so that loadChilds can rebuild them from the current
        // view's customContent without duplicates.
        UnionRepository.getInstance().removeScaleViewsAllItem()
        initCustomParentView(mTemplate)
        setOnClick()
        loadChilds()
        refreshViewStatus()
        // An empty customContent on the current view means nothing is combined yet, so the title reads
        // "create" rather than "edit".
        if (TextUtils.isEmpty(mUnionRepository.curView.customContent)) binding.titleBar.setTitle(
            getString(com.melrerel.base.R.string.create_quote)) else binding.titleBar.setTitle(
            getString(com.melrerel.base.R.string.edit_quote))
    }

    private fun setOnClick() {
        binding.unionTvOk.setOnClickListener(this)
    }

    private fun initCustomParentView(gt: Template) {
        //设置编排大小
        val phoneWidth: Int = SpUtils(mContext).getScreenWidth()
        val width = gt.width
        val height = gt.height
        // With a 1080 px screen and a 30 px margin, the width is 1080 - 60 = 1020.
        val templateWidth =
            phoneWidth - mContext.getResources().getDimension(R.dimen.margin_activity).toInt() * 2
        // For a 500x300 template, the height keeps the aspect ratio: 300 * (1020 / 500.0) = 612.
        val templateHeight =
            (height * (templateWidth.toDouble() / width)).toInt() //根据比例自适应高度
        setCustomParentSize(templateWidth, templateHeight)
        CustomApplication.CustomParentViewTouch = true
    }

    /**
     * The existing LayoutParams object is changed in place rather than replaced.
     */
    private fun setCustomParentSize(width: Int, height: Int) {
        val params: LinearLayout.LayoutParams =
            binding.unionCvParent.getLayoutParams() as LinearLayout.LayoutParams
        params.width = width
        params.height = height
        binding.unionCvParent.invalidate()
    }

    private fun loadChilds() {
        // Image, shape and line views are skipped, and so are union views, views with form 1, and
        // text views still showing the placeholder prompt. The current view itself is skipped too.
        if (mUnionRepository.editScaleViews != null) {
            for (view in mUnionRepository.editScaleViews) {
                if (view is DragScaleImgView) continue
                if (view is DragScaleShapeView) continue
                if (view is DragScaleLineView) continue
                if (mUnionRepository.isUnionView(view)) continue
                if (view.form == 1) continue
                if (view is DragScaleTextView && view !is DragScaleDateView && (view.text == "双击输入内容" || view.text == "DoubleClickInput")) continue
                // With no curView, every view is skipped and nothing is shown.
                if (mUnionRepository.curView == null) continue
                curScaleView = mUnionRepository.curView
                val ctag = view.ctag
                if (curScaleView != null && ctag == curScaleView!!.ctag) continue
                // The copy is what goes on screen, so the repository's original views are not
                // reparented.
                val tlv: DragScaleView = DragScaleViewFactory.copyInstanceNoOffset(mContext, view)
                var isunionpar: Boolean? = null
                // customContent is matched on the whole ctag text, so views already in the union
                // start out picked.
                if (curScaleView != null && curScaleView!!.customContent != null) {
                    // The lookarounds stop partial number matches. For ctag 12, "3,12,45" matches,
                    // but "123" does not.
                    isunionpar = Regex(
                        "(?<!\\d)" + Regex.escape(view.ctag
                            .toString()) + "(?!\\d)"
                    ).containsMatchIn(curScaleView!!.customContent)
                }
                if (isunionpar == true) {
                    mUnionRepository.addOrRemoveScaleViewsItem(tlv)
                }
                scaleViews.add(tlv)
            }
            // Orders the picked items by their order in the current view's customContent.
            mUnionRepository.orderScaleViews(if (curScaleView != null) curScaleView!!.customContent else null)
            // A copy is only added to the parent when filterCode leaves its text unchanged for the
            // current view's codetype. Copies that fail this check stay in scaleViews but are
            // never shown.
            for (tlv in scaleViews) {//控制普通组件的编排
                if (curScaleView != null) {
                    val codeOld =
                        DragScaleUtils.getCustomViewText(tlv)
                    if (DragScaleUtils.filterCode(
                            codeOld,
                            curScaleView!!.codetype
                        ) != codeOld) continue
                }
                addCustomView(tlv)
            }
        }
    }

    private fun addCustomView(dragScaleView: DragScaleView) {
        binding.unionCvParent.addView(dragScaleView as View?)
    }

    /**
     * Redraws every copy so it can show its picked state, then shows the repository's combined
     * text.
     */
    private fun refreshViewStatus() {
        for (tlv in scaleViews) {
            tlv.invalidate()
        }
        binding.unionTvContent.text = mUnionRepository.unionText
    }

    /**
     * Only the OK button is handled. The picks already live in the shared repository, so the
     * result carries no data.
     */
    override fun onClick(v: View) {
        if (v === binding.unionTvOk) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(editTemplateBean: EditTemplateBean) {
        // Events with any other id are ignored by this screen.
        if (editTemplateBean.id == 6) {
            refreshViewStatus()
        }
    }

    init {
        mUnionRepository = UnionRepository.getInstance()
    }
}
