/*
 * Concrete row binding that copies a BluetoothDevice's name and address into two TextViews.
 * setDevice stores the device, sets dirty bit 0x1L, notifies observers and requests a rebind;
 * invalidateAll instead sets bit 0x2L. On the next pass, executeBindings snapshots and clears the
 * flags under the lock. It reads name and address only when either bit is set and the device is
 * non-null, then writes both texts, so a null device produces empty texts. mDirtyFlags is the one
 * piece of state these methods share.
 */
package com.melrerel.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.BR;
import com.melrerel.device.R;

public class BluetoothPairedlistviewItemBindingImpl extends BluetoothPairedlistviewItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the image has an id here. The two TextViews in slots 1 and 2 are found by
        // mapBindings without one and are kept as private fields below.
        sViewsWithIds.put(R.id.lvitem_image_first, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public BluetoothPairedlistviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, the two texts and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BluetoothPairedlistviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is lvitem_image_first, per the table above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears each layout tag before the binding records itself on root.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the first pass already fills both texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the whole-layout bit. It replaces the all-ones starting value and still
                // matches the 0x3L test in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Accepts only the device id. The cast throws ClassCastException if that id comes with an
        // object that is not a BluetoothDevice.
        if (BR.device == variableId) {
            setDevice((android.bluetooth.BluetoothDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable android.bluetooth.BluetoothDevice Device) {
        this.mDevice = Device;
        synchronized(this) {
            // OR keeps any pending whole-layout bit, so one pass after both invalidateAll and
            // setDevice covers both.
            mDirtyFlags |= 0x1L;
        }
        // Observers hear about the new device at once; the views catch up on the next scheduled
        // pass.
        notifyPropertyChanged(BR.device);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        // mDevice is read after the flags are cleared. A setDevice that races with this pass sets
        // its bit again and gets a pass of its own.
        android.bluetooth.BluetoothDevice device = mDevice;
        java.lang.String deviceName = null;
        java.lang.String deviceAddress = null;

        // 0x3L covers both the device bit and the whole-layout bit. Flags of 0x1 or 0x2 both enter
        // this branch; with flags 0 nothing is read or written.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null device leaves both strings null. On recent Android versions, getName
                // requires the BLUETOOTH_CONNECT permission, and without it the call can throw
                // SecurityException during binding.
                if (device != null) {
                    // read device.getName()
                    deviceName = device.getName();
                    // read device.getAddress()
                    deviceAddress = device.getAddress();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, deviceName);
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so an unchanged device causes no relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, deviceAddress);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): device
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
