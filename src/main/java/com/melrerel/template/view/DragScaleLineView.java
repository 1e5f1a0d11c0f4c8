/*
 * Draws a horizontal line through the middle of a draggable element, solid or dashed, and lets
 * only the handle that matches the current rotation resize it. moveEvent turns raw pointer deltas
 * into edge or center moves, then lays the view out at the stored bounds.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrerel.base.model.Element;
import com.melrerel.base.utils.Utils;

/**
 * 线形视图
 */

public class DragScaleLineView extends DragScaleView implements View.OnTouchListener {

    private int minHeight;// 最小高度
    private int startx;
    private int starty;
    private int endx;
    private int endy;


    public DragScaleLineView(Context context) {
        super(context);
        minHeight = Utils.dip2px(context, 15);
    }

    public DragScaleLineView(Context context, Element mElement) {
        super(context);
        minHeight = Utils.dip2px(context, 15);
        this.mElement = mElement;
    }

    public DragScaleLineView(Context context, int length) {
        super(context);
        minHeight = Utils.dip2px(context, 15);
        this.strokeWidth = length;
    }


    public DragScaleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minHeight = Utils.dip2px(context, 15);
    }

    public DragScaleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = Utils.dip2px(context, 15);
    }

    /**
     * Insets both ends by the pixel offset and centers the line vertically; if getPixel(offset)
     * gives 10, a 200 by 40 view gets a line from (10, 20) to (190, 20).
     */
    private void initXY(int w, int h) {
        startx = getPixel(offset);
        starty = h / 2;
        endx = w - startx;
        endy = h / 2;

    }


    @Override
    protected void onDrawContent(Canvas canvas, int w, int h) {
        initXY(w, h);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        // Shape 0 gives a solid line; any other value gives 5 px dashes with 5 px gaps, with the
        // pattern starting 1 px in.
        if (shape == 0) {
            paint.setPathEffect(null);
        } else {
            PathEffect effect =
                    new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(effect);
        }
        canvas.drawLine(startx, starty, endx, endy, paint);
        super.isInitDelAndChange(canvas);

    }

    @Override
    protected void moveEvent(View v, MotionEvent e) {
        // Deltas are taken from the previous event's raw position, which is saved at the end, so
        // each call applies only the motion since the last event.
        int dx = (int) e.getRawX() - lastX;
        int dy = (int) e.getRawY() - lastY;
        // A case whose rotation check fails falls through into the next one: code 23 at rotation
        // 180 runs left(v, dx), while code 23 at rotation 0 fails every check down to the top case
        // and stops at its break.
        switch (dragDirection) {
            case 23: // bottom
                if (mRotateCtl.getRotation() == 90) {
                    bottom(v, dy);
                    break;
                }
            case 22: // left
                if (mRotateCtl.getRotation() == 180) {
                    left(v, dx);
                    break;
                }
            case 21: // top
                if (mRotateCtl.getRotation() == 270) {
                    top(v, dy);
                }
                break;
            case 24: // right
                if (mRotateCtl.getRotation() == 0) {
                    right(v, dx);
                }
                break;
            case 25: // center
                center(v, dx, dy);
                break;
            default:
                break;
        }
        // Every direction except a center drag, including 0 and handles whose check failed, lays
        // the view out again at the ori bounds and records them.
        if (dragDirection != 25) {
            v.layout(oriLeft, oriTop, oriRight, oriBottom);
            initLocation(oriLeft, oriTop, oriRight, oriBottom);
        }

        lastX = (int) e.getRawX();
        lastY = (int) e.getRawY();
    }

    @Override
    protected boolean isTwoWayStretch() {
        return false;
    }
}
