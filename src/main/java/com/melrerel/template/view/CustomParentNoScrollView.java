/*
 * Lays out children at absolute rectangles read from their view tags and owns one GuidLine that
 * follows a selected child. The guide's parent starts as this view and can be moved to a
 * CustomParentLucencyView layer, which then draws it. Each measure pass sends this view's size to
 * the guide, and each draw pass recomputes the guide's visibility and invalidates the guide's
 * current parent so that layer repaints. Touches are never intercepted from children.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.EditTemplateBean;

import org.greenrobot.eventbus.EventBus;

public class CustomParentNoScrollView extends ViewGroup {

    Context mContext;
    Paint scalePaint, textPaint;
    String text;
    int scaleRightX = 15;
    int scaleTopY = 0;
    /**
     * Tick sizes are given in dp here and replaced by pixel values in initPaint.
     */
    int scaleWidthSmall = 3, scaleWidthBig = 5, scaleHeight = 1, scaleSpace = 3;
    int top, bottom, left, right;
    int scaleTextSize = 8;

    public CustomParentNoScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomParentNoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomParentNoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void init(Context context) {
        mContext = context;
        setWillNotDraw(false);
        initPaint();

        // mGuidLine is already set here: its field initializer runs right after the super
        // constructor returns, before the constructor body calls this method.
        mGuidLine.setParent(this);
    }

    private GuidLine mGuidLine = new GuidLine();

    /**
     * Both calls are needed: the guide must know which layer to invalidate, and the layer only
     * draws a guide that was handed to it.
     */
    public void setGuidLineParentLayer(CustomParentLucencyView parent) {
        mGuidLine.setParent(parent);
        parent.setGuidLine(mGuidLine);
    }

    private boolean isEditActivity =false;

    public void setEditActivity(boolean editActivity) {
        isEditActivity = editActivity;
    }

    public void setSelectedChildView4GuidLines(View target, int inBackgroundActvity) {
        mGuidLine.setTarget(target, inBackgroundActvity);
    }

    private boolean mGuidLinesDisabled = false;

    /**
     * The flag is kept so onDraw keeps the guide hidden on later redraws, while setVisibility
     * applies the change at once.
     */
    public void disableGuidLines(boolean inBackgroundActivity) {
        mGuidLinesDisabled = inBackgroundActivity;
        mGuidLine.setVisibility(!inBackgroundActivity);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // Children without a left tag are skipped by this pass; tagged children need all four
            // tags set to Integer values, or the int casts throw.
            if (child.getTag(R.id.tag_left) != null) {
                child.layout((int) child.getTag(R.id.tag_left), (int) child.getTag(R.id.tag_top),
                        (int) child.getTag(R.id.tag_right), (int) child.getTag(R.id.tag_bottom));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // auto refresh when add/remove dragView
        mGuidLine.updateParentRect(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // indexOfChild gives -1 when the target is not a direct child, so the guide shows only for
        // a selected child of this view while guides are enabled.
        boolean visibility = !mGuidLinesDisabled && indexOfChild(mGuidLine.getMTarget()) > -1;

        mGuidLine.setVisibility(visibility);
        if(mGuidLine.getParent()!=null)
        mGuidLine.getParent().invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press in edit mode posts the event; the touch still goes through the default View
        // handling, whose result is returned.
        if(event.getAction()==MotionEvent.ACTION_DOWN&&isEditActivity) {
            EventBus.getDefault().post(new EditTemplateBean(0));
        }
        return super.onTouchEvent(event);
    }

    private void drawIndicate(Canvas canvas, int count) {
        // Tick count sits count*(scaleHeight+scaleSpace) below scaleTopY; every fifth tick is the
        // longer one, and every tenth gets its number drawn rotated 90 degrees about the tick's
        // top-left, with the canvas restored afterwards.
        top = count * (scaleHeight + scaleSpace) + scaleTopY;
        bottom = top + scaleHeight;
        right = scaleRightX;
        left = (count % 5 == 0 ? (scaleRightX - scaleWidthBig) : (scaleRightX - scaleWidthSmall));
        canvas.drawRect(left, top, right, bottom, scalePaint);


        if (count % 10 == 0) {
            int s = canvas.save();
            text = String.valueOf(count);
            int textSize = Utils.dip2px(mContext, scaleTextSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.rotate(90, left, top);
            canvas.drawText(text, left, top + textSize, textPaint);
            canvas.restoreToCount(s);
        }
    }

    /**
     * Converts the dp fields in place, so it must run only once per view; a second call would
     * scale them again.
     */
    void initPaint() {
        scalePaint = new Paint();
        scalePaint.setColor(Color.RED);
        scalePaint.setStrokeWidth(1);
        scalePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(Utils.dip2px(mContext, scaleTextSize));
        scaleRightX = Utils.dip2px(mContext, scaleRightX);
        scaleWidthSmall = Utils.dip2px(mContext, scaleWidthSmall);
        scaleWidthBig = Utils.dip2px(mContext, scaleWidthBig);
        scaleHeight = Utils.dip2px(mContext, scaleHeight);
        scaleSpace = Utils.dip2px(mContext, scaleSpace);
    }

}
