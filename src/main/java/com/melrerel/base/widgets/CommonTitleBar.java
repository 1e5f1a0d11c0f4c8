/*
 * A title bar frame that inflates a data-bound layout holding a back icon, title text, a shadow
 * and a container for custom title content. Construction inflates the layout and wires a default
 * back action. It then applies the XML attributes: title, back icon visibility and shadow
 * visibility. Unless disabled, it also adds top padding equal to the status bar height. Most
 * setters return this, so calls can be chained.
 */
package com.melrerel.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.databinding.DataBindingUtil;

import com.melrerel.base.R;
import com.melrerel.base.databinding.LayoutCommonTitleBarBinding;

public class CommonTitleBar extends FrameLayout {

    private LayoutCommonTitleBarBinding bd;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before setAttributes, because setAttributes writes into the bound
        // views.
        initView();
        setAttributes(attrs);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        bd = DataBindingUtil.inflate(inflater, R.layout.layout_common_title_bar, this, true);
        bd.ivBack.setOnClickListener(defaultBackListener);
        // The superclass constructor has already applied any XML background, so white is only a
        // fallback.
        if (getBackground() == null) {
            int bgColor = getContext().getResources().getColor(R.color.white);
            setBackgroundColor(bgColor);
        }
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        String title = ta.getString(R.styleable.CommonTitleBar_title);
        // By default the back icon is hidden and immersion padding is applied, unless the
        // attributes say otherwise.
        boolean showBack = ta.getBoolean(R.styleable.CommonTitleBar_showBack, false);
        boolean disableImmersion = ta.getBoolean(R.styleable.CommonTitleBar_disableImmersion, false);
        boolean hideShadow = ta.getBoolean(R.styleable.CommonTitleBar_hideShadow, false);

        bd.tvTitle.setText(title);
        bd.ivBack.setVisibility(showBack ? VISIBLE : GONE);
        bd.shadow.setVisibility(hideShadow ? GONE : VISIBLE);
        if (!disableImmersion) {
            setStatusBarForImmersion();
        }
        ta.recycle();
    }

    public CommonTitleBar setTitle(String title) {
        bd.tvTitle.setText(title);
        return this;
    }

    public void setTitleBackground(Boolean isPlanCart) {
        @ColorRes
        int bgId = R.color.white;
        if (isPlanCart) {
            bgId = R.color.main_title_color;
        } else {
            bgId = R.color.white;
        }
        bd.rlTitle.setBackground(getContext().getResources().getDrawable(bgId));
    }

    public CommonTitleBar setTitleContent(View view) {
        FrameLayout titleContainer = bd.titleContainer;
        // Only one custom view is kept: earlier content is removed before the new view is added.
        titleContainer.removeAllViews();
        titleContainer.addView(view);
        return this;
    }

    public View getTitleContent() {
        FrameLayout titleContainer = bd.titleContainer;
        if (titleContainer.getChildCount() > 0) {
            return titleContainer.getChildAt(0);
        }
        return null;
    }

    public CommonTitleBar setOnBackClickListener(OnClickListener listener) {
        // Null is ignored, leaving the current listener in place, which is the default back action
        // unless it was replaced.
        if (listener != null) {
            bd.ivBack.setOnClickListener(listener);
        }
        return this;
    }

    public void setStatusBarForImmersion() {
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = getStatusBarHeight();
        }
        // Adds to the current top padding, so each call grows it by another status bar height.
        // With a 24px status bar and 0 padding, two calls give 48px.
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }


    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name, and 0 is returned when it
        // isn't found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Though declared last, this field initializer runs before the constructor body, so the field
     * is already set when initView attaches it.
     */
    private final OnClickListener defaultBackListener = (v) -> {
        Context ctx = getContext();
        // Only an Activity context can go back; in any other context the click does nothing.
        if (ctx instanceof Activity) {
            ((Activity) ctx).onBackPressed();
        }
    };
}
