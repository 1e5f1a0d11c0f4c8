/*
 * Fills the font item binding from a view tree. Eight slots, the root plus seven ids, are
 * collected once and passed to the superclass in its constructor's parameter order. There are two
 * dirty flags: 0x1L for font and 0x2L for the whole binding. setVariable routes BR.font to
 * setFont, which stores the model in mFont. executeBindings takes and clears the flags under the
 * same lock that invalidateAll and hasPendingBindings use.
 */
package com.melrerel.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.BR;
import com.melrerel.device.R;

public class LayoutFontUpgradeItemBindingImpl extends LayoutFontUpgradeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_font_name, 1);
        sViewsWithIds.put(R.id.ll_badge, 2);
        sViewsWithIds.put(R.id.tv_action_btn, 3);
        sViewsWithIds.put(R.id.ib_expand, 4);
        sViewsWithIds.put(R.id.ll_detail, 5);
        sViewsWithIds.put(R.id.tv_font_id, 6);
        sViewsWithIds.put(R.id.tv_font_height, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutFontUpgradeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 and the seven ids at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutFontUpgradeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is ibExpand, llBadge, llDetail, tvActionBtn, tvFontHeight,
        // tvFontId, tvFontName. For example, tv_font_height was put at slot 7, so bindings[7] goes
        // fifth.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the root's layout tag once the binding exists. setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1, the whole-binding flag. The font flag 0x1L is not set here.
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
        // Only the font id is accepted, and any other id returns false. A non-null value that is
        // not a FontLibModel throws ClassCastException at the cast.
        if (BR.font == variableId) {
            setFont((com.melrerel.device.controller.model.upgrade.FontLibModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFont(@Nullable com.melrerel.device.controller.model.upgrade.FontLibModel Font) {
        this.mFont = Font;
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
            // Taken and cleared together under the lock. hasPendingBindings then stays false until
            // invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): font
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
