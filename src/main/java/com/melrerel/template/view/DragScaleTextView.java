/*
 * Draws a block of styled text inside a draggable, resizable box and sizes that box from the text.
 * Drawing starts in onDrawContent, which wraps the text with autoSplitText to the given width and
 * hands each line to drawText for alignment and underline. The size getters run the same wrap
 * against mRotateCtl.getRawWidth() and measure with the shared paint, so they depend on the same
 * paint settings as drawing. During a drag, moveEvent picks a resize edge from dragDirection and
 * the current rotation, and the edge overrides keep the height fixed to the wrapped text and the
 * width above a minimum.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrerel.base.model.Element;
import com.melrerel.base.utils.MLog;

public class DragScaleTextView extends DragScaleView implements View.OnTouchListener{
	
    public DragScaleTextView(Context context) {
        super(context);
    }

	public DragScaleTextView(Context context, String str) {
		super(context);
		// A null string keeps the existing text value.
		if(str != null) text = str;
	}

	public DragScaleTextView(Context context, String str, Element element) {
		super(context);
		if(str != null) text = str;
		this.mElement = element;
		
	}

	public DragScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DragScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDrawContent(Canvas canvas, int w, int h) {
		// Text of exactly two spaces draws nothing. The first baseline sits four fifths of the
		// text height below the offset and padding: with an offset of 10 px, padding 5 and text
		// height 40, the left margin is 15 and the baseline is at 47.
		if(!text.equals("  ")){
			int marginLeft = getPixel(offset) + getTextPadding();
			int marginTop = getPixel(offset) + getTextHeight()*4/5 + getTextPadding();
			if(getBlod() == 1 ){
				paint.setFakeBoldText(true);
			}else {
				paint.setFakeBoldText(false);
			}
			if(getItaly() == 1){
				paint.setTextSkewX(-0.3F);
			}else {
				paint.setTextSkewX(0);
			}
			// Letter spacing is only applied on API 21 and later; older devices draw without it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				paint.setLetterSpacing(fontspace);
			}
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
			// autoSplitText ends every line with a newline, and split drops trailing empty
			// strings, so no blank final line is drawn; empty text yields no lines at all.
			String[] expression = autoSplitText(w).split("\n"); // string-->String[], split by '\n'
			if(expression != null && expression.length > 0 ){
				for(int i = 0; i < expression.length; i++){
					drawText(canvas, marginLeft, marginTop, expression[i], w, fontMetrics.descent);
					// Each later baseline moves down by the ascent-to-descent height plus leading
					// plus linespace, the same step the height getters use.
					marginTop = (int)(marginTop + (fontTotalHeight + fontMetrics.leading + linespace));
				}
			}
		}
	}
	
	//底部添加下划线
	public void isAddUnderLine(Canvas canvas, String string ,float marginLeft, int marginTop, float descent){
		// Stroke width 2 stays set on the shared paint after this call. The line spans the
		// measured text width from its start, half a descent below the baseline.
		if(getUnderline() == 1){
			paint.setStrokeWidth(2);
			int right_x = (int) (paint.measureText(string) + marginLeft);
			float under_y = marginTop + descent / 2;
			canvas.drawLine(marginLeft, under_y, right_x, under_y, paint);
		}
	}
	
	private void drawText(Canvas canvas, int x, int y, String expression, int w, float descent) {
		// Layout 1 centres each line in w, layout 2 aligns it right inside the same offset and
		// padding used on the left, and any other value starts it at x.
		if(getTextLayout() == 1){
			//水平居中
			float widthCenter = (w - paint.measureText(expression))/2 ;
			canvas.drawText(expression, widthCenter, y, paint);
			isAddUnderLine(canvas, expression, widthCenter, y, descent);
		}else if(getTextLayout() == 2){
			//水平居右左偏移Margin
			float widthRight = (w -getPixel(offset) - getTextPadding() - paint.measureText(expression));
			canvas.drawText(expression, widthRight, y, paint);
			isAddUnderLine(canvas, expression, widthRight, y, descent);
		}else {
			float widthLeft = x;
			canvas.drawText(expression, widthLeft, y, paint);// x, y, paint
																				// 分别为绘制基准点x,y坐标和画笔Paint
			isAddUnderLine(canvas, expression, widthLeft, y, descent);
		}
	}

	@Override
	protected boolean isTwoWayStretch() {
		return false;
	}
	
	private String autoSplitText(int w) {
		String str = getText();
		
		float maxW = w - getInterval();
	    StringBuilder localStringBuilder = new StringBuilder();
		str = str.replaceAll("\r", ""); //去掉\r的内容
	    String[] arrayOfString1 = str.split("\n");
	    for (String arrayOfString2 : arrayOfString1) {
			// A line narrower than maxW is kept whole; only wider lines go through per-character
			// wrapping.
			if (paint.measureText(arrayOfString2) < maxW) {
				localStringBuilder.append(arrayOfString2);
			} else {
				float f = 0;
				// Characters are added while the running width stays under maxW. Example: with
				// maxW 100 and 30 px characters, three fit (90) and the fourth reaches 120, so a
				// newline is added and i-- makes the loop measure that same character again from f
				// = 0.
				for (int i = 0; i != arrayOfString2.length(); i++) {
					char c = arrayOfString2.charAt(i);
					f = f + paint.measureText(String.valueOf(c));
					if (f < maxW) {
						localStringBuilder.append(c);
					} else if (i == 0 || f == paint.measureText(String.valueOf(c))) {
						// A character at the start of a line is alone already too wide, so the
						// rest of this source line is dropped.
						MLog.e("autoSplitText", "控件宽度异常");
						break;
					} else {
						localStringBuilder.append("\n");
						i--;
						f = 0;
					}
				}
			}
			// Every source line, wrapped or not, ends with a newline, so the original line breaks
			// are kept.
			localStringBuilder.append("\n");
		}
	    return localStringBuilder.toString();
	}
	
	public float getTextViewHeight(){
		// The base height covers one line plus the interval and both paddings; each extra wrapped
		// line adds one line step, so three lines with a 50 px step add 100.
		float height = getTextHeight() + getInterval() + getTextPadding() * 2 ;
		String[] expression = autoSplitText(mRotateCtl.getRawWidth()).split("\n");
		if(expression != null && expression.length > 0 ){
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			height = height + (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading + linespace) * (expression.length - 1);
		}
		return height;
	}
	
	public float getTextAndLineSpaceHeight(){
		// Same sum as getTextViewHeight but without the interval and padding.
		float height = getTextHeight();
		String[] expression = autoSplitText(mRotateCtl.getRawWidth()).split("\n");
		if(expression != null && expression.length > 0 ){
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			height = height + (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading + linespace) * (expression.length - 1);
		}
		return height;
	}
	
	public float getTextViewWith(){
		//文本控件宽度为最宽单个字符的宽度加上间距
		float width = getFirstTextLine() + getInterval() + getTextPadding() * 2;
		char[] expression = getText().toCharArray();
		if(expression != null && expression.length > 0){
			float maxFontWidth = paint.measureText(String.valueOf(expression[0]));
			for(int i = 1; i < expression.length; i++){
				if(maxFontWidth < paint.measureText(String.valueOf(expression[i]))){
					maxFontWidth = paint.measureText(String.valueOf(expression[i]));
				}
			}
			width = maxFontWidth + getInterval() + getTextPadding() * 2;
		}
		return width;
	}
	
	public float getTextViewWithLowestLine(){
		//文本控件最小宽度为getTextViewWith()的5/4
		return getTextViewWith() +  getTextViewWith() / 4;
	}
	
	public float getTextViewWithFirstLine(){
		float width = getFirstTextLine() + getInterval() + getTextPadding() * 2;
		String[] expression = autoSplitText(mRotateCtl.getRawWidth()).split("\n");
		if(expression != null && expression.length > 0){
			String firstString = expression[0];
			// Adds fontspace once for each gap between characters of the first wrapped line.
			width = width +  ((firstString.length() - 1 ) * fontspace);
		}
		return width;
	}
	
	//String返回的字符串的宽度值，只是单行文本框默认的大小宽度
	public float getFirstTextLine(){
		initPaint();
		// The allowance is ceil(fontsize × 0.3 / 1.5) and is added whether or not italic is on, so
		// fontsize 30 adds 6. This whole-text width survives only when wrapping gives no lines,
		// which happens for empty text.
		float width = paint.measureText(text)+ (int) Math.ceil(getFontsize() * Math.abs(-0.3F) /1.5);
		String[] expression = autoSplitText(mRotateCtl.getRawWidth()).split("\n");
		if(expression != null && expression.length > 0){
			String firstString = expression[0];
			width = paint.measureText(firstString) + (int) Math.ceil(getFontsize() * Math.abs(-0.3F) /1.5);
			// The first-line width is never smaller than getMinSizeAfterRadio().
			if(width < getMinSizeAfterRadio()) {width = getMinSizeAfterRadio ();}
		}
		return width;
	}
	
	@Override
	protected void moveEvent(View v, MotionEvent event) {
        int offX = (int) event.getRawX() - lastX;// 触点x方向位移
        int offY = (int) event.getRawY() - lastY;// 触点y方向位移
        // 旋转角度不匹配时继续判断下一个方向
        switch (dragDirection) {
			case 23:
				if(mRotateCtl.getRotation() == 90){
					bottom(v, offY);
					break;
				}
			case 22:
				if(mRotateCtl.getRotation() == 180){
					left(v, offX);
					break;
				}
			case 21:
				if(mRotateCtl.getRotation() == 270){
					top(v, offY);
				}
				break;
			case 24:
				if(mRotateCtl.getRotation() == 0){
					right(v, offX);
				}
				break;
			case 25:
				center(v, offX, offY);
				break;
			default:
				break;
		}
        // After an edge resize the view is laid out at the adjusted bounds and initLocation is
        // updated; case 25 moves through center instead.
        if(dragDirection != 25){
        	v.layout(oriLeft, oriTop, oriRight, oriBottom);
        	initLocation(oriLeft, oriTop, oriRight, oriBottom);
        }
        // Storing the raw position makes the next event's offset relative to this event, not to
        // the start of the drag.
        lastX = (int) event.getRawX();// 记录触点距离父控件左侧距离
        lastY = (int) event.getRawY();// 记录触点距离父布局上侧距离
	}
	
	@Override
	protected void right(View v, int offX) {
		super.right(v, offX);
		//文本控件高度固定不变
		oriBottom = (int) (oriTop + getTextViewHeight());
		//文本控件最小宽度
		if(oriRight - oriLeft <= getTextViewWithLowestLine()){
			oriRight = (int) (oriLeft + getTextViewWithLowestLine()); 
		}
	}

	@Override
	protected void left(View v, int offX) {
		super.left(v, offX);
		// 文本控件高度固定不变
		oriTop = (int) (oriBottom - getTextViewHeight());
		// 文本控件最小宽度
		if (oriRight - oriLeft <= getTextViewWithLowestLine()) {
			oriLeft = (int) (oriRight - getTextViewWithLowestLine());
		}
	}

	@Override
	protected void top(View v, int offY) {
		// With the box turned 270 degrees (and 90 in bottom), the horizontal size is pinned to the
		// text height and the vertical size gets the minimum width.
		super.top(v, offY);
		//文本控件宽度固定不变
		oriRight = (int) (oriLeft + getTextViewHeight());
		//文本控件最小宽度
		if(oriBottom - oriTop <= getTextViewWithLowestLine()){
			oriTop = (int) (oriBottom - getTextViewWithLowestLine()); 
		}
	}
	
	@Override
	protected void bottom(View v, int offY) {
		super.bottom(v, offY);
		//文本控件宽度固定不变
		oriLeft = (int) (oriRight - getTextViewHeight());
		//文本控件最小宽度
		if(oriBottom - oriTop <= getTextViewWithLowestLine()){
			oriBottom = (int) (oriTop + getTextViewWithLowestLine()); 
		}
	}
}
