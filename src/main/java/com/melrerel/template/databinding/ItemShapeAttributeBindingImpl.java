/*
 * Completes ItemShapeAttributeBinding by finding its nine views in an inflated
 * item_shape_attribute tree and tracking a pending-rebind flag. The static id table assigns slots
 * 1 to 9, and mapBindings collects a ten-slot array whose slot 0 is the root LinearLayout. The
 * private constructor casts each slot into the superclass parameters. With no variables or
 * observed fields, invalidateAll sets the flag, hasPendingBindings reads it and executeBindings
 * clears it.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemShapeAttributeBindingImpl extends ItemShapeAttributeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the order of these puts; select_line_image comes last at 9, though its
        // superclass parameter is seventh.
        sViewsWithIds.put(R.id.select_shape_image, 1);
        sViewsWithIds.put(R.id.checkbox_is_fill, 2);
        sViewsWithIds.put(R.id.text_shape_stroke_width, 3);
        sViewsWithIds.put(R.id.ll_shape_stroke_width, 4);
        sViewsWithIds.put(R.id.edit_proper_item_shape_width_minus, 5);
        sViewsWithIds.put(R.id.edit_proper_item_shape_width_value, 6);
        sViewsWithIds.put(R.id.edit_proper_item_shape_width_plus, 7);
        sViewsWithIds.put(R.id.rg_shape_line_style, 8);
        sViewsWithIds.put(R.id.select_line_image, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemShapeAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 = nine views with ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemShapeAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: checkboxIsFill is bindings[2]; the width minus, seek bar and plus are 5, 6 and
        // 7; llShapeStrokeWidth is 4, rgShapeLineStyle 8, selectLineImage 9, selectShapeImage 1
        // and textShapeStrokeWidth 3. Slots 1 and 9 are both SelectImage, so swapping them still
        // compiles and casts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[9]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[1]
            , (android.widget.TextView) bindings[3]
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
