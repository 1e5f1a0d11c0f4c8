/*
 * A ScrollView whose height is capped at a dimension resource, while its width is measured as
 * usual.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.melrerel.template.R;

public class ScrollViewMaxHeight extends ScrollView{


    public ScrollViewMaxHeight(Context context){
        super(context);
    }

    public ScrollViewMaxHeight(
            Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ScrollViewMaxHeight(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The height spec becomes AT_MOST that dimension, so shorter content shrinks the view
            // and taller content scrolls; if the lookup throws, the incoming spec is kept.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.text_scrollview_max_height), MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
