/*
 * Fills the abstract print settings binding by walking the inflated tree once, and then holds no
 * data of its own. The public constructor calls mapBindings, which places each view whose id
 * appears in sViewsWithIds into the array slot given there. The private constructor then casts
 * those slots into the superclass fields in parameter order. Because the layout has no variables
 * or expressions, the dirty-flag bookkeeping only records that a rebind was requested, and
 * executeBindings clears the flags without touching any view.
 */
package com.melrerel.printer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.printer.R;

public class ActivityPrintBindingImpl extends ActivityPrintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view carries an expression, so every child is found by id. Slot 0 is the root, so
        // mapBindings gets 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_view, 1);
        sViewsWithIds.put(R.id.fl_device, 2);
        sViewsWithIds.put(R.id.tv_printer_name, 3);
        sViewsWithIds.put(R.id.tv_printer_model, 4);
        sViewsWithIds.put(R.id.amount_copies_view, 5);
        sViewsWithIds.put(R.id.fl_print_range, 6);
        sViewsWithIds.put(R.id.et_range_min, 7);
        sViewsWithIds.put(R.id.et_range_max, 8);
        sViewsWithIds.put(R.id.single_select_view_orientation, 9);
        sViewsWithIds.put(R.id.single_select_view_type, 10);
        sViewsWithIds.put(R.id.ll_print_quality, 11);
        sViewsWithIds.put(R.id.single_select_view_print_quality, 12);
        sViewsWithIds.put(R.id.ll_print_blackening, 13);
        sViewsWithIds.put(R.id.btn_print, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityPrintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs inside the this(...) call because Java needs that call first and the
        // views must exist before super can receive them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityPrintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that sViewsWithIds assigned to that view's id. For example,
        // btnPrint comes from slot 14 because R.id.btn_print maps to 14. The arguments follow the
        // superclass constructor's parameter order, not the slot numbers.
        super(bindingComponent, root, 0
            , (com.melrerel.base.widgets.AmountView) bindings[5]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (com.melrerel.base.widgets.PrintPreview) bindings[1]
            , (com.melrerel.base.widgets.SingleSelectView) bindings[9]
            , (com.melrerel.base.widgets.SingleSelectView) bindings[12]
            , (com.melrerel.base.widgets.SingleSelectView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 holds the root LinearLayout. Clearing its tag removes the marker mapBindings
        // read, and setRootTag stores this binding on the root so it can be found from the view
        // later.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag and stands for a full refresh. Setting it makes
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for a later frame rather than running it now.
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
            // No variables exist, so nothing is stored and every id is reported as handled.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // There are no observed fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the same lock the writers use, so a flag set
            // concurrently is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
