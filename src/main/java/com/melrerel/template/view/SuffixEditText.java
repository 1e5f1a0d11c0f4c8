/*
 * An edit text that draws a gray suffix right after its text once the text reaches a set length.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SuffixEditText extends AppCompatEditText {
	
	protected String mSuffix = "...";
	protected int maxLength = 14;

    public SuffixEditText(Context context) {
        super(context);
    }

    public SuffixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuffixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //文本框限制输入长度的过滤器
    private void initEditText(){
	    // The anonymous filter passes every call to LengthFilter unchanged, so its limit is
	    // maxLength as it stands when initEditText runs.
	    InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(this.maxLength) { 
	    		@Override
	    	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	        return super.filter(source, start, end, dest, dstart, dend); 
	    	    } 
	    	} 
	    };
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The suffix is drawn only for text of exactly 14 characters, at x = text width plus left
        // padding, on the first line's baseline offset by the clip top.
        if ((mSuffix != null) && (getText().length() > 0)) {
            Paint paint = getPaint();
            // The gray colour is set on the view's own text paint, after super.onDraw has already
            // drawn the text.
            paint.setColor(Color.GRAY);

            int baseline = getLineBounds(0, null);

            if (getText().toString().length() == 14) {
                canvas.drawText(mSuffix,
                        getPaint().measureText(getText().toString()) + getPaddingLeft(),
                        canvas.getClipBounds().top + baseline, paint);
            }
        }
    }
}
