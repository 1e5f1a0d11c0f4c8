/*
 * Lets the user place and size one background or icon image on a template canvas. onCreate takes
 * the current template set from TemplateManager, sizes the canvas and its two rulers from the
 * CustomApplication dimensions, and rebuilds any stored background view. Pictures chosen through
 * the popup (icon list, camera or gallery) come back through onActivityResult into initCustomView,
 * which swaps in a new curView. Fill, tile and the coordinate dialogs move curView through
 * DragScaleViewFactory.initLocation, and setViewLayout shows its geometry in template units
 * (pixels divided by mRatio, then by 8). Save publishes curView to
 * TemplateManager.backgroundImgView, while back only clears its flags and finishes.
 */
package com.melrerel.template.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.melrerel.base.BaseActivity
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.router.RouterService
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.Utils
import com.melrerel.base.widgets.ConfirmDialog
import com.melrerel.base.widgets.PopupFactoty
import com.melrerel.template.R
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.controller.data.CustomApplication
import com.melrerel.template.controller.data.EditTemplateBean
import com.melrerel.template.controller.data.EnumMBD
import com.melrerel.template.databinding.ActivityTemplateBackgroundBinding
import com.melrerel.template.view.CustomParentNoScrollView
import com.melrerel.template.view.DragScaleImgView
import com.melrerel.template.view.DragScaleView
import com.melrerel.template.view.DragScaleViewFactory
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemplateBackgroundActivity : BaseActivity(), View.OnClickListener, ConfirmDialog.OnClickListener {
    /**
     * The single image view being edited; null when the canvas holds no picture, and every action
     * below checks it first.
     */
    var curView: DragScaleView? = null
    private lateinit var mTemplateSet: TemplateSet
    private lateinit var mTemplate: Template
    private lateinit var bd: ActivityTemplateBackgroundBinding
    /**
     * Pixels-per-unit factor read from CustomApplication; each conversion between screen pixels
     * and template units goes through it and the constant 8.
     */
    private var mRatio = 0.0
    private var dialog: ConfirmDialog? = null
    /**
     * Which value the open coordinate dialog edits: 0 x, 1 y, 2 width, 3 height; set in
     * showSetCoords and read back in onPositive.
     */
    private var locationType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no template set or an empty one the activity toasts and finishes, returning before
        // the binding is created and before EventBus registration.
        TemplateManager.instance.currentTemplateSet.also {
            if (it == null || it.templates.isEmpty()) {
                toast(com.melrerel.base.R.string.msg_no_template)
                finish()
                return
            } else mTemplateSet = it
        }
        // Only the first template is used here; the rulers read their sizes from the set itself.
        mTemplate = mTemplateSet.templates[0]
        bd = DataBindingUtil.setContentView(this, R.layout.activity_template_background)
        // Registration lets onMessageEvent refresh the coordinate fields; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        setLayout()
    }

    override fun shouldCheckShareCodeWhenResume(): Boolean {
        return false
    }

    private fun setLayout() {
        bd.llImageAdd.setOnClickListener(this)
        bd.llEqualScaling.setOnClickListener(this)
        bd.llFreeScaling.setOnClickListener(this)
        bd.llSave.setOnClickListener(this)
        bd.llImageDel.setOnClickListener(this)
        bd.llSetHeight.setOnClickListener(this)
        bd.llSetWidth.setOnClickListener(this)
        bd.llSetX.setOnClickListener(this)
        bd.llSetY.setOnClickListener(this)
        bd.llTile.setOnClickListener(this)
        bd.llBeFullOf.setOnClickListener(this)
        bd.llRestore.setOnClickListener(this)
        bd.titleBar.setOnBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                delBackgroundView()
                finish()
            }
        })
        initCustomParentView()
    }

    private fun initCustomParentView() {
        val width: Int = CustomApplication.CustomParentViewWidth
        val height: Int = CustomApplication.CustomParentViewHeight
        mRatio = CustomApplication.CustomParentViewRadio
        setCustomParentSize(width, height)
        initTemplateBackground()
        bd.editCvParent.setGuidLineParentLayer(bd.editCvParentLucency)
    }

    /**
     * Both canvas layers get the same size, and each ruler is the canvas length plus the ruler
     * offset plus 20 px. Each ruler tick stands for 8 template units. Example: canvas 800 px wide,
     * set width 404 gives scaleSpace 800 / 50.5 ≈ 15.84; integer 404 / 8 is 50, so 50 × 15.84 ≈
     * 792.08 and the 7.92 px left over is passed to setError.
     */
    private fun setCustomParentSize(parentViewWidth: Int, maxHeight: Int) {
        val topAndDown: Int = bd.editRvHorizontal.offset
        var params: ViewGroup.LayoutParams? = bd.editCvParent.layoutParams
        params!!.width = parentViewWidth
        params.height = maxHeight

        params = bd.editCvParentLucency.layoutParams
        params!!.width = parentViewWidth
        params.height = maxHeight

        params = bd.editRvHorizontal.layoutParams
        params!!.width = parentViewWidth + topAndDown + 20
        params.height = resources.getDimensionPixelSize(R.dimen.margin_edit_activity)
        run {
            val scaleSpace = parentViewWidth.toFloat() / (mTemplateSet.width.toFloat() / 8)
            bd.editRvHorizontal.setScaleSpace(scaleSpace)
            val parentViewWidthBefore = parentViewWidth - mTemplateSet.width / 8 * scaleSpace
            bd.editRvHorizontal.setError(parentViewWidthBefore)
            bd.editRvHorizontal.setScaleNum(mTemplateSet.width / 8)
            bd.editRvHorizontal.LoadHoriRuler(EnumMBD.RulerOrien.horizontal)
        }

        params = bd.editRvVertical.layoutParams
        params!!.width = resources.getDimensionPixelSize(R.dimen.margin_edit_activity)
        params.height = topAndDown + maxHeight + 20
        run {
            // Same tick scheme as the horizontal ruler, using the set height and the canvas
            // height.
            val scaleSpace = maxHeight.toFloat() / (mTemplateSet.height.toFloat() / 8)
            bd.editRvVertical.setScaleSpace(scaleSpace)
            val parentViewHeightBefore = maxHeight - mTemplateSet.height / 8 * scaleSpace
            bd.editRvVertical.setError(parentViewHeightBefore)
            bd.editRvVertical.setScaleNum(mTemplateSet.height / 8)
            bd.editRvVertical.LoadHoriRuler(EnumMBD.RulerOrien.vertical)
        }
    }

    /**
     * A stored view is recreated as an icon when it is a DragScaleImgView flagged isIco, else as a
     * background; passing the stored view copies its position and size. With nothing stored the
     * canvas starts empty.
     */
    private fun initTemplateBackground() {
        val view = TemplateManager.instance.backgroundImgView
        if (view != null) {
            if (view is DragScaleImgView && view.isIco) initCustomView(
                EnumMBD.PrintCategory.Ico, view.pictureUrl, view
            )
            else initCustomView(EnumMBD.PrintCategory.background, view.pictureUrl, view)
        }
    }

    /**
     * Factory position statics are reset before newInstance so the view is built at the origin
     * with the current scroll offset. If newInstance returns null nothing changes.
     */
    private fun initCustomView(category: EnumMBD.PrintCategory, content: String?, view: DragScaleView?) {
        DragScaleViewFactory.mRolling = bd.svEdit.scrollY
        DragScaleViewFactory.mLeft = 0
        DragScaleViewFactory.mTop = 0
        val newDragScaleView = DragScaleViewFactory.newInstance(mContext, category, content, mRatio)
        if (newDragScaleView != null) {
            var id: Long = 0
            // A fresh pick (view null) replaces the current view; its element id is carried over
            // when above 0 so the replacement keeps the same identity.
            if (view == null) {
                curView?.also {
                    delCustomView(it)
                    id = it.mElement.id
                }
                if (id > 0) {
                    newDragScaleView.mElement.id = id
                }
            } else {
                // When rebuilding from a stored view, its left, top and size are copied onto the
                // new one.
                val insertWidth = view.getmWidth()
                val insertHeight = view.getmHeight()
                DragScaleViewFactory.initLocation(
                    newDragScaleView, view.left, view.top, insertWidth, insertHeight
                )
                newDragScaleView.invalidate()
            }
            // The new view is flagged for this screen, selected, added to the canvas, then
            // registered for guide lines and reflected in the coordinate fields and scaling
            // buttons.
            newDragScaleView.setInBackgroundActivity(true)
            curView = newDragScaleView
            newDragScaleView.setPitchOn(true)
            addCustomView(newDragScaleView)
            switchCustomView(newDragScaleView)
            initImgAttribute()
        }
    }

    private fun addCustomView(`object`: DragScaleView) {
        bd.editCvParent.addView(`object`)
    }

    private fun delCustomView(`object`: DragScaleView) {
        bd.editCvParent.removeView(`object`)
    }

    /**
     * Three sources are offered; each ends in startActivityForResult and is handled in
     * onActivityResult.
     */
    private fun choicePopupWindow() {
        PopupFactoty.popuPicture(this, bd.llBackgroundLine, object : PopupFactoty.PopSelectPicListener {
            override fun openIcon() {
                openIcoActivity()
            }

            override fun openCamera() {
                // Runtime permissions are requested only above API 22. Camera and storage must
                // both be granted before startCamera runs; a denial shows the toast only when the
                // library reports it as quick.
                if (Build.VERSION.SDK_INT > 22) XXPermissions.with(mContext as Activity).constantRequest()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : OnPermission {
                        override fun hasPermission(granted: List<String>, isAll: Boolean) {
                            if (isAll) startCamera()
                            else toast(com.melrerel.base.R.string.toast_authority_msg)
                        }

                        override fun noPermission(denied: List<String>, quick: Boolean) {
                            if (quick) toast(com.melrerel.base.R.string.toast_authority_msg)
                        }
                    })
                else startCamera()
            }

            override fun openAlbum() {
                openGallery()
            }
        })
    }

    private var cameraPath: String = ""
    private var cameraUri: Uri? = null
    /**
     * The photo is named by the current time in milliseconds under the app's files directory. From
     * Android N a MediaStore entry whose DATA column points at that file becomes the capture
     * target; older versions pass a file URI. Both the URI and the path are kept for
     * onActivityResult.
     */
    internal fun startCamera() {
        val parent = File(CustomApplication.getInstance(mContext).filesDir.toString() + File.separator + Const.img)
        if (!parent.exists()) parent.mkdirs()
        val fileName = "${System.currentTimeMillis()}.png"
        val imgFile = File(parent, fileName)
        val intent: Intent
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.DATA, imgFile.absolutePath)
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        } else {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            uri = Uri.fromFile(imgFile)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        cameraUri = uri
        startActivityForResult(intent, REQUEST_OPEN_CAMERA)
        // The path is stored after launching, which is still before the result can arrive.
        cameraPath = "$parent${File.separator}$fileName"
    }

    /**
     * The picked content URI is turned into a file path through its DATA column in
     * onActivityResult.
     */
    internal fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_OPEN_GALLERY)
    }

    internal fun openIcoActivity() {
        // The chosen icon's URL returns in the "_extra" string of the result intent.
        RouterService.getInstance().jumpForResult(this, "/template/icon", null, REQUEST_OPEN_ICO)
    }

    /**
     * Buttons are told apart by identity against the binding's views.
     */
    override fun onClick(v: View) {
        if (v === bd.llImageAdd) {
            choicePopupWindow()
        } else if (v === bd.llImageDel) {
            // Removal clears curView without a new selection, so setViewLayout leaves all four
            // fields at 0.
            curView?.let { delCustomView(it) }
            curView = null
            setViewLayout()
        } else if (v === bd.llEqualScaling) {
            // The scaling mode is a flag on the view; initImgAttribute only repaints the two
            // buttons to match.
            curView?.isRatio = true
            initImgAttribute()
        } else if (v === bd.llFreeScaling) {
            curView?.isRatio = false
            initImgAttribute()
        } else if (v === bd.llSave) {
            // Flags are cleared before the view is published; after a delete curView is null and
            // null is stored, so the template ends up without a background.
            delBackgroundView()
            TemplateManager.instance.backgroundImgView = curView
            setResult(RESULT_OK)
            finish()
        } else if (v === bd.llSetHeight) {
            // Codes passed to showSetCoords: 3 height, 2 width, 0 x, 1 y; nothing opens without a
            // view.
            curView?.let { showSetCoords(3) }
        } else if (v === bd.llSetWidth) {
            curView?.let { showSetCoords(2) }
        } else if (v === bd.llSetX) {
            curView?.let { showSetCoords(0) }
        } else if (v === bd.llSetY) {
            curView?.let { showSetCoords(1) }
        } else if (v === bd.llBeFullOf) {
            curView?.also {
                // The view carries its own padding (offset, in dp); it is placed offset px outside
                // each edge so the visible image meets the canvas edges. Example: canvas 600×400,
                // offset 10 px gives left and top −10 and size 620×420.
                val offset = Utils.dip2px(mContext, it.offset) // 相对携带的偏移数值-修正坐标
                val newViewWidth: Int = CustomApplication.CustomParentViewWidth + offset * 2 // 需填充的宽
                val newViewHeight: Int = CustomApplication.CustomParentViewHeight + offset * 2 // 需填充的高
                val newLeft = 0 - offset
                val newTop = 0 - offset
                DragScaleViewFactory.initLocation(it, newLeft, newTop, newViewWidth, newViewHeight)
                it.invalidate()
                // Removing and re-adding appends the view as the last child of the canvas after
                // its geometry changes.
                delCustomView(it)
                addCustomView(it)
                setViewLayout()
            }
        } else if (v === bd.llTile) {
            curView?.also {
                // Tile fits the width keeping the height/width ratio and centres vertically.
                // Example, offset 0, canvas 600×400: ratio 0.5 gives 600×300 at top 50; ratio 1
                // gives height 600 > 400, so height becomes 400, width 400, top 0 and left (600 −
                // 400) / 2 = 100.
                val offset = Utils.dip2px(mContext, it.offset) // 相对携带的偏移数值-修正坐标
                val radio = it.mRatio // 当前图片宽高的倍数(高/宽)
                var newViewWidth = CustomApplication.CustomParentViewWidth + offset * 2 // 需填充的宽
                var newViewHeight = Utils.roundingOff(newViewWidth * radio) // 预估需填充的高
                var newLeft = 0 - offset
                var newTop = (CustomApplication.CustomParentViewHeight - newViewHeight) / 2 // 根据预估需填充的高换算自动换算Top
                if (newViewHeight > CustomApplication.CustomParentViewHeight + offset * 2) { // 预估的高超出可填充的高时，改为按高填满
                    newViewHeight = CustomApplication.CustomParentViewHeight + offset * 2 // 需填充的高
                    newViewWidth = Utils.roundingOff(newViewHeight / radio) // 需填充的宽

                    // In the fit-to-height branch the top takes the value already computed for the
                    // left, that is −offset.
                    newTop = newLeft
                    newLeft = (CustomApplication.CustomParentViewWidth - newViewWidth) / 2 // 根据需填充的宽自动换算Left
                }
                DragScaleViewFactory.initLocation(it, newLeft, newTop, newViewWidth, newViewHeight)
                it.invalidate()
                delCustomView(it)
                addCustomView(it)
                setViewLayout()
            }
        } else if (v === bd.llRestore) {
            // Restore rebuilds the picture from its URL at the factory's default placement,
            // replacing the current view but keeping its element id; element type 6 is rebuilt as
            // an icon.
            curView?.let {
                val url = it.pictureUrl
                if (it.mElement.type == 6) initCustomView(
                    EnumMBD.PrintCategory.Ico, url, null
                )
                else initCustomView(EnumMBD.PrintCategory.background, url, null)
            }
        }
    }

    /**
     * Leaves the view in the canvas and only drops the selection and the flag for this screen
     * before leaving.
     */
    private fun delBackgroundView() {
        curView?.setPitchOn(false)
        curView?.setInBackgroundActivity(false)
    }

    /**
     * Only RESULT_OK results are handled; cancelled picks leave the canvas as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OPEN_GALLERY) {
                // The data URI is asserted non-null. If the query returns no cursor, no row or no
                // DATA column, nothing is added.
                val uri = data!!.data!!
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                contentResolver.query(uri, proj, null, null, null)?.use { cursor ->
                    val columnIndex = cursor.getColumnIndex(proj[0])
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        val url = cursor.getString(columnIndex)
                        initCustomView(EnumMBD.PrintCategory.background, url, null)
                    }
                }
            }
            if (requestCode == REQUEST_OPEN_ICO && data != null) {
                // The URL may be null if the extra is absent; it is passed on unchanged.
                val url = data.getStringExtra("_extra")
                initCustomView(EnumMBD.PrintCategory.Ico, url, null)
            }
            if (requestCode == REQUEST_OPEN_CAMERA) {
                // The camera may have written to the output URI rather than the kept path, so the
                // photo is copied from the URI when the file is not there.
                val imgFile = File(cameraPath)
                if (!imgFile.exists()) cameraUri?.let { src ->
                    try {
                        contentResolver.openInputStream(src)?.use { input ->
                            imgFile.outputStream().use { output -> input.copyTo(output) }
                        }
                    } catch (e: Exception) {
                        // Copy failures are only printed, and the path is passed on in every case.
                        e.printStackTrace()
                    }
                }
                initCustomView(EnumMBD.PrintCategory.background, cameraPath, null)
            }
        }
    }


    /**
     * Selecting a view passes it and its offset in pixels to the canvas for guide lines; null
     * clears the selection and guide lines. The coordinate fields are refreshed either way.
     */
    private fun switchCustomView(`object`: DragScaleView?) {
        if (`object` != null) {
            curView = `object`
            curView!!.setPitchOn(true)
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.setSelectedChildView4GuidLines(
                curView, curView!!.getPixel(curView!!.getOffset())
            )
            findViewById<View>(R.id.edit_cv_parent)!!.invalidate()
        } else {
            if (curView != null) curView!!.setPitchOn(false)
            curView = null
            findViewById<CustomParentNoScrollView>(R.id.edit_cv_parent)!!.setSelectedChildView4GuidLines(null, 0)
            findViewById<View>(R.id.edit_cv_parent)!!.invalidate()
        }
        setViewLayout()
    }


    /**
     * Blue icon and title colour mark the active mode, black and the headline colour the other;
     * with no view the buttons are left untouched.
     */
    private fun initImgAttribute() {
        if (curView != null) {
            val checkColor: Int = com.melrerel.base.R.color.main_title_color
            val defaultColor: Int = com.melrerel.base.R.color.headline
            if (curView!!.isRatio) {
                bd.tvEqualScaling.setTextColor(mContext.resources.getColor(checkColor))
                bd.tvFreeScaling.setTextColor(mContext.resources.getColor(defaultColor))
                ImageLoader.loadImage1(
                    mContext, R.drawable.ico_equal_scaling_blue, bd.imageEqualScaling
                )
                ImageLoader.loadImage1(
                    mContext, R.drawable.ico_free_scaling_black, bd.imageFreeScaling
                )
            } else {
                bd.tvEqualScaling.setTextColor(mContext.resources.getColor(defaultColor))
                bd.tvFreeScaling.setTextColor(mContext.resources.getColor(checkColor))
                ImageLoader.loadImage1(
                    mContext, R.drawable.ico_equal_scaling_black, bd.imageEqualScaling
                )
                ImageLoader.loadImage1(
                    mContext, R.drawable.ico_free_scaling_blue, bd.imageFreeScaling
                )
            }
        }
    }

    /**
     * Fields are zeroed first so they read 0 when no view is selected. Geometry drops the offset
     * padding, then divides by mRatio and 8. Example: startX −10, offset 10 px, mRatio 2 gives x
     * 0; width 620 gives (620 − 20) / 2 / 8 = 37.5 before Utils.roundingOff.
     */
    private fun setViewLayout() {
        bd.tvCompileX.setText("0")
        bd.tvCompileY.setText("0")
        bd.tvCompileWidth.setText("0")
        bd.tvCompileHeight.setText("0")
        if (curView == null) return
        val realSpacing = Utils.dip2px(mContext, curView!!.getOffset())
        val x: Int = Utils.roundingOff((curView!!.startX + realSpacing) / mRatio / 8)
        val y = Utils.roundingOff((curView!!.startY + realSpacing) / mRatio / 8)
        val w = Utils.roundingOff((curView!!.getmWidth() - realSpacing * 2) / mRatio / 8)
        val h = Utils.roundingOff((curView!!.getmHeight() - realSpacing * 2) / mRatio / 8)
        // If either size comes out 0, both size fields show 0 while x and y still show their
        // values.
        if (w == 0 || h == 0) {
            bd.tvCompileX.setText(x.toString() + "")
            bd.tvCompileY.setText(y.toString() + "")
            bd.tvCompileWidth.setText("0")
            bd.tvCompileHeight.setText("0")
        } else {
            bd.tvCompileX.setText(x.toString() + "")
            bd.tvCompileY.setText(y.toString() + "")
            bd.tvCompileWidth.setText(w.toString() + "")
            bd.tvCompileHeight.setText(h.toString() + "")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //订阅者接收消息事件执行方法
    fun onMessageEvent(editTemplateBean: EditTemplateBean) {
        if (editTemplateBean.id == 9) setViewLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each dialog is prefilled with the value now shown for that coordinate and cannot be
     * dismissed by back or an outside touch; the entered value is applied in onPositive using
     * locationType.
     */
    private fun showSetCoords(type: Int) {
        locationType = type
        if (type == 0) {
            dialog = ConfirmDialog(
                this, getString(com.melrerel.base.R.string.dialog_title_level), bd.tvCompileX.text.toString(), false, this
            )
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setWarn(true)
            dialog!!.show()
        } else if (type == 1) {
            dialog = ConfirmDialog(
                this, getString(com.melrerel.base.R.string.dialog_title_vertical), bd.tvCompileY.text.toString(), false, this
            )
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setWarn(true)
            dialog!!.show()
        } else if (type == 2) {
            dialog = ConfirmDialog(
                this, getString(com.melrerel.base.R.string.dialog_title_width), bd.tvCompileWidth.text.toString(), false, this
            )
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setWarn(true)
            dialog!!.show()
        } else if (type == 3) {
            dialog = ConfirmDialog(
                this, getString(com.melrerel.base.R.string.dialog_title_height), bd.tvCompileHeight.text.toString(), false, this
            )
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.setWarn(true)
            dialog!!.show()
        }
    }

    /**
     * Applies the value for whichever coordinate showSetCoords last recorded.
     */
    override fun onPositive(v: View?): Boolean {
        setViewLocation(locationType)
        return false
    }

    /**
     * Inverse of setViewLayout: positions are num × 8 × mRatio − offset and sizes are num × 8 ×
     * mRatio + 2 × offset. Example: num 30, mRatio 2, offset 10 px gives x 470 or width 500.
     */
    private fun setViewLocation(type: Int) {
        if (curView == null || dialog == null) return
        val num = dialog!!.editContent
        val realSpacing = Utils.dip2px(mContext, curView!!.getOffset())
        if (type == 0) {
            DragScaleViewFactory.initLocation(
                curView,
                Utils.roundingOff(num * 8 * mRatio - realSpacing),
                curView!!.startY,
                curView!!.getmWidth(),
                curView!!.getmHeight()
            )
            curView!!.invalidate()
        } else if (type == 1) {
            val moveY = Utils.roundingOff(num * 8 * mRatio - realSpacing)
            DragScaleViewFactory.initLocation(
                curView, curView!!.startX, moveY, curView!!.getmWidth(), curView!!.getmHeight()
            )
            curView!!.invalidate()
        } else if (type == 2) {
            val moveWidth = Utils.roundingOff(realSpacing * 2 + mRatio * 8 * num)
            // A width below the view's minimum is rejected with a toast, leaving the view and the
            // fields unchanged.
            if (moveWidth < curView!!.minSizeAfterRadio) {
                toast(com.melrerel.base.R.string.toast_widget_small)
                return
            }
            DragScaleViewFactory.initLocation(
                curView, curView!!.startX, curView!!.startY, moveWidth, curView!!.getmHeight()
            )
            curView!!.invalidate()
        } else if (type == 3) {
            val moveHeight = Utils.roundingOff(realSpacing * 2 + mRatio * 8 * num)
            // Same minimum check as for width.
            if (moveHeight < curView!!.minSizeAfterRadio) {
                toast(com.melrerel.base.R.string.toast_widget_small)
                return
            }
            DragScaleViewFactory.initLocation(
                curView, curView!!.startX, curView!!.startY, curView!!.getmWidth(), moveHeight
            )
            curView!!.invalidate()
        }
        // The displayed fields are recomputed from the view's new geometry.
        setViewLayout()
    }

    /**
     * Cancelling leaves the view unchanged.
     */
    override fun onNegative(v: View?): Boolean {
        return false
    }

    /**
     * Codes that tell apart the gallery, icon and camera results in onActivityResult.
     */
    companion object {
        private const val REQUEST_OPEN_GALLERY = 201
        private const val REQUEST_OPEN_ICO = 202
        private const val REQUEST_OPEN_CAMERA = 203
    }
}
