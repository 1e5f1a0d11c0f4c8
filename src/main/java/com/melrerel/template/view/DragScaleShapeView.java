/*
 * Draws a rectangle, rounded rectangle, ellipse or circle, filled or outlined, solid or dashed,
 * and keeps each side at least twice the stroke width plus the interval. For the circle (type 3),
 * right drags resize width and height together and bottom drags are ignored. lastWidth holds the
 * width a non-circle had, so changeShapeType can restore it when the shape leaves type 3. The
 * resize helpers set new ori bounds, then lay them out and record them.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.melrerel.base.model.Element;

/**
 * 形状视图
 */

public class DragScaleShapeView extends DragScaleView implements View.OnTouchListener {

    /**
     * Refreshed on every draw of a non-circle and when switching to a circle; 0 means nothing has
     * been saved yet.
     */
    private int lastWidth = 0;


    public DragScaleShapeView(Context context) {
        super(context);

    }


    public DragScaleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScaleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public DragScaleShapeView(Context context, Element mElement) {
        super(context);
        this.mElement = mElement;
    }

    private void initXY() {

    }

    @Override
    protected void onDrawContent(Canvas canvas, int w, int h) {
        int delta = getPixel(offset);
        int mWidth = getmWidth();
        int mHeight = getmHeight();
        if (shapeType != 3) {
            lastWidth = mWidth;
        }
        paint.setColor(Color.BLACK);
        if (isFill) {
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        if (shape == 0) {
            paint.setPathEffect(null);
        } else {
            PathEffect effect =
                    new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            paint.setPathEffect(effect);
        }
        // i is half the stroke width, so insetting by it keeps the whole stroke inside the delta
        // frame; with a 6 px stroke and delta 10 the edges sit at 13.
        float i = paint.getStrokeWidth() / 2;
        switch (shapeType) {
            case 0:        // 直角边框
                if (isFill) {
                    canvas.drawRect(delta + i, delta + i, mWidth - delta - i, mHeight - delta - i, paint);
                } else {

                    // The sides span the full inset height, and the top and bottom lines start and
                    // end where the side strokes stop, so each corner is painted only once.
                    canvas.drawLine(delta + i, delta, delta + i, mHeight - delta, paint);
                    canvas.drawLine(mWidth - delta - i, delta, mWidth - delta - i, mHeight - delta, paint);
                    canvas.drawLine(delta + 2 * i, delta + i, mWidth - delta - 2 * i, delta + i, paint);
                    canvas.drawLine(delta + 2 * i, mHeight - delta - i, mWidth - delta - 2 * i, mHeight - delta - i, paint);
                }
                break;
            case 1:    // 圆角直角边框
                canvas.drawRoundRect(delta + i, delta + i, mWidth - delta - i, mHeight - delta - i, roundedAngle, roundedAngle, paint);
                break;
            case 2:      // 椭圆边框
                canvas.drawOval(delta + i, delta + i, mWidth - delta - i, mHeight - delta - i, paint);
                break;
            case 3:      // 圆形边框，以高度为边长
                // Uses the height for both axes, so the circle fills the left square of the view;
                // in a 100x60 view it spans from delta + i to 60 - delta - i.
                canvas.drawOval(delta + i, delta + i, mHeight - delta - i, mHeight - delta - i, paint);
                break;

        }
    }

    /**
     * For a circle, dx is first applied to the bottom edge, then to the width. The minimum is the
     * larger of the ratio minimum and twice the stroke plus the interval, and a shrink that would
     * pass it is dropped whole: with minimum 40, width 45 and dx = -10, nothing moves.
     */
    @Override
    public void right(View v, int dx) {
        if (shapeType == 3) {
            int min = getMinSizeAfterRadio();
            if (getStrokeWidth() * 2 + getInterval() > getMinSizeAfterRadio()) {
                min = getStrokeWidth() * 2 + getInterval();
            }
            if (oriBottom + dx - oriTop < min && dx < 0) {
                dx = 0;
            }
            super.bottom(v, dx);
        }
        int min = getMinSizeAfterRadio();
        if (getStrokeWidth() * 2 + getInterval() > getMinSizeAfterRadio()) {
            min = getStrokeWidth() * 2 + getInterval();
        }
        if (oriRight + dx - oriLeft < min && dx < 0) {
            dx = 0;
        }
        super.right(v, dx);
    }

    /**
     * A circle ignores bottom drags because its height follows the right handle; the same
     * drop-whole minimum rule applies.
     */
    @Override
    public void bottom(View v, int dy) {
        if (shapeType == 3) {
            dy = 0;
        }
        int min = getMinSizeAfterRadio();
        if (getStrokeWidth() * 2 + getInterval() > getMinSizeAfterRadio()) {
            min = getStrokeWidth() * 2 + getInterval();
        }
        if (oriBottom + dy - oriTop < min && dy < 0) {
            dy = 0;
        }
        super.bottom(v, dy);
    }

    /**
     * Enlarges width or height to twice the new stroke plus the interval before storing the
     * stroke; with stroke 10 and interval 4, a 20-wide shape becomes 24.
     */
    public void isChangStrokeWidth(int width) {
        int min = width * 2 + getInterval();
        if (getmWidth() < min) {
            setmWidth(min);
        }

        if (getmHeight() < min) {
            setmHeight(min);
        }
        oriRight = oriLeft + getmWidth();
        oriBottom = oriTop + getmHeight();
        layout(oriLeft, oriTop, oriRight, oriBottom);
        initLocation(oriLeft, oriTop, oriRight, oriBottom);
        super.setStrokeWidth(width);
    }

    public void Equilateral(int mWidth) {
        oriRight = oriLeft + mWidth;
        oriBottom = oriTop + mWidth;
        layout(oriLeft, oriTop, oriRight, oriBottom);
        initLocation(oriLeft, oriTop, oriRight, oriBottom);
        invalidate();
    }

    /**
     * Entering the circle saves the width and sets it to the height; leaving it restores the saved
     * width if it is positive. The type is stored only after the new bounds are laid out.
     */
    public void changeShapeType(int type) {
        if (shapeType == 3 && type != 3) {
            if (lastWidth > 0) {
                setmWidth(lastWidth);
            }
        }
        if (type == 3 && shapeType != 3) {
            lastWidth = getmWidth();
            setmWidth(getmHeight());
        }
        oriRight = oriLeft + getmWidth();
        oriBottom = oriTop + getmHeight();
        layout(oriLeft, oriTop, oriRight, oriBottom);
        initLocation(oriLeft, oriTop, oriRight, oriBottom);
        super.setShapeType(type);
    }
}
