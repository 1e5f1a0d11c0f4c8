/*
 * Fills in ItemLineAttributeBinding by finding its views in an inflated item_line_attribute tree
 * and keeping a dirty flag for the rebind cycle. A static table gives each view id a slot, and
 * mapBindings collects the views into a five-slot array with the root LinearLayout at slot 0. The
 * constructor then hands the slots to the superclass. No variables or observed fields are kept, so
 * executeBindings only clears the flag that invalidateAll sets.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ItemLineAttributeBindingImpl extends ItemLineAttributeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes the private constructor reads; slot 0 belongs
        // to the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_proper_item_line_width_minus, 1);
        sViewsWithIds.put(R.id.edit_proper_item_line_width_value, 2);
        sViewsWithIds.put(R.id.edit_proper_item_line_width_plus, 3);
        sViewsWithIds.put(R.id.select_line_image, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemLineAttributeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5 is four views with ids plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLineAttributeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the minus TextView is
        // slot 1, the plus TextView slot 3 and the seek bar slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.melrerel.base.widgets.CustomSeekBar) bindings[2]
            , (com.melrerel.template.view.attribute.SelectImage) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root so a later
        // lookup on that view returns this instance.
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

    /**
     * Accepts any variable id and stores nothing, returning true every time.
     */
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
