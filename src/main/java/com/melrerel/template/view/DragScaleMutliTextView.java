/*
 * Draws one line of text with bold, italic, letter spacing and a double underline, and handles
 * touch only as delete, select or move. initDelAndChange draws its own frame and delete icon, and
 * delDrag posts EditTemplateBean events on EventBus when the view is pressed. autoSplitText wraps
 * text to the view width by measuring it one character at a time.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrerel.template.R;
import com.melrerel.template.controller.data.EditTemplateBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 多行文本视图
 */

public class DragScaleMutliTextView extends DragScaleView implements View.OnTouchListener {


    public DragScaleMutliTextView(Context context) {
        super(context);
    }

    /**
     * A null src leaves text as the base class set it.
     */
    public DragScaleMutliTextView(Context context, String src) {
        super(context);
        if (src != null)

            this.text = src;
    }


    public DragScaleMutliTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragScaleMutliTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawContent(Canvas canvas, int w, int h) {
        // The baseline sits four fifths of the text height below the inset top; with offset 10 px,
        // padding 4 and text height 20, xStart is 14 and yStart is 30.
        int xStart = getPixel(offset) + getTextPadding();
        int yStart = getPixel(offset) + getTextPadding() + getTextHeight() * 4 / 5;
        // Both branches set the flag, so a style from an earlier draw doesn't carry over on the
        // shared paint.
        if (getBlod() == 1) {
            //加粗
            paint.setFakeBoldText(true);
        } else {
            //不加粗
            paint.setFakeBoldText(false);
        }
        if (getItaly() == 1) {
            //斜体
            paint.setTextSkewX(-0.3f);
        } else {
            //不是斜体
            paint.setTextSkewX(0);
        }
        // setLetterSpacing exists only from API 21, so older devices draw with default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            paint.setLetterSpacing(fontspace);
        }
        canvas.drawText(text, xStart, yStart, paint);
        isAddUnderLine(canvas, paint, text);
    }

    /**
     * Draws two 1 px lines one pixel apart, spanning the measured text width; with the numbers
     * above they lie at y = 32 and 33, starting at x = 14. The stroke width stays set on the
     * shared paint afterwards.
     */
    public void isAddUnderLine( Canvas canvas,Paint paint, String text) {
        if (getUnderline() == 1) {
            int xStart = getPixel(offset) + getTextPadding();

            paint.setStrokeWidth(1);
            int yStart = getPixel(offset) + getTextPadding() +  getTextHeight() - 2;
            int YStop  =  getPixel(offset) + getTextPadding()  + getTextHeight() - 2 + 1;
            int XStop = (int) paint.measureText(text);
            canvas.drawLine(xStart, yStart, XStop +xStart, yStart, paint);
            canvas.drawLine(xStart, YStop, XStop +xStart, YStop, paint);
        }
    }

    /**
     * Outlines the raw unrotated size inset by the offset, and centers the delete icon on the
     * outline's top-left corner.
     */
    @Override
    protected void initDelAndChange(Canvas canvas) {

        int delta = getPixel(offset);

        int w = mRotateCtl.getRawWidth();
        int h = mRotateCtl.getRawHeight();
        paint.setColor(getResources().getColor(R.color.text_normal_click));
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(delta, delta, w - delta, h - delta, paint);

        if (isDelEnable) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ico_del_blue);
            canvas.drawBitmap(b, delta - b.getWidth() / 2, delta - b.getHeight() / 2, paint);
        }
    }

    @Override
    protected void delDrag(View v, MotionEvent e, int action) {
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Code 17 is the delete icon, which posts type 1 only when this view is the
                // current one by tag and deletion is enabled; any other press on a view that is
                // not current posts type 2.
                if (dragDirection == 17) { // delete icon
                    if (curView != null && curView.getTag() == getTag() && isDelEnable) {
                        EventBus.getDefault().post(new EditTemplateBean(1, this));
                    }
                } else if (curView == null || curView != null && curView.getTag() != getTag()) {
                    EventBus.getDefault().post(new EditTemplateBean(2, this));
                }
                break;

            // Only center drags move the view; other directions just lay out the stored bounds
            // again, so a drag can't resize this text.
            case MotionEvent.ACTION_MOVE:
                int dx = (int) e.getRawX() - lastX;
                int dy = (int) e.getRawY() - lastY;
                if (dragDirection == 25) { // center
                    center(v, dx, dy);
                }
                if (dragDirection != 25) {
                    v.layout(oriLeft, oriTop, oriRight, oriBottom);
                    initLocation(oriLeft, oriTop, oriRight, oriBottom);
                }

                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Resetting to 0 ends the gesture, so later moves match no direction.
                dragDirection = 0;
                break;
        }
    }
    /**
     * Drops carriage returns, splits on newlines and breaks any line that is too wide before the
     * character that would overflow, adding a newline after each source line; with width 50 and 20
     * px characters, "abcd" becomes "ab\ncd\n".
     */
    private String autoSplitText() {
        final String rawText = getText(); //原始文本
        final float tvWidth = getWidth(); //控件可用宽度

        //将原始文本按行拆分
        String [] rawTextLines = rawText.replaceAll("\r","").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (paint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Decrementing cnt after a break makes the next pass measure the same character
                // again on the new line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += paint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        return sbNewText.toString();

    }
}
