/*
 * A checkable tile made of an image and an optional caption. Its background, image and caption
 * colour switch between two configured sets when its checked state changes. The AttributeSet
 * constructor inflates the layout into itself, finds the caption and image, and hides the caption.
 * It then reads the two image drawables and the initial checked flag from XML and applies them
 * through setChecked. The plain setters only store a drawable or colour, and nothing is redrawn
 * until setChecked runs toggle again, so callers set the looks first and then the state.
 */
package com.melrerel.template.view.attribute;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerel.base.R;
import com.melrerel.base.utils.ImageLoader;

public class ChoiceImageView extends LinearLayout {

    /**
     * Values for backgroundType; in the shown code only bgCenter changes anything, and only inside
     * setBackgroundType.
     */
    public static int bgLeft = 0;
    public static int bgRight = 1;
    public static int bgCenter = 2;
    public static int bgOther = 3;

    private Context mContext;
    private TextView text;
    private ImageView image;
    private Drawable mCheckedTrueDrawable;
    private Drawable mCheckedFalseDrawable;
    private boolean isChecked;
    private int textColorTrue;
    private int textColorFalse;
    private int backgroundType = bgCenter;
    private Drawable backgroundNo;
    private Drawable backgroundYes;


    /**
     * Stores the context without inflating the layout or reading any attributes.
     */
    public ChoiceImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.item_choice_view, this);
        mContext = context;
        setLayout();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ChoiceImageView);
        mCheckedTrueDrawable = a.getDrawable(R.styleable.ChoiceImageView_src_checked_true);
        mCheckedFalseDrawable = a.getDrawable(R.styleable.ChoiceImageView_src_checked_false);
        // Defaults to unchecked when the attribute is absent; the colours are still 0 and the
        // backgrounds null here, so this first toggle clears the background and sets the caption
        // colour to 0, which is fully transparent.
        isChecked = a.getBoolean(R.styleable.ChoiceImageView_checked, false);
        setChecked(isChecked);
        a.recycle();
    }

    public ChoiceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void setLayout() {
        text = (TextView) this
                .findViewById(R.id.choice_text);
        image = (ImageView) this
                .findViewById(R.id.choice_image);
        text.setVisibility(GONE);

    }

    public void setmCheckedFalseDrawable(Drawable mCheckedFalseDrawable) {
        this.mCheckedFalseDrawable = mCheckedFalseDrawable;
    }

    public void setmCheckedTrueDrawable(Drawable mCheckedTrueDrawable) {
        this.mCheckedTrueDrawable = mCheckedTrueDrawable;
    }

    public void setText(String string) {
        text.setText(string);
    }

    public void setTextShow(boolean show) {
        if (show) {
            text.setVisibility(VISIBLE);
        } else {
            text.setVisibility(GONE);
        }
    }

    public void setImageShow(boolean show) {
        if (show) {
            image.setVisibility(VISIBLE);
        } else {
            image.setVisibility(GONE);
        }
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }

    /**
     * A null drawable returns early and leaves the current image in place; e.g. with only
     * src_checked_true set, unchecking keeps showing the checked image.
     */
    public void setImageDrawable(Context context, Drawable id) {
        if (id == null) {
            return;
        }

        ImageLoader.loadImage(context, id, image);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        toggle();
    }

    /**
     * Switching to bgCenter drops both stored backgrounds, so the next toggle sets no background;
     * other types keep whatever setBackgroundNo and setBackgroundYes stored.
     */
    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
        if (backgroundType == bgCenter) {
            backgroundNo = null;
            backgroundYes = null;
        }
    }

    public void setBackgroundNo(Drawable backgroundNo) {
        this.backgroundNo = backgroundNo;
    }

    public void setBackgroundYes(Drawable backgroundYes) {
        this.backgroundYes = backgroundYes;
    }

    public void setTextColorTrue(int textColorTrue) {
        this.textColorTrue = textColorTrue;
    }

    public void setTextColorFalse(int textColorFalse) {
        this.textColorFalse = textColorFalse;
    }

    public void setTextColor(int textColor) {
        text.setTextColor(textColor);
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Applies the state held in isChecked: the matching background, the matching image through
     * ImageLoader, and the matching caption colour.
     */
    private void toggle() {
        if (isChecked()) {
            setBackground(backgroundYes);
            setImageDrawable(mContext, mCheckedTrueDrawable);
            setTextColor(textColorTrue);
        } else {
            setBackground(backgroundNo);
            setImageDrawable(mContext, mCheckedFalseDrawable);
            setTextColor(textColorFalse);
        }

    }


}
