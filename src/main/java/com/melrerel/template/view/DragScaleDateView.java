/*
 * Date element view that draws like its text parent but takes its text from getDateTime on every
 * read, so the shown value comes from that method rather than from a stored string.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melrerel.base.model.Element;

public class DragScaleDateView extends DragScaleTextView implements View.OnTouchListener {
    public DragScaleDateView(Context context) {
        super(context);
    }

    public DragScaleDateView(Context context,String text){
        super(context, text);
    }

    public DragScaleDateView(Context context, String text, Element element) {
        super(context, text,element);
    }

    public DragScaleDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragScaleDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public String getText() {

        return getDateTime();
    }
}
