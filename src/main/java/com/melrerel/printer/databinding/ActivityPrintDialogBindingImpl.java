/*
 * Connects the dialog binding to its views and turns setOnClick calls into listener assignments on
 * three buttons. mapBindings fills nine slots: the buttons come from slots 1 to 3 by their binding
 * tags, and the other views come by id. Two dirty bits track state: 0x1 marks a new listener and
 * 0x2 marks a full refresh. Each setter and invalidateAll sets a bit under the object's lock and
 * schedules executeBindings. executeBindings copies and clears the bits under that lock, then
 * writes to the views outside it.
 */
package com.melrerel.printer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.printer.BR;
import com.melrerel.printer.R;

public class ActivityPrintDialogBindingImpl extends ActivityPrintDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The three buttons carry @{onClick} and fill slots 1-3 through their binding tags; the
        // views below are found by id and follow them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 4);
        sViewsWithIds.put(R.id.tv_print_title, 5);
        sViewsWithIds.put(R.id.tv_help_msg, 6);
        sViewsWithIds.put(R.id.tv_print_status, 7);
        sViewsWithIds.put(R.id.ll_status_paused, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityPrintDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the three tagged buttons at 1 to 3 and the five ids at 4 to
        // 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityPrintDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map to the buttons as pause 1, cancel 2, continue 3. tvPauseBtn is the sixth
        // argument yet takes bindings[1], because the arguments follow the superclass parameter
        // order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clearing the tags removes the binding markers from the three buttons now that they are
        // held in fields.
        this.tvCancelBtn.setTag(null);
        this.tvContinueBtn.setTag(null);
        this.tvPauseBtn.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces the listener assignment on the first pass even if setOnClick was
                // never called. In that case the buttons get a null listener.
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
        // Only the onClick id is accepted, and any other id returns false. A non-null value of
        // another type fails at this cast with ClassCastException.
        if (BR.onClick == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // The 0x1 flag is ORed in rather than assigned, so a pending full refresh (0x2) is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners of the bindable property; requestRebind then
        // queues the view update.
        notifyPropertyChanged(BR.onClick);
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
        // The listener is read after the flags are cleared. A setOnClick racing with this line
        // sets 0x1 again, so the next pass applies any newer value.
        android.view.View.OnClickListener onClick = mOnClick;

        if ((dirtyFlags & 0x3L) != 0) {
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.tvCancelBtn.setOnClickListener(onClick);
            // Mask 0x3 accepts either bit. After setOnClick(l) the flags are 0x1, 0x1 & 0x3 is
            // non-zero, and all three buttons get l. The one listener therefore receives the
            // clicked view and has to branch on it to tell pause, cancel and continue apart.
            this.tvContinueBtn.setOnClickListener(onClick);
            this.tvPauseBtn.setOnClickListener(onClick);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
