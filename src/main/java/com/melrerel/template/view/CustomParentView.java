/*
 * Vertically scrollable canvas whose children sit at absolute rectangles stored in their view
 * tags. A finger drag scrolls the content by the finger's movement, kept between 0 and the view
 * height minus maxScreeHeight, and lifting the finger snaps any overshoot back into that range. A
 * global flag in CustomApplication can turn scrolling off, in which case every touch is consumed
 * and a press posts EditTemplateBean(20000); with scrolling on, a press posts EditTemplateBean(0).
 */
package com.melrerel.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.melrerel.base.utils.SpUtils;
import com.melrerel.base.utils.Utils;
import com.melrerel.template.R;
import com.melrerel.template.controller.data.CustomApplication;
import com.melrerel.template.controller.data.EditTemplateBean;

import org.greenrobot.eventbus.EventBus;

public class CustomParentView extends ViewGroup {

    public CustomParentView(Context context){
        super(context);
        init(context);
    }

    public CustomParentView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public CustomParentView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        init(context);
    }

    private SpUtils spUtils;
    /**
     * Visible height for the content; the scroll limit is the view height minus this value.
     */
    private int maxScreeHeight = 0;
    public void init(Context context){
        mScroller = new Scroller(context);
        spUtils = new SpUtils(context);

        // The context must be an Activity, since it is cast to one. The value is the outer rect
        // height less the bottom bar, two activity margins and the title bar; for example 1920 -
        // 200 - 2*20 - 100 gives 1580.
        switch (Utils.getPhoneProducer()){
            case "HUAWEI" :
            case "Huawei" :
            case "huawei" :
            case "HuaWei" :
                //华为
                maxScreeHeight = Utils.getOutRectHeight((Activity) context)-(int) context.getResources().getDimension(R.dimen.custom_eidt_bottom)
                        -(int) (context.getResources().getDimension(R.dimen.margin_activity)*2)
                        - (int) context.getResources().getDimension(R.dimen.title_height);
                break;
            default:
                maxScreeHeight = Utils.getOutRectHeight((Activity) context)-(int) context.getResources().getDimension(R.dimen.custom_eidt_bottom)
                        -(int) (context.getResources().getDimension(R.dimen.margin_activity)*2)
                        - (int) context.getResources().getDimension(R.dimen.title_height);
                break;
        }

    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // Untagged children are left unplaced; the tags must hold Integer values for the int
            // casts.
            if (child.getTag(R.id.tag_left) != null) {
                child.layout((int) child.getTag(R.id.tag_left), (int) child.getTag(R.id.tag_top),
                        (int) child.getTag(R.id.tag_right), (int) child.getTag(R.id.tag_bottom));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int mLastY;
    private int mStart;
    private int mEnd;
    private int mScreeHeight;

    private Scroller mScroller;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled the view still returns true, so it keeps receiving the gesture but
        // neither scrolls nor calls performClick.
        if (!CustomApplication.CustomParentViewTouch){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                EventBus.getDefault().post(new EditTemplateBean(20000));
            }
            return true;
        }
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            performClick();
            mLastY = y;
            //滚动距离为偏移值
            mStart = getScrollY();
            EventBus.getDefault().post(new EditTemplateBean(0));
            break;
        case MotionEvent.ACTION_MOVE:
            //如果当前的Scroller 正在滑动放弃滑动
            if(!mScroller.isFinished()){
                mScroller.abortAnimation();
            }
            //偏移量
            int dy = mLastY - y;
            // Once the scroll is already outside 0 to the limit, further moves in either direction
            // are dropped; one large move can still overshoot, which ACTION_UP corrects. With
            // height 2000 and maxScreeHeight 1580 the limit is 420.
            if(getScrollY() < 0){
                dy = 0;
            }
            if(getScrollY() > getHeight() - maxScreeHeight){
                dy = 0;
            }
            scrollBy(0, dy);
            mLastY = y;
            break;
        case MotionEvent.ACTION_UP:
            // Snaps back to the limit, or to 1 rather than 0 when scrolled above the top.
            if(getScrollY()>getHeight()-maxScreeHeight){
                scrollTo(0,getHeight()-maxScreeHeight);
            }
            if(getScrollY() < 0){
                scrollTo(0,1);
            }
            break;
        }
        // Returning true for every action keeps the later move and up events of the gesture coming
        // to this view.
        postInvalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int checkAlignment(){
        mEnd = getScrollY();
        int dScrollY = mEnd - mStart;
        boolean up = dScrollY > 0 ? true : false;
        int overPiece = mEnd % mScreeHeight;
        int overMiss = mScreeHeight - overPiece;
        return up ? overPiece : -overMiss;

    }


    @Override
    public void computeScroll() {
        super.computeScroll();

    }
}
