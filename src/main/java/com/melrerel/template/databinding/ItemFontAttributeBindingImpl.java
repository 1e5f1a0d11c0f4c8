/*
 * Concrete binding for item_font_attribute. mapBindings fills a fourteen-slot array from the
 * static id table, with slot 0 holding the root LinearLayout. The constructor forwards slots 1 to
 * 13 to the base class, and afterwards the only state is a dirty flag guarded by the object's
 * lock. There are no variables or expressions, so executeBindings never writes to a view.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemFontAttributeBindingImpl extends ItemFontAttributeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each minus, value and plus triple takes consecutive slots: font size uses 1 to 3, font
        // space 4 to 6 and line space 7 to 9. The CheckBoxes take 10 to 12 and the SelectImage
        // takes 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_proper_item_font_size_minus, 1);
        sViewsWithIds.put(R.id.edit_proper_item_font_size_value, 2);
        sViewsWithIds.put(R.id.edit_proper_item_font_size_plus, 3);
        sViewsWithIds.put(R.id.edit_proper_item_font_space_minus, 4);
        sViewsWithIds.put(R.id.edit_proper_item_font_space_value, 5);
        sViewsWithIds.put(R.id.edit_proper_item_font_space_plus, 6);
        sViewsWithIds.put(R.id.edit_proper_item_line_space_minus, 7);
        sViewsWithIds.put(R.id.edit_proper_item_line_space_value, 8);
        sViewsWithIds.put(R.id.edit_proper_item_line_space_plus, 9);
        sViewsWithIds.put(R.id.radio_proper_item_font_style_bold, 10);
        sViewsWithIds.put(R.id.radio_proper_item_font_style_italic, 11);
        sViewsWithIds.put(R.id.radio_proper_item_font_style_underlined, 12);
        sViewsWithIds.put(R.id.select_font_text_layout, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemFontAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: thirteen mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemFontAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Within each triple the order is 1, 3, 2 (minus, plus, value) because the base
        // constructor lists fields alphabetically. For example, slot 2, the font size seek bar, is
        // the third argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's mapping tag; setRootTag then records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the initial all-ones flag with 1 and schedules a rebind that only clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has run after the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables: the arguments are ignored and true is returned.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable ever reports a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps hasPendingBindings consistent with an invalidateAll
            // running on another thread.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
