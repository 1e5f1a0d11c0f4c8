package com.melrerel.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.melrerel.base.R;
import com.melrerel.base.utils.Utils;

import java.text.DecimalFormat;

/**
 * SeekBar that draws its current value beside the thumb, formatted according to the type set with
 * setType.
 */
public class CustomSeekBar extends AppCompatSeekBar {
	private int type = 0;
	Context mContext;

	public CustomSeekBar(Context context) {
		super(context);
		this.mContext = context;
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	//Type must be the same as the ScrollBar that needs to be displayed
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);

	}

	/**
	 * Values for setType. The field defaults to 0, so an untyped bar formats as FontSize.
	 */
	public static int FontSize = 0;
	public static int FontSpace = 1;
	public static int LineSpace = 2;
	public static int LineWidth = 3;

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		String text = "";
		if (type == FontSize) {
			// Offset by 12: progress 0 shows "12".
			text = String.valueOf(this.getProgress() + 12);
		} else if (type == FontSpace) {
			float f = this.getProgress();
			DecimalFormat df = new DecimalFormat("0.0");   //Keep one decimal place for the font value
			// Tenths with one decimal: progress 15 shows "1.5".
			text = df.format(f / 10);
		} else if (type == LineSpace) {
			text = String.valueOf(this.getProgress());
		} else if (type == LineWidth) {
			// Offset by 1: progress 0 shows "1".
			text = String.valueOf(this.getProgress() + 1);
		}

		new Paint();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF397CE8);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(Utils.dip2px(mContext, 10));
		//Smooth fonts
		paint.setAntiAlias(true);

		// Decoded on every draw, only for its height, which lifts the text. Example: a 40px bitmap
		// puts the text baseline 10px above the thumb's top.
		Bitmap bitmapSed = BitmapFactory.decodeResource(
				getResources(), R.drawable.bg_seekbar_display1);
		//The next line  is text at the ScrollBar. If the text should be above the ScrollBar then -
		c.drawText(text, getThumb().getBounds().right, getThumb().getBounds().top - bitmapSed.getHeight() / 4, paint);
		//If the text should be under the ScrollBar then +
	}
}
