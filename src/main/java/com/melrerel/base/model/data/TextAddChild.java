/*
 * Groups the views of one editable row bound to a Custom element: a checkbox, a delete label, a
 * root view and three layouts named after the three source kinds. Each inner holder, TacText,
 * TacSerial and TacUnion, keeps the widgets for one kind. It is created only by its init method,
 * and its getter returns null until then. The inner classes are non-static, so each holder is tied
 * to the TextAddChild that created it.
 */
package com.melrerel.base.model.data;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextAddChild {
    /**
     * The data element this row shows; the caller sets it, and it is never created here.
     */
    private Custom object;

    private CheckBox checkBox;
    private TextView tvDel;
    private View view;
    /**
     * Containers named after the three source kinds that Custom's from field tells apart; the
     * caller decides which ones get views.
     */
    private RelativeLayout rlText;
    private RelativeLayout rlSerial;
    private RelativeLayout rlUnion;

    private TacText tacText;
    private TacSerial tacSerial;
    private TacUnion tacUnion;

    public Custom getObject() {
        return object;
    }

    public void setObject(Custom object) {
        this.object = object;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public TextView getTvDel() {
        return tvDel;
    }

    public void setTvDel(TextView tvDel) {
        this.tvDel = tvDel;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public RelativeLayout getRlText() {
        return rlText;
    }

    public void setRlText(RelativeLayout rlText) {
        this.rlText = rlText;
    }

    public RelativeLayout getRlSerial() {
        return rlSerial;
    }

    public void setRlSerial(RelativeLayout rlSerial) {
        this.rlSerial = rlSerial;
    }

    public RelativeLayout getRlUnion() {
        return rlUnion;
    }

    public void setRlUnion(RelativeLayout rlUnion) {
        this.rlUnion = rlUnion;
    }

    public TacText getTacText() {
        return tacText;
    }

    /**
     * Each call replaces any earlier holder with a new, empty one, so views set on the old holder
     * are lost; the caller fills the returned instance.
     */
    public TacText initTacText() {
        tacText = new TacText();
        return tacText;
    }

    public TacSerial getTacSerial() {
        return tacSerial;
    }

    /**
     * Like initTacText: each call discards the previous serial holder.
     */
    public TacSerial initTacSerial() {
        tacSerial = new TacSerial();
        return tacSerial;
    }

    public TacUnion getTacUnion() {
        return tacUnion;
    }

    /**
     * Like initTacText: each call discards the previous union holder.
     */
    public TacUnion initTacUnion() {
        tacUnion = new TacUnion();
        return tacUnion;
    }


    /**
     * editText is typed as TextView, so any TextView subclass, EditText included, can be stored.
     */
    public class TacText {
        private TextView editText;
        private ImageView imageView;

        public TextView getEditText() {
            return editText;
        }

        public void setEditText(TextView editText) {
            this.editText = editText;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Holds an editable field and two labels for a serial row; all start null until set.
     */
    public class TacSerial {
        private EditText editText;
        private TextView tvEdit;
        private TextView tvTips;

        public EditText getEditText() {
            return editText;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public TextView getTvEdit() {
            return tvEdit;
        }

        public void setTvEdit(TextView tvEdit) {
            this.tvEdit = tvEdit;
        }

        public TextView getTvTips() {
            return tvTips;
        }

        public void setTvTips(TextView tvTips) {
            this.tvTips = tvTips;
        }

    }

    /**
     * Holds an editable field and one label for a union row.
     */
    public class TacUnion {
        private EditText editText;
        private TextView textView;

        public EditText getEditText() {
            return editText;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }


}
