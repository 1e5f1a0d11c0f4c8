package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;

/**
 * Transparent overlay layer. It places children at their tagged bounds, draws the scale strips,
 * and draws the guide lines handed to it by setGuidLine.
 */
public class CustomParentLucencyView extends ViewGroup {

    Context mContext;
    Paint scalePaint;
    float scaleSpace = 0;
    float top, bottom;
    private GuidLine mGuidLine;

    public CustomParentLucencyView(Context context) {
        super(context);
        init(context);
    }

    public CustomParentLucencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomParentLucencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never intercepts, so touch events always reach the children first.
        return false;
    }

    public void init(Context context) {
        mContext = context;
        setWillNotDraw(false);
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // Untagged children are never laid out. A tagged child must carry all four Integer
            // bounds tags, or the cast to int fails.
            if (child.getTag(R.id.tag_left) != null) {
                child.layout((int) child.getTag(R.id.tag_left), (int) child.getTag(R.id.tag_top),
                        (int) child.getTag(R.id.tag_right), (int) child.getTag(R.id.tag_bottom));
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);



    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        // scaleSpace starts at 0, so no strips are drawn until setScaleSpace passes a positive
        // value.
        if (scaleSpace > 0 && isDraw ) {
            drawIndicateRect(canvas);
        }

        // draw the guide lines of the selected child on this layer
        if (mGuidLine != null)
            mGuidLine.onDraw(canvas);
    }

    boolean isDraw = true;//if true,set background of scale if false set none

    private void drawIndicateRect(Canvas canvas) {
        top = 0;
        bottom = scaleSpace*1;

        // One bitmap, scaled to the view width and scaleSpace height, is drawn twice: at the top,
        // and ending margin_edit_activity above the view height. For example, scaleSpace 20, height
        // 800 and margin 30 put the second strip at 750 to 770.
        Bitmap sbitmap =  Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_edit_line),this.getWidth(), (int) (bottom - top), true);
        canvas.drawBitmap(sbitmap,0,top , scalePaint);
        bottom = this.getHeight()-getResources().getDimensionPixelSize(R.dimen.margin_edit_activity);
        top = bottom-scaleSpace*1;
        canvas.drawBitmap(sbitmap,0,top, scalePaint);
    }

    void initPaint() {
        scalePaint = new Paint();
        scalePaint.setColor(0xFFFFDFDF);
        scalePaint.setStrokeWidth(1);
        scalePaint.setStyle(Paint.Style.FILL);
        // This runs while scaleSpace is still 0. Values later passed to setScaleSpace are used as
        // pixels as given.
        scaleSpace = Utils.dip2px(mContext, scaleSpace);

    }

    public void setGuidLine(GuidLine mGuidLine) {
        this.mGuidLine = mGuidLine;
    }

    /**
     * update the indicate view which show the scale of the background view.
     */
    public void setScaleSpace(float scaleSpace) {
        this.scaleSpace = scaleSpace;
        invalidate();
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
        invalidate();
    }
}
