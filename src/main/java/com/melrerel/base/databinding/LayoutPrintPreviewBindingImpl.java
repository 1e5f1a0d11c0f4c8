/*
 * Builds the print-preview binding from an inflated tree. The public constructor collects the
 * tagged views into an 8-slot array through mapBindings, and the private constructor casts the
 * slots and hands them to LayoutPrintPreviewBinding. A dirty flag, guarded by this object's lock,
 * records whether a rebind is due. The layout has no variables or observed fields, so
 * executeBindings only clears that flag.
 */
package com.melrerel.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerel.base.R;

public class LayoutPrintPreviewBindingImpl extends LayoutPrintPreviewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root FrameLayout, and the seven ids take slots 1 to 7, which gives the 8
        // passed to mapBindings. For example fl_label_layer sits in slot 4 and becomes
        // flLabelLayer.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_paper_parent_layer, 1);
        sViewsWithIds.put(R.id.ll_paper_layer, 2);
        sViewsWithIds.put(R.id.v_top_black_label, 3);
        sViewsWithIds.put(R.id.fl_label_layer, 4);
        sViewsWithIds.put(R.id.iv, 5);
        sViewsWithIds.put(R.id.view_area, 6);
        sViewsWithIds.put(R.id.v_bottom_black_label, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutPrintPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutPrintPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, which takes the slots as 4, 1, 5, 2, 7,
        // 3, 6.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[3]
            , (com.melrerel.base.widgets.PrintAreaView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting one bit is enough for hasPendingBindings to report true until
                // executeBindings runs.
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
        switch (localFieldId) {
        }
        // With no observed fields, no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
