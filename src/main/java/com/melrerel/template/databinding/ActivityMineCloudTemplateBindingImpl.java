/*
 * Links the cloud-template detail layout's views to the fields of ActivityMineCloudTemplateBinding
 * and drives a rebind cycle with nothing to bind. mapBindings fills a nine-slot array from the id
 * table. The private constructor takes views out of that array in the superclass's parameter
 * order. A dirty-flag word under the instance lock tracks whether a rebind is pending between
 * invalidateAll and executeBindings.
 */
package com.melrerel.template.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityMineCloudTemplateBindingImpl extends ActivityMineCloudTemplateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root LinearLayout takes slot 0, so the eight ids use slots 1 to 8 and mapBindings is
        // asked for 9 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ticket_img, 2);
        sViewsWithIds.put(R.id.v_print_area, 3);
        sViewsWithIds.put(R.id.tv_template_details_name, 4);
        sViewsWithIds.put(R.id.tv_template_details_size, 5);
        sViewsWithIds.put(R.id.preview_ll_del, 6);
        sViewsWithIds.put(R.id.preview_ll_share, 7);
        sViewsWithIds.put(R.id.preview_ll_down, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // all bits set until the first rebind
    private long mDirtyFlags = -1L;

    public ActivityMineCloudTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMineCloudTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three LinearLayouts are passed as slots 6, 8, 7 because the superclass wants del,
        // down, share, while the table numbers them del, share, down.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.melrerel.base.widgets.PrintAreaView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so that a lookup from that view finds it.
        setRootTag(root);
        // Sets the pending flag and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending; a single bit is enough since there
                // are no variables to track separately.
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
            // This layout has no variables, so any id is accepted and ignored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind only resets the flag; no view is changed.
            mDirtyFlags = 0;
        }
    }
}
