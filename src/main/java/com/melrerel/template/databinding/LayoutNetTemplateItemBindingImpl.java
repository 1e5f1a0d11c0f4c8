/*
 * Concrete binding for layout_net_template_item with a LinearLayout root. The static table assigns
 * slots 1 to 4 to the image, print area, name and size views. mapBindings fills a five-element
 * array with the root in slot 0, and the constructor reorders the slots into the parent's
 * parameter order. There are no variables, so the single dirty bit only tracks whether an
 * executeBindings pass is pending.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerel.template.R;

public class LayoutNetTemplateItemBindingImpl extends LayoutNetTemplateItemBinding   {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each slot must stay below the array size of 5 and must match the index the constructor
        // reads for that view.
        sViewsWithIds.put(R.id.ticket_img, 1);
        sViewsWithIds.put(R.id.v_print_area, 2);
        sViewsWithIds.put(R.id.ticket_bottom_name, 3);
        sViewsWithIds.put(R.id.ticket_bottom_size, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutNetTemplateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 is one more than the highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutNetTemplateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 3, 4, 1, 2 because the parent takes name, size, image, print area,
        // while the table numbers them image, print area, name, size.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.melrerel.base.widgets.PrintAreaView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is found by its tag, so the tag is cleared once it is found; setRootTag then
        // links the view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 1 set, so hasPendingBindings returns true until the scheduled rebind runs.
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
    protected void executeBindings() {
        // No view is updated here; clearing the flag under the lock keeps hasPendingBindings
        // consistent across threads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
