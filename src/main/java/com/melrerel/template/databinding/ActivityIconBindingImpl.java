/*
 * Connects the views of the icon screen layout to typed fields for ActivityIconBinding and runs a
 * rebind cycle that has no data to bind, because the layout declares no variables. The static
 * table tells mapBindings which view ids to collect and the array slot for each. The private
 * constructor then passes those slots to the superclass in the superclass's parameter order. A
 * dirty-flag word, guarded by the instance lock, records whether a rebind is pending:
 * invalidateAll sets it and schedules executeBindings, which clears it.
 */
package com.melrerel.template.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityIconBindingImpl extends ActivityIconBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot in the array that mapBindings returns. Slot 0 is kept for the
        // root ConstraintLayout, so the nine ids fill slots 1 through 9 and the array size passed
        // below is 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ico_rg, 2);
        sViewsWithIds.put(R.id.ico_rb_all, 3);
        sViewsWithIds.put(R.id.ico_rb_pack, 4);
        sViewsWithIds.put(R.id.ico_rb_attestation, 5);
        sViewsWithIds.put(R.id.ico_rb_parcel, 6);
        sViewsWithIds.put(R.id.ico_rb_wash, 7);
        sViewsWithIds.put(R.id.ico_rv, 8);
        sViewsWithIds.put(R.id.ico_tv_upload, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // all bits set until the first rebind
    private long mDirtyFlags = -1L;

    public ActivityIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The ten-slot array must be built before the private constructor runs, which is why it is
        // computed inline in the this(...) call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first RadioButton
        // comes from slot 3 (ico_rb_all) and the second from slot 5 (ico_rb_attestation). The
        // local field count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later lookups from that view return it.
        setRootTag(root);
        // Sets the flag to 1 and queues the first executeBindings pass, so hasPendingBindings
        // reports true until that pass runs.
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
            // No variables exist for this layout, so nothing is stored and every variable id is
            // reported as accepted.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables or expressions, clearing the flag under the lock is the whole
            // rebind.
            mDirtyFlags = 0;
        }
    }
}
