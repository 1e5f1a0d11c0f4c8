/*
 * Concrete binding for activity_device_connect, a layout with no variables or expressions.
 * mapBindings fills eleven slots, the root and ten views, and the constructor hands ten of them to
 * the parent. invalidateAll sets one dirty flag and requests a rebind; executeBindings clears it
 * under the lock that hasPendingBindings also takes.
 */
package com.melrerel.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.R;

public class ActivityDeviceConnectBindingImpl extends ActivityDeviceConnectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids get slots 1 to 10 and slot 0 is the root LinearLayout, which is why 11 slots are
        // requested from mapBindings below.
        sViewsWithIds.put(R.id.common_title, 1);
        sViewsWithIds.put(R.id.cv_change_serial, 2);
        sViewsWithIds.put(R.id.iv_serial_image, 3);
        sViewsWithIds.put(R.id.tv_select_serial, 4);
        sViewsWithIds.put(R.id.tv_device_connected, 5);
        sViewsWithIds.put(R.id.ib_disconnect, 6);
        sViewsWithIds.put(R.id.ib_discover, 7);
        sViewsWithIds.put(R.id.progress_discover, 8);
        sViewsWithIds.put(R.id.rv_device, 9);
        sViewsWithIds.put(R.id.btn_scan, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceConnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's alphabetical parameter order, not slot order: btnScan, the
        // first argument, comes from slot 10, and commonTitle, the second, from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[10]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag stores this binding on the root
        // view, so it can be found from that view later.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The layout declares no variables, so any id is refused with false.
            variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and reset to zero; with no bound expressions, no view is
            // updated.
            mDirtyFlags = 0;
        }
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
