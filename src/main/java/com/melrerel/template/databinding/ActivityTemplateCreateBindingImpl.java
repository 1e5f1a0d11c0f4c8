/*
 * Builds the template creation binding by looking up nine id-bearing views plus the root with
 * mapBindings and passing them, cast, to the superclass constructor. There are no variables or
 * expressions. After construction the dirty flags only record whether a rebind was requested, and
 * executeBindings clears them without touching any view.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

/**
 * Binding for activity_template_create with no variables or expressions. It only exposes the views
 * that carry ids.
 */
public class ActivityTemplateCreateBindingImpl extends ActivityTemplateCreateBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rl_view, 2);
        sViewsWithIds.put(R.id.tv_template_create_width, 3);
        sViewsWithIds.put(R.id.tv_template_create_height, 4);
        sViewsWithIds.put(R.id.edit_template_name, 5);
        sViewsWithIds.put(R.id.edit_template_width, 6);
        sViewsWithIds.put(R.id.edit_template_height, 7);
        sViewsWithIds.put(R.id.single_select_view_type, 8);
        sViewsWithIds.put(R.id.bt_new_template, 9);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTemplateCreateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at 0 and the nine ids mapped to 1 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order. For example, the first argument, the
        // Button, is bindings[9] because R.id.bt_new_template maps to 9, and editTemplateName
        // takes slot 5.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[9]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[6]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.melrerel.base.widgets.SingleSelectView) bindings[8]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        // The root LinearLayout's marker tag is cleared, and the binding is stored on the root for
        // later lookup.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and queues a pass, which clears it again.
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
            // No variables: nothing is stored and every id returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
