/*
 * A numeric stepper: two buttons and an edit box keep an int amount within [mMin, mMax] and report
 * accepted values to one registered listener. Button clicks step amount by one and write it into
 * the edit box. The text watcher then parses that text, so stepped and typed values both pass
 * through afterTextChanged. There the value is either stored or rejected, and a rejection rewrites
 * the last valid amount. setLimit sets the range, and setAmount only writes text, leaving the
 * watcher to store it.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melrerel.base.R;
import com.melrerel.base.utils.SimpleTextWatcher;

/**
 * 自定义数量加减 UI
 */
public class AmountView extends LinearLayout implements View.OnClickListener, SimpleTextWatcher {
    // 输入框
    private EditText etAmount;
    // 加减按钮
    private Button btnDecrease, btnIncrease;
    private final static String TAG = "AmountView";
    // 默认当前数
    private int amount = 1;

    // 最小和最大数
    private int mMin = Integer.MIN_VALUE, mMax = Integer.MAX_VALUE;

    private AmountView.OnAmountChangeListener mListener;

    /**
     * This constructor builds the view the same way as the XML constructor, without attributes.
     */
    public AmountView(Context context) {
        this(context, null);
    }

    // xml 方式用
    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 自定义布局引用
        setBackground(getContext().getDrawable(R.drawable.amount_view_bg));
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.layout_amout_view, this);
        etAmount = findViewById(R.id.etAmount);
        btnDecrease = findViewById(R.id.btnDecrease);
        btnIncrease = findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        // 属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        // Missing attributes fall back to defaults: button width to WRAP_CONTENT and the other
        // three to 0, which the checks below treat as keeping the layout's own value.
        int btnWidth = ta.getDimensionPixelSize(R.styleable.AmountView_btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvWidth = ta.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 0);
        int tvTextSize = ta.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);
        int btnTextSize = ta.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);
        ta.recycle();
        // One LayoutParams instance is shared by both buttons, and the MATCH_PARENT height makes
        // them as tall as this view.
        LayoutParams btnLayoutParams = new LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnLayoutParams);
        btnIncrease.setLayoutParams(btnLayoutParams);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        if (tvWidth != 0) {
            LayoutParams tvLayoutParams = new LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            etAmount.setLayoutParams(tvLayoutParams);
        }

        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
    }

    /**
     * 外部对象注册监听
     */
    public void setOnAmountChangeListener(AmountView.OnAmountChangeListener listener) {
        mListener = listener;
    }

    // 数量改变监听器
    public interface OnAmountChangeListener {
        // 数量改变时调用此方法来通知外部对象
        void onAmountChange(View view, int amount);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // 减按钮点击事件
        if (id == R.id.btnDecrease) {
            // The strict comparison stops at the bound: with mMin 0 and amount 0, the toast shows
            // and amount stays 0.
            if (amount > mMin) {
                amount--;
                Log.d(TAG, "onClick:===== " + amount);
                // setText re-enters afterTextChanged, which stores this value and notifies the
                // listener.
                etAmount.setText(amount + "");
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.error_break_bounds, mMin, mMax), Toast.LENGTH_SHORT).show();
            }
            // 加按钮点击事件
        } else if (id == R.id.btnIncrease) {
            if (amount < mMax) {
                amount++;
                etAmount.setText(amount + "");
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.error_break_bounds, mMin, mMax), Toast.LENGTH_SHORT).show();
            }
        }
        // 清除输入框焦点
        etAmount.clearFocus();
        // 通知外部对象数量发生了改变
        if (mListener != null) {
            // Runs after either button branch, including when the bound blocked the change, so the
            // listener then receives the unchanged amount.
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is ignored, so clearing the box leaves amount at its last value.
        if (s.toString().isEmpty()) {
            return;
        }
        // 获取输入的字符串
        int amountTemp;
        try {
            // Partial input such as "-" or digits beyond int range throw here and are skipped
            // without touching amount.
            amountTemp = Integer.valueOf(s.toString());
        } catch (NumberFormatException e) {
            // 输入不完整或超出 int 范围
            return;
        }
        if (amountTemp > mMax || amountTemp < mMin) {
            Toast.makeText(getContext(), getContext().getString(R.string.error_break_bounds, mMin, mMax), Toast.LENGTH_SHORT).show();
            // Restores the last accepted amount, clamped into the current range in case setLimit
            // narrowed it. With range 1..10, amount 5 and typed "50", the box is rewritten to "5",
            // and that rewrite re-enters this method as an in-range value.
            amount = Math.max(mMin, Math.min(mMax, amount));
            etAmount.setText(amount + "");
        } else {
            amount = amountTemp;
            // 将最终结果回传给调用者
            if (mListener != null) {
                mListener.onAmountChange(this, amountTemp);
            }
        }
    }
    // 设置最小值和最大值

    public void setLimit(int min, int max) {
        // Equal bounds are allowed and pin the value; the current amount is not checked against
        // the new range here.
        if (min > max) {
            throw new IllegalArgumentException("min can't larger than max");
        }
        mMax = max;
        mMin = min;
    }
    // 设置当前数值

    public void setAmount(int amount) {
        // Only writes text; the watcher then validates it and updates amount, so an out-of-range
        // value is rejected like typed input.
        etAmount.setText(String.valueOf(amount));
    }
}
