/*
 * A countdown button: startCountDown disables it, and a Timer ticks once per second on a
 * background thread, posting messages to mHandler so the text changes run on the handler's thread.
 * Message 0 shows the remaining seconds. Message 1 restores the send text, re-enables the button
 * and resets the count from mCount.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.melrerel.base.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomButton extends Button {

    private Timer timer;
    private int mMaxnum;
    private int mCount;
    private String mSend;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // Defaults to 60 seconds when the maxnum attribute is absent; the one-argument constructor
        // leaves the count at 0.
        mMaxnum = array.getInteger(R.styleable.CustomButton_maxnum, 60);
        mSend = array.getString(R.styleable.CustomButton_send);
        array.recycle();
        setSend(mSend);
        setMaxNum(mMaxnum);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setText(mMaxnum + "s");
                    break;

                case 1:
                    // After finishing, the count resets to the maxnum attribute or the last
                    // setMaxNum value.
                    mMaxnum = mCount;
                    setEnabled(true);
                    setText(mSend);
                    break;
            }
        }
    };

    public void setSend(String send) {
        mSend = send;
    }

    public void setMaxNum(int num) {
        mMaxnum = num;
        mCount = num;
    }

    public void startCountDown() {
        setEnabled(false);

        timer = new Timer();
        // The first tick runs at once. With 60, the text reads "59s" immediately and "0s" after 59
        // s, and at 60 s the timer cancels itself and message 1 resets the button.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mMaxnum > 0) {
                    mMaxnum--;
                    mHandler.sendEmptyMessage(0);
                } else {
                    timer.cancel();	//取消定时器
                    mHandler.sendEmptyMessage(1);
                }
            }
        }, 0, 1000);
    }
}
