/*
 * Draws a barcode element: the text is encoded with ZXing into a bitmap in the format picked by
 * the code type, scaled to fill the view less its interval, and centred, with the text drawn above
 * or below it or not at all. Bar font location 0 hides the text, 1 puts it above and other values
 * below. The resize callbacks and setBarType keep the view large enough for the text line and its
 * width whenever the text is shown.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.melrerel.base.model.Element;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.utils.BitmapUtils;

public class DragScaleBarView extends DragScaleView implements View.OnTouchListener {
    public DragScaleBarView(Context context) {
        super(context);
    }

    public DragScaleBarView(Context context, String text){
        super(context);
        if (text != null) {
            this.text = text;
        }
        super.setCodetype(10);
    }

    public DragScaleBarView(Context context, String text, Element element){
        super(context);
        if (text != null) {
            this.text = text;
        }
        mElement=element;
        super.setCodetype(0);
    }

    public DragScaleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragScaleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawContent(Canvas canvas, int width, int height) {
        // A two-space text draws nothing, not even the fallback image.
        if(text.equals("  "))return;

        matrix = new Matrix();// 创建一个matrix对象
        // Text containing Chinese characters, or empty text, is replaced and stored as 0000 before
        // encoding.
        if (Utils.isContainChinese(text)||TextUtils.isEmpty(text)) {
            this.text = "0000";
        }
        if (text.length() > 40) {
            // This keeps 40 characters. For example, 45 characters become 40.
            text = text.substring(0, 40);
        }
        BarcodeFormat barcodeFormat = null;
        switch (super.getCodetype()) {
            case 10:
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case 11:
                barcodeFormat = BarcodeFormat.CODABAR;
                break;
            case 12:
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case 13:
                barcodeFormat = BarcodeFormat.CODE_93;
                break;
            case 14:
                barcodeFormat = BarcodeFormat.EAN_8;
                break;
            case 15:
                barcodeFormat = BarcodeFormat.EAN_13;
                break;
            case 16:
                barcodeFormat = BarcodeFormat.ITF;
                break;
            case 17:
                barcodeFormat = BarcodeFormat.UPC_A;
                break;
            case 18:
                barcodeFormat = BarcodeFormat.UPC_E;
                break;
        }

        Bitmap bmp = BitmapUtils.createBarcodeImage(text, barcodeFormat);

        // If encoding gives no image, a built-in default bar picture is drawn instead.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ico_default_bar);
        }

        int textSizeHeight = getBarTextSizeHeight();
        // The gap between bars and text is 20 percent of the text height, for example 6 px for 30
        // px text.
        barTextMargin =(int)(textSizeHeight*0.2);
        int barFontLocation = getBarFontLocation();
        // leave room for the text line unless the text is hidden
        int bmpHeight = barFontLocation == 0 ? height - getInterval()
                : height - getInterval() - textSizeHeight - barTextMargin;

        float sx = (width * 1.0F - getInterval()) / bmp.getWidth();
        float sy = bmpHeight * 1.0F / bmp.getHeight();

        // Scaling about the bitmap centre and then translating by the offsets that would centre
        // the unscaled bitmap leaves the scaled bars centred: a 100 px wide bitmap in a 200 px
        // view gets offsetX 50, moving its centre from 50 to 100.
        matrix.postScale(sx, sy, bmp.getWidth() / 2, bmp.getHeight() / 2);


            paint.setTextSize(getBarfontsize());
            paint.setColor(Color.BLACK);

            float textStartX = (width - getTextWidth()) / 2.0F;
            float textStartY=0;
            int offsetX=-1;
            int offsetY=-1;
            if(barFontLocation==0) {
                offsetX = (width - bmp.getWidth()) / 2;
                offsetY = (height - bmp.getHeight()) / 2;
            }else if(barFontLocation==1){
                offsetX = (width - bmp.getWidth())/2;
                // Text above shifts the bars down by half the text band; the baseline sits one
                // text height plus the offset pixels from the top.
                offsetY = (height - bmp.getHeight()+getBarTextSizeHeight()+barTextMargin)/2;
                textStartY=(float) (getBarTextSizeHeight()+getPixel(offset));
                canvas.drawText(text, textStartX, textStartY, paint);
            }else {
                offsetX = (width - bmp.getWidth())/2;
                // Text below shifts the bars up by half the band, with the baseline the offset
                // pixels plus the margin above the bottom edge.
                offsetY = (height - bmp.getHeight()-getBarTextSizeHeight()-barTextMargin)/2;
                textStartY = (float) (height-getPixel(offset)- barTextMargin);
                canvas.drawText(text, textStartX, textStartY, paint);
            }

        matrix.postTranslate(offsetX , offsetY);

        canvas.drawBitmap(bmp, matrix, paint);
    }

    BarcodeFormat preBarcodeFormat;
    BarcodeFormat getPreBarcodeFormat(){
        if (preBarcodeFormat==null)
            preBarcodeFormat = BarcodeFormat.CODE_128;
        return preBarcodeFormat;
    }

    @Override
    public float getTextWidth() {
        // Setting the size first makes the width match the bar font size, and getTextLineHeight
        // called afterwards uses that size too.
        paint.setTextSize(getBarfontsize());
        return (float) (paint.measureText(text));

    }
    private float getTextLineHeight(){
        return paint.getFontMetrics().descent-paint.getFontMetrics().ascent;

    }
    @Override
    public void right(View view, int right) {
        float minTextSize = getTextWidth()+getInterval();
        float minSize=(getBarFontLocation()==0)? getMinSizeAfterRadio():minTextSize;
        // Only a shrinking drag that would leave the width oriRight + right - oriLeft under the
        // minimum becomes 0; for oriLeft 0, oriRight 100, delta -30 and minimum 80 the width would
        // be 70, so nothing moves.
        super.right(view, oriRight + right - oriLeft < minSize&&right<0 ? 0 : right);
    }

    @Override
    public void bottom(View view, int bottom) {
        float textLineHeight = getTextLineHeight();
        float minTextSize = getMinSizeAfterRadio() +textLineHeight;
        float minSize=(getBarFontLocation()==0)? getMinSizeAfterRadio() :minTextSize ;
        // Unlike right, any delta, growing or shrinking, that leaves the height under the minimum
        // is replaced by 0.
        super.bottom(view, (oriBottom + bottom - oriTop < minSize ? 0 : bottom));

    }



    public void setBarType(int barType) {
        float minTextSize =getMinSizeAfterRadio() + getTextLineHeight();
        float minTextWidthSize=getTextWidth()+ getInterval();

        // The old location in barFontLocation is compared with the new type before the new one is
        // stored at the end: showing text adds one text line of height, or raises the height to
        // the minimum, and widens to fit the text; hiding text removes one line.
        if (barFontLocation==0&&barType!=0 ) {
            if (mHeight < minTextSize)
                setmHeight((int) minTextSize);
            else
                setmHeight(mHeight+(int) getTextLineHeight());

            if(mWidth<minTextWidthSize)setmWidth((int) minTextWidthSize);

        }else if(barFontLocation!=0&&barType==0){
            setmHeight(mHeight-(int) getTextLineHeight());
        }
        this.layout(oriLeft, oriTop, oriRight, oriBottom);

        initLocation(oriLeft, oriTop, oriRight, oriBottom);

        super.setBarFontLocation(barType);

    }
}
