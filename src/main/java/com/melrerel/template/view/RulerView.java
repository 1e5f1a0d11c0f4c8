/*
 * Draws a ruler as a row or column of tick marks, with a number at every tenth tick, and spreads a
 * pixel correction across the ticks. LoadHoriRuler stores the orientation and computes the
 * correction spacing through initError, so setError and setScaleNum must be called before it;
 * onDraw then draws each tick in order. The tick methods reuse the left, top, right and bottom
 * fields as scratch values, and removeError adds to hasInsert as ticks are drawn, so hasInsert is
 * reset before each pass.
 */
package com.melrerel.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.EnumMBD;

public class RulerView extends ViewGroup {
    //上边距，刻度起始位置
	float scaleTopY = 15;
    //右边距
	float scaleRightX = 20;
    //小刻度长度
	float scaleWidthSmall = 6;
    //中刻度长度
	float scaleWidthMedium = 9;
    //大刻度长度
	float scaleWidthBig = 12;
    //刻度尺画笔宽度
	float scaleHeight = 1;
    //刻度间间隔
	float scaleSpace = 3;//水平或者垂直方向刻度之间的间距
    //刻度数量
	float scaleNum = 200;
    //刻度尺文字大小
	int scaleTextSize = 8;
	Context mContext;
	//刻度尺，定制误差，误差值
	float error = 0;
	//刻度尺，定制误差，需要添加误差的基础值
	float errorInsert = 0;
	//刻度尺，定制误差，超过误差数值一半的误差需要在原刻度基础上拆分做补偿的基础值
	float halfResidueErrorInsert;
	//刻度尺，定制误差，当前插入的误差数值
	int hasInsert;
	Paint scalePaint;
	float left, top, right, bottom;
	EnumMBD.RulerOrien orien;
	String text;
	Paint textPaint;
	int offset;//距离顶部的偏移量

