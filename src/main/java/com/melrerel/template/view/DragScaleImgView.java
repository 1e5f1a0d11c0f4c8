/*
 * Draws a bitmap element scaled to fill the view inset on every side by the offset in pixels; for
 * example a 100 by 60 view with a 5 px inset gets a 90 by 50 image drawn at (5, 5).
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melrerel.base.model.Element;
import com.melrerel.template.R;

public class DragScaleImgView extends DragScaleView implements View.OnTouchListener {
    private boolean isIco=false;

    public DragScaleImgView(Context context) {
        super(context);
    }

    public DragScaleImgView(Context context,  Bitmap bitmap, Element element) {
        super(context);
        super.setBitmap(bitmap);
        mElement=element;
    }

    public DragScaleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScaleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private  int bmpWidth;
    private  int bmpHeight;
    @Override
    protected void onDrawContent(Canvas canvas, int width, int height) {
        int o =getPixel(offset);

        bmpWidth = width-2*o;
        bmpHeight = height -2*o;
        Bitmap reBitmap = getBitmap();

        // With no bitmap set, a built-in resource image is drawn instead.
        if (reBitmap==null){
            reBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.ico_custom_minus);
        }

        // createScaledBitmap rejects sizes of zero or less, so an inset larger than the view
        // clamps the size to 1 px.
        bmpWidth = (bmpWidth <= 0) ? 1 : bmpWidth;
        bmpHeight = (bmpHeight <= 0) ? 1 : bmpHeight;

        // Alpha 140 of 255 is set on the shared paint only for type 8 elements outside the
        // background activity.
        if (!inBackgroundActivity&&mElement.getType()==8)paint.setAlpha(140);
        Bitmap bitmap = Bitmap.createScaledBitmap(reBitmap, bmpWidth, bmpHeight, true);
        canvas.drawBitmap(bitmap,o,o,paint);
    }

    public boolean isIco() {
        return isIco;
    }

    public void setIco(boolean ico) {
        isIco = ico;
    }
}
