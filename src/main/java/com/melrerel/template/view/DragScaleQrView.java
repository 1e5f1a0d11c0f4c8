/*
 * Draws a QR, PDF417 or Data Matrix code for the view's text, scaled to fill the view less the
 * interval. The format chosen during drawing is kept in barcodeFormat, which then decides whether
 * resizes go to the base class or keep the code square here.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.melrerel.base.model.Element;
import com.melrerel.template.R;
import com.melrerel.template.utils.BitmapUtils;

/**
 * 二维码视图
 */

public class DragScaleQrView extends DragScaleView implements View.OnTouchListener {

    /**
     * Null until the first draw picks a format, so resizes made before then take the square path
     * in bottom.
     */
    BarcodeFormat barcodeFormat;


    public DragScaleQrView(Context context) {
        super(context);
    }


      public DragScaleQrView(Context context, String src) {
        super(context);
        if (src != null)
            this.text = src;
          super.setCodetype(0);
    }

    public DragScaleQrView(Context context, String src, Element mElement) {
        super(context);
        if (src != null)
            this.text = src;
        this.mElement = mElement;
        super.setCodetype(0);
    }

    public DragScaleQrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScaleQrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDrawContent(Canvas canvas, int w, int h) {
      // Text of exactly two spaces draws nothing; empty text is encoded as "0000".
      if(!text.equals("  ")) {
          matrix = new Matrix();
          if (TextUtils.isEmpty(text))
              text = "0000";
          // A codetype other than 0, 1 or 2 keeps the format from the previous draw.
          if (getCodetype() == 0) {
              barcodeFormat = BarcodeFormat.QR_CODE;
          } else  if (getCodetype() == 1) {
              barcodeFormat = BarcodeFormat.PDF_417;
          } else if(getCodetype() == 2)
          {
              barcodeFormat = BarcodeFormat.DATA_MATRIX;
          }

          Bitmap bitmap = BitmapUtils.testBitmap(text, barcodeFormat, getWidth() - getInterval(), getHeight() - getInterval());

          if (bitmap == null) {
              bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ico_default_qr);

          }

          // Scales the bitmap about its center, then shifts it by half the size difference; a
          // 100x100 bitmap in a 220x220 view with interval 20 scales by 2 to span -50..150, then
          // moves by 60 to 10..210.
          float x = ((float) getWidth() * 1.0f - getInterval()) / ((float) bitmap.getWidth());
          float y = ((float) getHeight() * 1.0f - getInterval()) / ((float) bitmap.getHeight());
          matrix.postScale(x, y, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
          matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2);
          canvas.drawBitmap(bitmap, matrix, paint);
      }

    }

/**
 * Snapshots the current layout first; a growing drag goes through checkAndResetLocation, and a
 * shrinking one is laid out directly.
 */
@Override
public void scale(View v, int dy) {
    oriLeft = v.getLeft();
    oriRight = v.getRight();
    oriTop = v.getTop();
    oriBottom = v.getBottom();
    bottom(v, dy);
    // 最大高度为屏幕高度, 当控件宽超过屏幕宽度时，保持宽高相等

    if (dy > 0) {
        super.checkAndResetLocation(oriLeft, oriTop, oriRight, oriBottom, true);
    } else {
        layout(oriLeft, oriTop, oriRight, oriBottom);
        initLocation(oriLeft, oriTop, oriRight, oriBottom);
    }
    invalidate();
}
    /**
     * Non-PDF417 codes grow both sides by dy, so a 100x100 view at (0,0) with dy = 30 becomes
     * 130x130. Screen caps and the minimum size clamp one side and set the other equal to it.
     */
    @Override
    public void bottom(View v, int dy) {
        if(barcodeFormat == BarcodeFormat.PDF_417) {
            super.bottom(v, dy);
        }
        else {
            oriBottom += dy;
            if (oriBottom > screenHeight + getPixel(offset)) {
                oriBottom = screenHeight + getPixel(offset);
                oriRight = oriLeft + (oriBottom - oriTop);
            } else if (oriBottom - oriTop < getMinSizeAfterRadio()) {
                oriBottom = oriTop + getMinSizeAfterRadio();
                oriRight = oriLeft + getMinSizeAfterRadio();
            } else {
                oriRight += dy;
                if (oriRight > screenWidth + getPixel(offset)) {
                    oriRight = screenWidth + getPixel(offset);
                    oriBottom = oriTop +  (oriRight - oriLeft);
                }
                if (oriRight - oriLeft < getMinSizeAfterRadio()) {
                    oriRight = oriLeft + getMinSizeAfterRadio();
                    oriBottom = oriTop + getMinSizeAfterRadio();
                }
            }
        }
    }
    /**
     * For formats other than PDF417 a right drag does nothing, because their width follows the
     * height in bottom.
     */
    @Override
    protected void right(View v, int dx) {
        if(barcodeFormat == BarcodeFormat.PDF_417) {
            super.right(v, dx);
        }

    }
    /**
     * Mode 1 makes the width twice getmHeight(), any other mode makes it equal; with height 80 and
     * left 10, right becomes 170 or 90.
     */
    public void initScaleViewSize(int mode) {

        int left = getOriLeft();
        int top = getOriTop();
        int bottom = getOriBottom();
        int right = left + (mode == 1 ? 2 * getmHeight() : getmHeight() );
        initLocation(left, top, right, bottom);
        layout(left, top, right, bottom);
    }
}
