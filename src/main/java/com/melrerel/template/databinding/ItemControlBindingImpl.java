/*
 * Concrete binding for the item control layout. mapBindings walks the root once and fills a
 * six-slot array using the static id table, and the constructor hands the five mapped views to the
 * base class. The view in slot 1 is a RichEditText from the template package. The layout declares
 * no variables, so the dirty flag is the only state. invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it, each under the object's lock.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemControlBindingImpl extends ItemControlBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 5 index the bindings array; slot 0 is reserved for the root
        // LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rich_comment_content, 1);
        sViewsWithIds.put(R.id.edit_proper_item_text_content, 2);
        sViewsWithIds.put(R.id.iv_item_text_insert_text, 3);
        sViewsWithIds.put(R.id.iv_item_text_insert_serial, 4);
        sViewsWithIds.put(R.id.iv_item_text_insert_union, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: five mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. Slot 2 (the
        // EditText) comes first and slot 4 precedes slot 3, so reordering the table alone does not
        // change which field gets which view.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.melrerel.template.view.rich.RichEditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used during mapping; setRootTag then stores this binding on the root
        // instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones flag with 1 and schedules a rebind that only clears it.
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
        // There are no variables, so the id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings report false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
