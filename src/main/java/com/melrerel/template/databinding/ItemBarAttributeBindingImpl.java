/*
 * Concrete binding for item_bar_attribute. Three view ids map to slots 1 to 3, and
 * ViewDataBinding.mapBindings fills a four-slot array from the tree, with the root LinearLayout in
 * slot 0. The constructor casts each slot into the base fields and records the binding on the
 * root. No variables are bound, so the dirty flag only records whether a pass is pending.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemBarAttributeBindingImpl extends ItemBarAttributeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds select_bar_type, which the constructor passes as the second base argument
        // because the base lists rlBarCordType first.
        sViewsWithIds.put(R.id.select_bar_type, 1);
        sViewsWithIds.put(R.id.rl_bar_cord_type, 2);
        sViewsWithIds.put(R.id.text_bar_cord_type, 3);
    }
    /**
     * Root LinearLayout from slot 0, kept only to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemBarAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBarAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order is slot 2 (RelativeLayout), then slot 1 (SelectImage), then slot 3
        // (TextView).
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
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
        // True while mDirtyFlags is nonzero, meaning from construction until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched, so nothing marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag reset happens here; no views change.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
