/*
 * Concrete binding for activity_template_details: it finds the id-bearing views once, hands them
 * to the base class, and afterwards keeps only a dirty flag. The static table gives each view id a
 * slot in the array that mapBindings fills from the view tree, and slot 0 holds the root. The
 * layout has no variables or expressions, so a rebind only clears the flag and never writes to a
 * view. invalidateAll, hasPendingBindings and executeBindings each touch the flag under the
 * object's lock.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

/**
 * Binding for activity_template_details with no variables or expressions. It only exposes the views
 * that carry ids.
 */
public class ActivityTemplateDetailsBindingImpl extends ActivityTemplateDetailsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers run from 1 to 10 and must match the indexes read in the private
        // constructor. For example, R.id.ticket_img maps to slot 3, which becomes the ticketImg
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ib_details_up, 2);
        sViewsWithIds.put(R.id.ticket_img, 3);
        sViewsWithIds.put(R.id.v_print_area, 4);
        sViewsWithIds.put(R.id.tv_template_details_name, 5);
        sViewsWithIds.put(R.id.tv_template_details_size, 6);
        sViewsWithIds.put(R.id.preview_ll_del, 7);
        sViewsWithIds.put(R.id.preview_ll_edit, 8);
        sViewsWithIds.put(R.id.preview_ll_print, 9);
        sViewsWithIds.put(R.id.preview_ll_share, 10);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTemplateDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: ten mapped views plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameter order, not slot order, so
        // slot 2 comes first and slot 1 is passed seventh as titleBar.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.ImageView) bindings[3]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (com.melrerel.base.widgets.PrintAreaView) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which data binding uses to recognise the view while mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be looked up again from the view.
        setRootTag(root);
        // The field initializer has just set the flag to all ones after super returned; this
        // replaces it with 1 and schedules the first rebind.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // No variables exist, so nothing is stored and every id is reported as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and there is never a change
        // to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only marks the binding clean. hasPendingBindings then returns false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
