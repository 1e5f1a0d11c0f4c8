/*
 * Preview container that inflates its layout into itself and loads a label image into the image
 * view through ImageLoader without caching. Once the bitmap arrives, it enlarges the paper frame
 * to the image size plus a 28 dp margin. The print direction only rotates the image view. The
 * paper type swaps backgrounds and toggles the top and bottom black marks. The overlay is exposed
 * by `getAreaView`, so callers configure it and call `showArea` themselves.
 */
package com.melrerel.base.widgets

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melrerel.base.R
import com.melrerel.base.databinding.LayoutPrintPreviewBinding
import com.melrerel.base.utils.ImageLoader
import com.melrerel.base.utils.ScreenUtils

/**
 * @Description: 预览界面
 */
class PrintPreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var bd: LayoutPrintPreviewBinding

    /**
     * 打印方向
     * 0 正向
     * 1 反向
     */
    private var mPrintDirection = 0

    /**
     * 打印纸类型
     * 0 间隔纸
     * 1 连续纸
     * 2 定位纸
     */
    private var mPaperType = 0

    init {
        // Because attachToParent is true, the layout's views become children of this FrameLayout.
        bd = LayoutPrintPreviewBinding.inflate(LayoutInflater.from(context), this, true)
        // `PrintAreaView.showArea` uses this 8-pixel border to inset the rectangle from the top
        // and bottom.
        bd.viewArea.setTopBottomBorderWidth(8f)
    }

    fun setSrc(url: String) {
        ImageLoader.loadImageNoCache(context, url, bd.iv, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its default failure handling on the
                // target.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Sizes are in bitmap pixels. 28 dp is converted to pixels and added to each
                // side's total. For example, a 300x200 bitmap at a density where 28 dp is 56 px
                // gives a 356x256 frame.
                val w = resource.width
                val h = resource.height
                var lp = bd.flPaperParentLayer.layoutParams
                lp.width = w + ScreenUtils.convertDpToPx(context, 28)
                lp.height = h + ScreenUtils.convertDpToPx(context, 28)
                // Assigning the params back requests a new layout. Changing the fields alone would
                // not re-measure the frame.
                bd.flPaperParentLayer.layoutParams = lp
                // Returning false lets Glide still deliver the bitmap to `bd.iv`, so the image is
                // shown.
                return false
            }
        })
    }


    /**
     * Same flow as `setSrc`, but for an in-memory bitmap. The frame is resized from the bitmap
     * that Glide delivers.
     */
    fun setBitmap(bitmap: Bitmap) {
        ImageLoader.loadImageNoCache(context, bitmap, bd.iv, object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val w = resource.width
                val h = resource.height
                var lp = bd.flPaperParentLayer.layoutParams
                lp.width = w + ScreenUtils.convertDpToPx(context, 28)
                lp.height = h + ScreenUtils.convertDpToPx(context, 28)
                bd.flPaperParentLayer.layoutParams = lp
                return false
            }
        })
    }


    /**
     * Callers use the returned overlay to set its ratio, start and style, then call `showArea`.
     */
    fun getAreaView(): PrintAreaView {
        return bd.viewArea
    }

    /**
     * 设置打印方向
     */
    fun setPrintDirection(direction: Int) {
        this.mPrintDirection = direction
        // Only 0 keeps the image upright. Any other value turns it 180 degrees, and the area
        // overlay is not rotated.
        if (direction == 0) {
            bd.iv.rotation = 0f
        } else {
            bd.iv.rotation = 180f
        }
    }

    /**
     * 设置纸张类型
     */
    fun setPaperType(paperType: Int) {
        this.mPaperType = paperType
        // Values other than 0, 1 or 2 are stored but change no view.
        when (paperType) {
            // Type 0 gets a plain colour backing and a rounded white label. Types 1 and 2 share
            // the same backgrounds, and type 2 also shows the two black marks.
            0 -> {
                bd.llPaperLayer.setBackgroundColor(resources.getColor(R.color.bg_label))
                bd.flLabelLayer.setBackgroundResource(R.drawable.bg_common_round_button_white)
                bd.vTopBlackLabel.visibility = View.GONE
                bd.vBottomBlackLabel.visibility = View.GONE
            }
            1 -> {
                bd.llPaperLayer.setBackgroundResource(R.drawable.bg_print_preview)
                bd.flLabelLayer.setBackgroundColor(resources.getColor(R.color.white))
                bd.vTopBlackLabel.visibility = View.GONE
                bd.vBottomBlackLabel.visibility = View.GONE
            }
            2 -> {
                bd.llPaperLayer.setBackgroundResource(R.drawable.bg_print_preview)
                bd.flLabelLayer.setBackgroundColor(resources.getColor(R.color.white))
                bd.vTopBlackLabel.visibility = View.VISIBLE
                bd.vBottomBlackLabel.visibility = View.VISIBLE
            }
        }
    }
}
