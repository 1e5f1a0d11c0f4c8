/*
 * Builds the activity_template_set binding. Nine view ids are mapped to slots 1 to 9 of a ten-slot
 * array, slot 0 holds the root LinearLayout, and the cast views are passed to
 * ActivityTemplateSetBinding's constructor. With no variables or expressions, its rebind cycle
 * only sets and clears a single dirty bit.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityTemplateSetBindingImpl extends ActivityTemplateSetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The indexes must stay unique and below 10, the slot count passed to mapBindings, because
     * slot 0 is reserved for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.preview_view, 2);
        sViewsWithIds.put(R.id.fl_device, 3);
        sViewsWithIds.put(R.id.tv_printer_model, 4);
        sViewsWithIds.put(R.id.tv_printer_name, 5);
        sViewsWithIds.put(R.id.edit_template_name, 6);
        sViewsWithIds.put(R.id.edit_template_width, 7);
        sViewsWithIds.put(R.id.edit_template_height, 8);
        sViewsWithIds.put(R.id.single_select_view_type, 9);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTemplateSetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, so bindings[8],
        // edit_template_height, comes first. A cast that does not match the layout's view class
        // throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[8]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[7]
                , (android.widget.FrameLayout) bindings[3]
                , (com.melrerel.base.widgets.PrintPreview) bindings[2]
                , (com.melrerel.base.widgets.SingleSelectView) bindings[9]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be found from that view after the
        // root's tag is cleared.
        setRootTag(root);
        // Requests the first rebind, which only clears the dirty flag because there is nothing to
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because no variable changes need their own flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings has reset the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is reported as set and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change can never request a rebind.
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
