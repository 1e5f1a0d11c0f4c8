/*
 * Builds the activity_template_union binding. Six view ids are mapped to slots 1 to 6 of a
 * seven-slot array, slot 0 holds the root ConstraintLayout, and the cast views are handed to
 * ActivityTemplateUnionBinding's constructor. The rebind cycle only sets and clears one dirty bit,
 * because the layout has no variables or expressions.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityTemplateUnionBindingImpl extends ActivityTemplateUnionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The indexes must stay unique and under 7, the slot count given to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.union_cv_parent, 2);
        sViewsWithIds.put(R.id.union_ll_bottom, 3);
        sViewsWithIds.put(R.id.img_ok, 4);
        sViewsWithIds.put(R.id.union_tv_ok, 5);
        sViewsWithIds.put(R.id.union_tv_content, 6);
    }
    // views
    private final ConstraintLayout mboundView0;

    public ActivityTemplateUnionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateUnionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, so bindings[4], img_ok, comes first. A
        // mismatched cast throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (com.melrerel.template.view.CustomParentNoScrollView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Unlike the other two screens, the root here is a ConstraintLayout, and the cast must
        // match it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only clears the flag.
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
        // Reports true until executeBindings resets the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so any id is accepted without being stored.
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