    public RulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initPaint();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    public RulerView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        hasInsert=0;
		if(orien==null){
            return;
        }
		switch (orien) {
		case horizontal:
			drawHoriRuler(canvas);
			break;
		case vertical:
			drawVertRuler(canvas);
				break;
		default:
			break;
		}
	}
	
	/**
	 * drawRuler 载入尺子/绘制尺子
	 * @param orientRuler EnumMBD.RulerOrien(垂直/水平)
	 */
	public void LoadHoriRuler(EnumMBD.RulerOrien orientRuler) {
		orien = orientRuler;

		initError();
		invalidate();
		
	}

	public void drawHoriRuler(Canvas canvas) {
		for (int i = 0; i <= scaleNum; i++) {//绘制刻度尺
			drawHoriIndicate(canvas, i);
		}
		// The baseline reuses the right and bottom left by the last tick, so it must be drawn
		// after the loop.
		canvas.drawLine(
				scaleTopY + scaleHeight,
				bottom,
				right,
				bottom,
				scalePaint);
	}

	public void drawVertRuler(Canvas canvas) {
		for (int i = 0; i <= scaleNum; i++) {
            drawVertIndicate(canvas, i);
		}
		canvas.drawLine(
				right,
                scaleTopY + scaleHeight,
				right,
				bottom,
				scalePaint);
	}

	private void drawHoriIndicate(Canvas canvas,int i) {
        // Ticks are scaleSpace apart starting at scaleTopY, shifted by the correction gathered so
        // far. Every tenth tick is big, every fifth medium and the rest small, and all of them end
        // at scaleRightX.
        left = i*scaleSpace + scaleTopY;
        removeError(i);
		left += hasInsert;
        right = left + scaleHeight;
        bottom = scaleRightX;
        if( i % 5 == 0 ){
            if( i % 10 == 0){
                top = scaleRightX-scaleWidthBig;
            }else {
                top = scaleRightX-scaleWidthMedium;
            }
        }else {
            top = scaleRightX-scaleWidthSmall;
        }
        canvas.drawRect(left, top, right, bottom, scalePaint);
        if ( i%10 == 0 ) {
        	int tempSave = canvas.save();
        	text = String.valueOf(i);
        	//矫正刻度尾的准确性
        	left = (int) (left - textPaint.measureText(text));
        	top = scaleRightX-scaleWidthSmall-3;
        	textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text,left,top,textPaint);
            canvas.restoreToCount(tempSave);
		}
	
	}
	
	private void drawVertIndicate(Canvas canvas, int i) {
		top = i*scaleSpace + scaleTopY;
        removeError(i);
		top += hasInsert;
        bottom = top + scaleHeight;
        right = scaleRightX;
        if( i % 5 == 0 ){
            if( i % 10 == 0){
                left = scaleRightX-scaleWidthBig;
            }else {
                left = scaleRightX-scaleWidthMedium;
            }
        }else {
            left = scaleRightX-scaleWidthSmall;
        }
        canvas.drawRect(left, top, right, bottom, scalePaint);
        if ( i % 10 == 0 ) {
        	int tempSave = canvas.save();
			text = String.valueOf(i);
			top = (int) (top - textPaint.measureText(text));
			left = scaleRightX-scaleWidthSmall-3;
			textPaint.setTextAlign(Paint.Align.CENTER);
			// Vertical labels are rotated 270 degrees about their anchor; save and restoreToCount
			// undo the rotation before the next tick.
			canvas.rotate(270, left, top);
			canvas.drawText(text,left,top,textPaint);
			canvas.restoreToCount(tempSave);
		}
	
	}

    /**
	 * 根据误差值计算插入误差的基础值
	 */
	void initError() {
		if (error != 0) {
			// Example with 200 ticks: error 20 gives errorInsert 10, one extra pixel at every
			// tenth tick. Error 150 is above 100, so every even tick adds one, and
			// halfResidueErrorInsert = 200 / 50 = 4 adds one more at every fourth tick.
			if (error>scaleNum/2) {
				//误差大于刻度数量一半时利用补偿误差算法
				errorInsert = 2;
				halfResidueErrorInsert = (int) (scaleNum / (float)(error - (scaleNum/2)));
			} else {
				errorInsert = (int) (scaleNum/error);
			}
		}
		hasInsert=0;
	}
	
	/**
	 * 在cur位置上加入误差
	 * @param cur
	 */
	void removeError(int cur){
		if (errorInsert != 0) {
			if (error>scaleNum/2) {
				//误差大于刻度数量一半时利用补偿误差算法
				if ((cur % 2) == 0){
					// hasInsert never grows past error - 1, so with error 20 and a step of 10 it
					// stops at 19 from tick 180 on.
					hasInsert = hasInsert < error - 1 ? hasInsert + 1 : hasInsert;
				}
				// A residue larger than scaleNum makes halfResidueErrorInsert 0 after the int
				// cast, and this check then skips the second step.
				if (halfResidueErrorInsert != 0){
					if ((cur % halfResidueErrorInsert ) == 0){
						hasInsert = hasInsert < error - 1 ? hasInsert + 1 : hasInsert;
					}
				}
			} else {
				if ((cur % errorInsert) == 0){
					hasInsert = hasInsert < error - 1 ? hasInsert + 1 : hasInsert;
				}
			}
		}
	}

	void initPaint(){
		setWillNotDraw(false);
		scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		scalePaint.setColor(0xFF6A6A6A);
		scalePaint.setStrokeWidth(1);
		scalePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setStrokeWidth(1);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(Utils.dip2px(mContext,scaleTextSize));
        textPaint.setAntiAlias(true);

        // scaleTopY and offset come in pixels from two dimensions, while the other sizes are
        // converted from dp here and scaleHeight stays at 1. setScaleSpace later stores its value
        // as given, without this conversion.
        scaleTopY = offset = getResources().getDimensionPixelSize(R.dimen.margin_edit_activity) - getResources().getDimensionPixelSize(R.dimen.margin_edit_ruler);
        scaleRightX = Utils.dip2pxF(mContext, scaleRightX);
        scaleWidthSmall = Utils.dip2pxF(mContext, scaleWidthSmall);
        scaleWidthBig = Utils.dip2pxF(mContext, scaleWidthBig);
        scaleWidthMedium = Utils.dip2pxF(mContext, scaleWidthMedium);
        scaleSpace = Utils.dip2pxF(mContext, scaleSpace);
	}

	public int getOffset() {
		return offset;
	}

	public void setScaleSpace(float scaleSpace){
		this.scaleSpace = scaleSpace;
	}
	public void setScaleNum(int num){
		this.scaleNum = num;
	}

	public void setError(float error){
		this.error = error;
	}
}
