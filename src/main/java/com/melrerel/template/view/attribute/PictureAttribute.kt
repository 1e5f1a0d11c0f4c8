/*
 * Panel for an image element. It picks which processed bitmap the view shows, from three algorithm
 * variants, and whether scaling keeps the aspect ratio. setAlgol and setRatio mark the checked
 * entries from the view's state and then push the lists back into the selectors. Selector clicks
 * go to changePicture and changePictureRatio, which act on curView as set by setVisibility or
 * setCurView and do nothing when it is null.
 */
package com.melrerel.template.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.melrerel.base.R
import com.melrerel.template.databinding.ItemPictureAttributeBinding
import com.melrerel.template.view.DragScaleView

class PictureAttribute @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), View.OnClickListener {

    private var bd = ItemPictureAttributeBinding.inflate(LayoutInflater.from(context), this, true)
    private val mContext = context
    /**
     * Ids 0, 1 and 2 match the indices handled by changePicture and compared in setAlgol.
     */
    private var imageTypes: ArrayList<ImageId> = arrayListOf(
        ImageId(0, null, null, true, true, false, context.getString(R.string.template_edit_img_dispose_dither)),
        ImageId(1, null, null, false, true, false, mContext.getString(R.string.template_edit_img_dispose_single)),
        ImageId(2, null, null, false, true, false, mContext.getString(R.string.template_edit_img_dispose_otsu))
    )
    /**
     * Id 0 means keep the aspect ratio, because changePictureRatio passes index == 0 to the view.
     */
    private var scalingTypes = arrayListOf(
        ImageId(0, null, null, true, true, false, mContext.getString(R.string.template_scaling_equal)),
        ImageId(1, null, null, false, true, false, mContext.getString(R.string.template_scaling_free))
    )
    private var curView: DragScaleView? = null

    init {
        bd.frgCompilePictureAttribute.setData(imageTypes)
        bd.frgCompilePictureAttribute.setChildOnClickListener(object :
            SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                changePicture(imageTypes[checkedId].id)
            }
        })
        bd.rgScaling.setData(scalingTypes)
        bd.rgScaling.setChildOnClickListener(object :
            SelectImage.ChildOnClickListener {
            override fun onCheckedChanged(checkedId: Int) {
                changePictureRatio(scalingTypes[checkedId].id)
            }
        })
    }

    fun setVisibility(visibility: Int, dragScaleView: DragScaleView) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            curView = dragScaleView
        }
    }

    /**
     * The mode label and the algorithm selector are always shown or hidden together.
     */
    fun setImgType(o_t: Boolean) {
        if (o_t) {
            bd.tvEditImgMode.visibility = VISIBLE
            bd.frgCompilePictureAttribute.visibility = VISIBLE
        } else {
            bd.tvEditImgMode.visibility = GONE
            bd.frgCompilePictureAttribute.visibility = GONE
        }
    }

    fun setCurView(curView: DragScaleView?) {
        this.curView = curView
    }

    /**
     * Exactly one entry ends up checked: true checks id 0, false checks id 1.
     */
    fun setRatio(aspectRatio: Boolean) {
        for (item in scalingTypes) {
            if (item.id == 0) {
                item.checked = aspectRatio
            } else {
                item.checked = !aspectRatio
            }
        }
        bd.rgScaling.setData(scalingTypes)
    }

    /**
     * An algol that matches no id leaves every entry unchecked.
     */
    fun setAlgol(algol: Int) {
        for (index in imageTypes) {
            index.checked = index.id == algol
        }
        bd.frgCompilePictureAttribute.setData(imageTypes)
    }

    override fun onClick(v: View?) {}

    /**
     * Each branch swaps the displayed bitmap and records the matching algorithm index on the view.
     * Any other index only redraws.
     */
    fun changePicture(index: Int) {
        if (index == 0) {
            // If curView is null, the safe call skips evaluating the argument, so the !! is not
            // reached.
            curView?.setBitmap(curView!!.getmDitherBmp())
            curView?.setAlgol(0)

        } else if (index == 1) {
            curView?.setBitmap(curView!!.getmSingleBmp())
            curView?.setAlgol(1)
        } else if (index == 2) {
            curView?.setBitmap(curView!!.getmOtsuBmp())
            curView?.setAlgol(2)
        }
        curView?.invalidate()
    }

    fun changePictureRatio(index: Int) {
        curView?.setRatio(index == 0)
    }
}
