/*
 * Concrete binding for fragment_public_template_list. Four view ids map to slots 1 to 4 of a
 * five-slot array that ViewDataBinding.mapBindings fills from the inflated tree, with the root
 * ConstraintLayout in slot 0. The constructor casts the slots into the base fields, clears the
 * root's tag and records this binding on the root. No variables or observables exist, so the dirty
 * flag only records whether a pass is pending.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class FragmentPublicTemplateListBindingImpl extends FragmentPublicTemplateListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here set the indices the constructor reads; lv_net_module_type goes to
        // slot 1, which becomes lvNetModuleType.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lv_net_module_type, 1);
        sViewsWithIds.put(R.id.refresh_srl, 2);
        sViewsWithIds.put(R.id.rv_template, 3);
        sViewsWithIds.put(R.id.tv_empty, 4);
    }
    /**
     * Root view from slot 0, kept only to clear its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPublicTemplateListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPublicTemplateListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In this class the slot order matches the base parameter order, from 1 to 4.
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (com.melrerel.base.widgets.EmptyRecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the plain tag from the root before setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first pass, which only clears it.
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
        // Nonzero flags mean a pass is pending; this stays true from construction until
        // executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set but keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No change to any observable marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flag under the lock; no expressions are evaluated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
