/*
 * Concrete binding for activity_language_switch. It locates the root LinearLayout and eight views
 * by id in one hierarchy scan, and passes the eight to the abstract parent in slot order. It then
 * follows the ViewDataBinding dirty-flag cycle: invalidateAll marks the binding dirty and
 * schedules a rebind, and executeBindings clears the mark. The layout has no variables, so a
 * rebind changes no view.
 */
package com.melrerel.label.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public class ActivityLanguageSwitchBindingImpl extends ActivityLanguageSwitchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 8 go to the ids in the order the parent constructor expects. Slot 0 stays
        // with the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_follow_the_system, 1);
        sViewsWithIds.put(R.id.fl_language_chinese, 2);
        sViewsWithIds.put(R.id.fl_language_english, 3);
        sViewsWithIds.put(R.id.img_follow_the_system, 4);
        sViewsWithIds.put(R.id.img_language_chinese, 5);
        sViewsWithIds.put(R.id.img_language_english, 6);
        sViewsWithIds.put(R.id.text_follow_the_system, 7);
        sViewsWithIds.put(R.id.title_bar, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLanguageSwitchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots are needed: 8 views with ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLanguageSwitchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing observable is bound in this layout.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the inflation tag from the root once mapBindings has used it to place the root
        // in slot 0.
        this.mboundView0.setTag(null);
        // Records this binding on the root, so that looking it up from that view finds this
        // instance.
        setRootTag(root);
        // Forces an initial pass. Without it, hasPendingBindings would still report true from the
        // all-ones initial value.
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
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // concurrent write is seen whole.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty flags, because there are no expressions to evaluate and write into
        // views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
