/*
 * Connects the network template detail layout's views to the fields of
 * ActivityNetTemplateDetailBinding and runs a rebind cycle with nothing to bind. mapBindings
 * collects the views named in the id table into an eight-slot array. The private constructor
 * forwards them in the superclass's parameter order. An instance-locked dirty-flag word marks a
 * pending rebind from invalidateAll until executeBindings clears it.
 */
package com.melrerel.template.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityNetTemplateDetailBindingImpl extends ActivityNetTemplateDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root LinearLayout, and the seven ids take slots 1 to 7, giving the size
        // 8 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ticket_img, 2);
        sViewsWithIds.put(R.id.v_print_area, 3);
        sViewsWithIds.put(R.id.tv_template_details_name, 4);
        sViewsWithIds.put(R.id.tv_template_details_size, 5);
        sViewsWithIds.put(R.id.preview_ll_share, 6);
        sViewsWithIds.put(R.id.preview_ll_down, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // all bits set until the first rebind
    private long mDirtyFlags = -1L;

    public ActivityNetTemplateDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityNetTemplateDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (preview_ll_down) comes first and slot 6 (preview_ll_share) second, because the
        // superclass lists down before share while the table numbers share first.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.melrerel.base.widgets.PrintAreaView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so that later lookups from that view return it.
        setRootTag(root);
        // Marks a pending rebind and schedules it, so that hasPendingBindings is true until
        // executeBindings runs.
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
            // There are no variables in this layout, so the value is not kept and true is returned
            // for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, as no expressions exist.
            mDirtyFlags = 0;
        }
    }
}
