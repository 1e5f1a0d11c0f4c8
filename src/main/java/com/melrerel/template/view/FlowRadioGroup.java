/*
 * Arranges a RadioGroup's children in left-to-right rows that wrap when the next child would pass
 * the right padding. onMeasure sums row widths and heights to size the group, and onLayout repeats
 * the same wrap rule to place each child, so the two methods must keep that rule in step. Each
 * child's layout params are cast to MarginLayoutParams, and its margins count toward its row.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 标签流式布局
 */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        // Children are measured first so their measured sizes are ready for the row sums.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWdith = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // Example: width 300, padding 10 on each side and 100-wide children without margins.
            // The first two fit (120, 220), but the third gives 320, so it opens a new row and
            // each row holds two. A first child wider than the row wraps without adding an empty
            // row, since lineHeight is still 0.
            if (lineWidth + childWdith + getPaddingLeft() + getPaddingRight() > sizeWidth) {//换行
                // 新行从当前子view开始
                width = Math.max(lineWidth, width);
                lineWidth = childWdith;
                // 记录行高
                height += lineHeight;
                lineHeight = childHeight;
            } else {//叠加
                // 取最大的高度
                lineWidth += childWdith;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last child closes the final row, which no wrap would otherwise add to the
            // totals.
            if (i == childCount - 1) {
                // 如果是最后一行,记录行高
                height += lineHeight;
                width = Math.max(lineWidth, width);
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Only an EXACTLY spec overrides the computed size; with no children the computed size is
        // the padding alone.
        setMeasuredDimension((modeWidth != MeasureSpec.EXACTLY) ? width : sizeWidth,
                (modeHeight != MeasureSpec.EXACTLY) ? height : sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l;

        int childCount = getChildCount();
        int currentLeft = getPaddingLeft();
        int currentTop = getPaddingTop();

        int lineHeight = 0;

        int width;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //加上子view后的行宽
            width = currentLeft + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;

            // Uses the same wrap test as onMeasure, checked against the group's own width r - l.
            if (width + getPaddingRight() > right) {
                //换行
                currentLeft = getPaddingLeft();
                currentTop += lineHeight;
                //获得换行后该行的最大高度
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                //不换行时，比较最大高度
                lineHeight = Math.max(lineHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
            }
            // 设置子view的位置
            int left = currentLeft + lp.leftMargin;
            int top = currentTop + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // 为下一个子view计算起始位置
            currentLeft += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

}
