/*
 * Fills in ItemSerialAttributeBinding by locating its eight views in an inflated
 * item_serial_attribute tree and keeping a dirty flag for the rebind cycle. The static table gives
 * each id a slot from 1 to 8, and mapBindings gathers the views into a nine-slot array with the
 * root LinearLayout at slot 0. The private constructor casts the slots into the superclass
 * parameters. No variables or watched fields exist, so each binding pass just clears the flag.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemSerialAttributeBindingImpl extends ItemSerialAttributeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order of these puts, not the alphabetical order of the superclass
        // parameters.
        sViewsWithIds.put(R.id.select_serial_type, 1);
        sViewsWithIds.put(R.id.edit_proper_item_serial_content, 2);
        sViewsWithIds.put(R.id.edit_proper_item_serial_trans_minus, 3);
        sViewsWithIds.put(R.id.edit_proper_item_serial_trans_value, 4);
        sViewsWithIds.put(R.id.edit_proper_item_serial_trans_plus, 5);
        sViewsWithIds.put(R.id.edit_proper_item_serial_length_minus, 6);
        sViewsWithIds.put(R.id.edit_proper_item_serial_length_value, 7);
        sViewsWithIds.put(R.id.edit_proper_item_serial_length_plus, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSerialAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = eight views with ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemSerialAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked mapping: content is bindings[2]; the length minus, plus and seek bar are 6, 8 and
        // 7; the trans ones are 3, 5 and 4; and selectSerialType is 1. Changing a put above
        // without changing this list hands the wrong view to a field or fails a cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[4]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
