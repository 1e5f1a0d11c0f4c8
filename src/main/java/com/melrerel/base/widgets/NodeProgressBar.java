/*
 * Draws a horizontal track of five numbered nodes, lets the user pick one by tapping, and marks
 * the picked node with a small triangle. The layout is recomputed on every draw from the view
 * width: the width is cut into six equal parts, and the nodes sit on the five inner joints.
 * selectIndex is shared state, 0-based. setSelectIndex and touch input both write it, onDraw reads
 * it, and the listener receives it after a tap. Label sizes are measured once in the constructor,
 * and onDraw reads them in step with nodeList.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NodeProgressBar extends View {
    /**
     * 灰色
     */
    private int color1= Color.parseColor("#DCDCDC");
    /**
     * Each segment and dot gets a darker gray than the one before, from color1 to color5; color5
     * is also the colour of the labels and the selection triangle.
     */
    private int color2= Color.parseColor("#C2C2C2");
    private int color3= Color.parseColor("#888888");
    private int color4= Color.parseColor("#474747");
    private int color5= Color.parseColor("#1A1A1A");
    private int color6 = Color.parseColor("#397CE8");
    /**
     * 分割线宽
     */
    private int dividWidth;
    /**
     * 半径
     */
    private int radius;
    /**
     * 每个文字坐标
     */
    private List<Rect> mBounds;
    /**
     * 默认大小
     */
    private int defaultHeight;
    /**
     * Paints 1–5 each draw the segment and dot of the same number; a stroke width equal to radius
     * makes the line half as thick as a dot's diameter.
     */
    private Paint colorPaint1;
    private Paint colorPaint2;
    private Paint colorPaint3;
    private Paint colorPaint4;
    private Paint colorPaint5;
    private Paint colorPaint6;
    /**
     * One paint serves for both the label text and the filled selection triangle, so they always
     * share a colour.
     */
    private Paint unselectPaint;
    /**
     * 选中的那个节点
     */
    private int selectIndex;
    /**
     * 文字与顶部距离
     */
    private int marginTop;
    /**
     * 文字左右间距
     */
    private int marginLeftAndRight;
    /**
     * 存储文字的数据
     */
    private List<String> nodeList = Arrays.asList("1", "2", "3", "4", "5");

    /**
     * init must run before measureText, because text bounds depend on the text size set on
     * unselectPaint in init.
     */
    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        measureText();
    }


    /**
     * dp and sp values are turned into pixels here, so radius, default height and text size follow
     * the screen density.
     */
    private void init(Context context) {
        radius = Utils.dip2px(context, 4);
        defaultHeight = Utils.dip2px(context, 20);
        marginTop = Utils.dip2px(context, 5);
            colorPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint1.setColor(color1);
            colorPaint1.setStyle(Paint.Style.FILL);
            colorPaint1.setStrokeWidth(radius);
            colorPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint2.setColor(color2);
            colorPaint2.setStyle(Paint.Style.FILL);
            colorPaint2.setStrokeWidth(radius);
            colorPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint3.setColor(color3);
            colorPaint3.setStyle(Paint.Style.FILL);
            colorPaint3.setStrokeWidth(radius);
            colorPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint4.setColor(color4);
            colorPaint4.setStyle(Paint.Style.FILL);
            colorPaint4.setStrokeWidth(radius);
            colorPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint5.setColor(color5);
            colorPaint5.setStyle(Paint.Style.FILL);
            colorPaint5.setStrokeWidth(radius);

            unselectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            unselectPaint.setColor(color5);
            unselectPaint.setTextSize(Utils.sp2px(context,14));
            colorPaint6=new Paint(Paint.ANTI_ALIAS_FLAG);
            colorPaint6.setColor(color6);
            colorPaint6.setTextSize(Utils.sp2px(context,14));
    }

    /**
     * 设置当前选中第几个点点
     * @param selectIndex 第几个点点
     */
    public void setSelectIndex(int selectIndex) {
        // Callers pass a 1-based node number: setSelectIndex(3) selects the third node (index 2).
        // A value outside 1..5 matches no node in onDraw, so no triangle is drawn.
        this.selectIndex = selectIndex-1;
        invalidate();
    }

    /**
     * 画笔测量文字的范围
     */
    private void measureText() {
        // One Rect per label, in the same order as nodeList, so onDraw can read mBounds.get(i) for
        // node i.
        mBounds = new ArrayList<>();
        for (int i = 0; i < nodeList.size(); i++) {
            Rect rect = new Rect();
            unselectPaint.getTextBounds(nodeList.get(i), 0, nodeList.get(i).length(), rect);
            mBounds.add(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no nodes nothing is drawn. Otherwise the integer width / 6 sets the spacing: a
        // 600px-wide view gives dividWidth 100, with joints at 100, 200, 300, 400 and 500.
        if (nodeList == null || nodeList.isEmpty()) return;
        //5个按钮 将长度6等分
        dividWidth = getWidth() / 6;//分割线宽


        marginLeftAndRight = dividWidth/2;
        //Y轴中心
        int centerY = getHeight() / 2;

        //第一条线段
        canvas.drawLine(radius+0, centerY, dividWidth, centerY, colorPaint1);
        //第二条线段
        canvas.drawLine(dividWidth, centerY, 2 * dividWidth, centerY, colorPaint2);
        //第三条线段
        canvas.drawLine(2 * dividWidth, centerY, 3 * dividWidth, centerY, colorPaint3);
        //第四条线段
        canvas.drawLine(3 * dividWidth, centerY, 4 * dividWidth, centerY, colorPaint4);
        //第五条线段
        canvas.drawLine(4 * dividWidth, centerY, 5 * dividWidth, centerY, colorPaint5);
        //第六条线段
        canvas.drawLine(4 * dividWidth, centerY, getWidth(), centerY, colorPaint5);

        //圆点
        canvas.drawCircle(radius + dividWidth, centerY, radius, colorPaint1);
        // Each dot's centre is radius pixels right of its joint (radius + k * dividWidth), so the
        // dot starts exactly at the joint.
        canvas.drawCircle(radius + 2 * dividWidth, centerY, radius, colorPaint2);
        canvas.drawCircle(radius + 3 * dividWidth, centerY, radius, colorPaint3);
        canvas.drawCircle(radius + 4 * dividWidth, centerY, radius, colorPaint4);
        canvas.drawCircle(radius + 5 * dividWidth, centerY, radius, colorPaint5);

        //画路径
        Path path = new Path();
        //文字
        for (int i = 0; i < nodeList.size(); i++) {
            // The triangle points up at the selected dot. Example with width 600, height 60,
            // radius 8 and selectIndex 1: the base runs along the bottom edge from 208 - 33 = 175
            // to 241, and the apex is at (208, 30 + 16 = 46), just below the dot.
            if(i==selectIndex){
                //一个圆点对应的X轴坐标加上圆点半径再减去直角三角形底边dividWidth的1/3
                path.moveTo(radius + (i+1) * dividWidth-dividWidth/3, getHeight());
                //一个圆点对应的X轴坐标加上圆点半径再加上直角三角形底边dividWidth的1/3
                path.lineTo(radius + (i+1) * dividWidth+dividWidth/3, getHeight());

                //一个圆点对应的X轴坐标加上圆点半径
                path.lineTo(radius + (i+1) * dividWidth, 2 * radius + centerY);
                //关闭路线生成封闭的三角形
                path.close();
                //画出三角形
                canvas.drawPath(path, unselectPaint);
            }
            // Labels start at the joint's x, and the baseline is half the text height plus half
            // the radius above the track, so the text sits above its dot.
            canvas.drawText(nodeList.get(i), dividWidth * (i + 1), centerY -mBounds.get(i).height()/2-radius/2, unselectPaint);

        }
    }
    private OnClickListener onClickListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event picks a node; down and move events just trigger a redraw.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            MLog.e("onTouchEvent", "ACTION_UP");
            float x=event.getX();
            float y=event.getY();

            // The tap x is rounded to the nearest joint. With dividWidth 100, x = 260 gives d =
            // 2.6, so index 2 rounds up to 3 and selectIndex becomes 2 (the third node).
            float d=x/dividWidth;
            int index=(int)d;
            int result = index + ((d - index) > 0.5 ? 1 : 0);
            // A tap past the last joint (e.g. x = 560 rounds to 6) is clamped to the fifth node.
            if(result>5){
                selectIndex=4;
            }else if(result>=1&&result<=5){
                selectIndex=result-1;
            }else{
                // A tap before the first half-division rounds to 0, which selects the first node.
                selectIndex=result;
            }

            if (onClickListener != null) {
                onClickListener.onCircleClick(selectIndex);
            }
        }
        invalidate();
        // Returning true for every event, including the down event, makes sure the view also
        // receives the following up event.
        return true;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is AT_MOST (wrap_content), the 20dp default height is used; the width is
        // always taken as given by the parent spec.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The index passed to onCircleClick is 0-based, unlike the 1-based argument of setSelectIndex.
     */
    public  interface OnClickListener {
        //圆圈点击事件
        void onCircleClick(int index);
    }
}
