/*
 * Concrete binding for fragment_excel_load. A static table assigns six view ids to slots 1 to 6,
 * and ViewDataBinding.mapBindings fills a seven-slot array by walking the inflated tree, with the
 * root in slot 0. The private constructor casts the slots into the base fields and keeps the root
 * LinearLayout privately. No variables are bound, so the dirty flag only records whether a binding
 * pass is pending, and executeBindings clears it.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class FragmentExcelLoadBindingImpl extends FragmentExcelLoadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id-to-slot map: for example, excel_srl_load maps to slot 1, and bindings[1] is then
        // cast to SwipeRefreshLayout and passed as excelSrlLoad.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.excel_srl_load, 1);
        sViewsWithIds.put(R.id.excel_rv_load, 2);
        sViewsWithIds.put(R.id.excel_load_scroll_view, 3);
        sViewsWithIds.put(R.id.image_excel_load, 4);
        sViewsWithIds.put(R.id.execl_ll_bottom, 5);
        sViewsWithIds.put(R.id.excel_tv_import, 6);
    }
    /**
     * Root of the layout, taken from slot 0; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentExcelLoadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: one for the root and six for the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's order, so slot 3 (the scroll view) comes first even
     * though slot 1 was mapped first.
     */
    private FragmentExcelLoadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag stores this binding on the same view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the dirty bit set and schedules a pass that only clears it.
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
        // Any nonzero flag means a pass is pending; the lock pairs with the writes in
        // invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so this returns false for every change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag to 0 is the whole pass; no views are updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
