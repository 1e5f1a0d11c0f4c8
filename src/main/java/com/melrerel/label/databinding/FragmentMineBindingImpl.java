/*
 * Binds the fragment_mine layout and pushes one OnClickListener to seven views: six FrameLayout
 * rows and the LinearLayout id row. The constructor maps an eleven-slot view array, passes ten
 * views up to FragmentMineBinding and marks everything dirty. setClickHandler, called directly or
 * through setVariable with BR.clickHandler, stores the listener, sets flag 0x1 and schedules a
 * rebind. executeBindings then copies and clears the flags under the lock. If flag 0x1 or the
 * full-invalidate flag 0x2 is set, it assigns the listener to all seven views.
 */
package com.melrerel.label.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.BR;
import com.melrerel.label.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the photo and the two login texts get id slots here. Slots 1 to 7 hold the views
        // that take the listener and are found by their binding tags, which the constructor clears
        // afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_mine_fragment_photo, 8);
        sViewsWithIds.put(R.id.tv_mine_fragment_login, 9);
        sViewsWithIds.put(R.id.tv_mine_login_description, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: help is slot 7, phone 4, printer 2, set 5, shop
        // 3, suggestion 6 and the id row 1. Each cast must keep its slot.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.flInfoHelp.setTag(null);
        this.flInfoPhone.setTag(null);
        this.flInfoPrinter.setTag(null);
        this.flInfoSet.setTag(null);
        this.flInfoShop.setTag(null);
        this.flInfoSuggestion.setTag(null);
        this.llMineInfoId.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation uses bit 0x2, not the handler bit 0x1. executeBindings tests
                // both bits with mask 0x3.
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
        // Any other id is refused with false. A value that is not an OnClickListener throws
        // ClassCastException at the cast.
        if (BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            // Example: after setClickHandler(h) the flags include 0x1, so 0x1 & 0x3 is nonzero and
            // the next pass gives h to all seven views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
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
            // Reading and clearing the flags in one locked step means a handler set while this
            // pass runs raises a fresh flag for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickHandler = mClickHandler;

        if ((dirtyFlags & 0x3L) != 0) {
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.flInfoHelp.setOnClickListener(clickHandler);
            // One listener serves all seven views and receives the clicked View, so it has to tell
            // the views apart, for example by id. A null handler leaves them with no listener.
            this.flInfoPhone.setOnClickListener(clickHandler);
            this.flInfoPrinter.setOnClickListener(clickHandler);
            this.flInfoSet.setOnClickListener(clickHandler);
            this.flInfoShop.setOnClickListener(clickHandler);
            this.flInfoSuggestion.setOnClickListener(clickHandler);
            this.llMineInfoId.setOnClickListener(clickHandler);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
