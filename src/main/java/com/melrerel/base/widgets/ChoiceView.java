/*
 * A checkable row showing an icon and an optional label, whose icon, background and label color
 * follow a checked flag. Construction inflates the layout and binds the two child views. It then
 * reads the checked and unchecked drawables, the initial state and the label text from XML
 * attributes. setChecked stores the flag and calls toggle, which applies the matching drawable,
 * background and text color; backgroundType only affects the checked background.
 */
package com.melrerel.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerel.base.R;
import com.melrerel.base.utils.ImageLoader;

/**
 * 自定义多选，单选 UI
 */
public class ChoiceView extends LinearLayout {
    // image
    private ImageView image;
    // 文本
    private TextView text;

    /**
     * Label text from the checked_text attribute; when it is empty the label is hidden rather than
     * shown blank.
     */
    private String vale;

    private boolean isChecked;
    private Drawable mCheckedTrueDrawable;
    private Drawable mCheckedFalseDrawable;
    /**
     * A value of 1 selects the white background when checked; any other value selects the div
     * background.
     */
    private int backgroundType = 0;
    private Context mContext;

    public ChoiceView(Context context) {
        this(context, null);
    }

    // xml 方式用
    public ChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 自定义布局引用
        setBackground(getContext().getDrawable(R.drawable.amount_view_bg));
        LayoutInflater.from(context).inflate(R.layout.item_choice_view, this);
        mContext = context;
        setLayout();
        getImage(context, attrs);

    }

    /**
     * Unlike the two-argument constructor, it sets no initial background, but toggle still assigns
     * one during construction.
     */
    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_choice_view, this);
        mContext = context;
        setLayout();
        getImage(context, attrs);
    }

    private void setLayout() {
        text = findViewById(R.id.choice_text);
        image = findViewById(R.id.choice_image);
    }

    private void getImage(Context context, AttributeSet attrs) {
        /**
         * 从attr.xml中的declare-styleable节点获取属性值
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChoiceImageView);
        mCheckedTrueDrawable = typedArray.getDrawable(R.styleable.ChoiceImageView_src_checked_true);
        mCheckedFalseDrawable = typedArray.getDrawable(R.styleable.ChoiceImageView_src_checked_false);
        isChecked = typedArray.getBoolean(R.styleable.ChoiceImageView_checked, false);
        vale = typedArray.getString(R.styleable.ChoiceImageView_checked_text);
        // Runs toggle, which already loads the matching drawable; the null-guarded loads below
        // repeat that for the same state.
        setChecked(isChecked);
        if (this.mCheckedTrueDrawable != null && isChecked) {
            setImageDrawable(context, this.mCheckedTrueDrawable);
        }
        if (this.mCheckedFalseDrawable != null && !isChecked) {
            setImageDrawable(context, this.mCheckedFalseDrawable);
        }
        typedArray.recycle();
        //判空设置文字
        if (TextUtils.isEmpty(vale)) {
            text.setVisibility(GONE);
        } else {
            text.setText(vale);
        }
    }


    /**
     * set the image content
     *
     * @param resId the drawable to show
     */
    public void setImageDrawable(Context ctx, Drawable resId) {
        // Loads through ImageLoader into the bound image view, using the given context rather than
        // mContext.
        ImageLoader.loadImage(ctx, resId, image);
    }

    public void setChecked(boolean value) {
        isChecked = value;
        toggle();
    }

    /**
     * Only stored; it takes effect on the next setChecked call because nothing is redrawn here.
     */
    public void setBackgroundType(int type) {
        backgroundType = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Does not flip the flag; it only renders the current isChecked value.
     */
    private void toggle() {
        if (this.isChecked()) {
            setImageDrawable(mContext, mCheckedTrueDrawable);
            if (backgroundType == 1) {
                setBackground(getContext().getDrawable(R.drawable.amount_view_white));
            } else {
                setBackground(getContext().getDrawable(R.drawable.amount_view_div));
            }
            text.setTextColor(getContext().getResources().getColor(R.color.main_title_color));
        } else {
            setImageDrawable(mContext, mCheckedFalseDrawable);
            setBackground(getContext().getDrawable(R.drawable.amount_view_white));
            text.setTextColor(getContext().getResources().getColor(R.color.headline));
        }
    }
}
