/*
 * Draws a list of entries as a vertical wheel centred on the current item, and turns a drag into a
 * pixel offset that becomes a new current index when the finger lifts. mCurrent and mOffset are
 * the shared state. onDraw places item i at the centre plus (i - mCurrent) item heights plus
 * mOffset. onTouchEvent moves mOffset during a drag, and on release rounds it to whole items,
 * resets it to zero and notifies the listener.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of names: dragging moves it, and on release it settles on the nearest item and
 * reports it.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(GetConfigReq.DataBean data);
    }

    private final List<GetConfigReq.DataBean> mData = new ArrayList<>();
    private int mCurrent = 0;
    private float mOffset = 0;
    private float mLastY;
    private onSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final float mTextSize;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with density: at density 2 an item is 80 px tall and the base text is 32 px.
        mItemHeight = 40 * density;
        mTextSize = 16 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<GetConfigReq.DataBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // The selection and any drag offset are reset, since the old index may not exist in the
        // new list.
        mCurrent = 0;
        mOffset = 0;
        invalidate();
    }

    /** Selects the item with this ID. */
    public void setSelected(int selected) {
        // The first item whose ID matches becomes current. If none matches, the selection stays as
        // it was.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getID() == selected) {
                mCurrent = i;
                invalidate();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mCurrent) * mItemHeight + mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // Distance from the centre is scaled to 0..1, and the +1 keeps the divisor above zero
            // on a zero-height view. Text therefore shrinks from 1.2 times the base size at the
            // centre to 0.8 times at the edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f + 1));
            mPaint.setTextSize(mTextSize * (1.2f - 0.4f * distance));
            mPaint.setColor(i == mCurrent && Math.abs(mOffset) < mItemHeight / 2 ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = y - (fm.bottom + fm.top) / 2;
            canvas.drawText(String.valueOf(mData.get(i).getNAME()), centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // keep the wheel within the list
                float max = mCurrent * mItemHeight;
                // These bounds let the first item reach the centre when dragging down and the last
                // item when dragging up. With 5 items, current 1 and 80 px items, the offset stays
                // between -240 and 80.
                float min = -(mData.size() - 1 - mCurrent) * mItemHeight;
                mOffset = Math.max(min, Math.min(max, mOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: an offset of -170 px at 80 px per item gives -2.125, which rounds to
                // -2, so current moves from 1 to 3 and is then clamped to the list.
                int moved = Math.round(mOffset / mItemHeight);
                mCurrent = Math.max(0, Math.min(mData.size() - 1, mCurrent - moved));
                mOffset = 0;
                invalidate();
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onSelect(mData.get(mCurrent));
                }
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
