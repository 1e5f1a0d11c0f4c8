/*
 * Concrete binding for layout_template_item with a ConstraintLayout root. The static table numbers
 * six views from slot 1 (fl_img) to slot 6 (iv_icon), and mapBindings fills a seven-element array
 * with the root in slot 0. The constructor then picks the slots out in the parent's parameter
 * order. The layout has no variables or observed fields, so the dirty flag only records whether an
 * executeBindings pass is pending.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerel.template.R;

public class LayoutTemplateItemBindingImpl extends LayoutTemplateItemBinding   {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_img, 1);
        sViewsWithIds.put(R.id.ticket_img, 2);
        sViewsWithIds.put(R.id.v_print_area, 3);
        sViewsWithIds.put(R.id.ticket_bottom_name, 4);
        sViewsWithIds.put(R.id.ticket_bottom_size, 5);
        // iv_icon holds the highest slot, 6, so mapBindings must be given a size of at least 7.
        sViewsWithIds.put(R.id.iv_icon, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutTemplateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutTemplateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects flImg, ivIcon, name, size, ticketImg, vPrintArea, so the slots are
        // read as 1, 6, 4, 5, 2, 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.melrerel.base.widgets.PrintAreaView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root is found by its tag, so the tag is cleared once it is found; setRootTag then
        // links the view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer value with 1 and schedules executeBindings, which
        // later resets the value to 0.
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
        // Accepts any id and value without storing either, since this layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is ever registered and no change can mark
        // the binding dirty.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
