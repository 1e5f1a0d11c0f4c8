/*
 * Binds the template background editing screen, whose layout has no variables. It collects 31
 * id-bearing views and the root into an array and passes them to the superclass constructor. The
 * public constructor runs mapBindings with 32 slots. The private one casts each slot into the
 * matching superclass parameter and records itself on the root view. Dirty flags only mark that a
 * rebind was asked for, and executeBindings clears them without changing any view. The views are
 * therefore driven entirely by the code that holds this binding.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

/**
 * Binding for activity_template_background with no variables or expressions. It only exposes the views
 * that carry ids.
 */
public class ActivityTemplateBackgroundBindingImpl extends ActivityTemplateBackgroundBinding  {

    /**
     * Null because mapBindings has no included layouts to resolve here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers run from 1 to 31, leaving slot 0 for the root. Each number must match the
        // index used in the casts below. For example, R.id.title_bar maps to 1, and bindings[1]
        // becomes the CommonTitleBar argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.edit_rv_horizontal, 2);
        sViewsWithIds.put(R.id.edit_rv_vertical, 3);
        sViewsWithIds.put(R.id.sv_edit, 4);
        sViewsWithIds.put(R.id.edit_cv_parent, 5);
        sViewsWithIds.put(R.id.edit_cv_parent_lucency, 6);
        sViewsWithIds.put(R.id.edit_ll_menu, 7);
        sViewsWithIds.put(R.id.ll_save, 8);
        sViewsWithIds.put(R.id.ll_image_add, 9);
        sViewsWithIds.put(R.id.ll_image_del, 10);
        sViewsWithIds.put(R.id.ll_restore, 11);
        sViewsWithIds.put(R.id.edit_ll_bottom, 12);
        sViewsWithIds.put(R.id.ll_compile_property, 13);
        sViewsWithIds.put(R.id.ll_set_x, 14);
        sViewsWithIds.put(R.id.tv_compile_x, 15);
        sViewsWithIds.put(R.id.ll_set_y, 16);
        sViewsWithIds.put(R.id.tv_compile_y, 17);
        sViewsWithIds.put(R.id.ll_set_width, 18);
        sViewsWithIds.put(R.id.tv_compile_width, 19);
        sViewsWithIds.put(R.id.ll_set_height, 20);
        sViewsWithIds.put(R.id.tv_compile_height, 21);
        sViewsWithIds.put(R.id.edit_proper_content, 22);
        sViewsWithIds.put(R.id.ll_equal_scaling, 23);
        sViewsWithIds.put(R.id.image_equal_scaling, 24);
        sViewsWithIds.put(R.id.tv_equal_scaling, 25);
        sViewsWithIds.put(R.id.ll_free_scaling, 26);
        sViewsWithIds.put(R.id.image_free_scaling, 27);
        sViewsWithIds.put(R.id.tv_free_scaling, 28);
        sViewsWithIds.put(R.id.ll_be_full_of, 29);
        sViewsWithIds.put(R.id.ll_tile, 30);
        sViewsWithIds.put(R.id.ll_background_line, 31);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTemplateBackgroundBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 32 is one slot for the root plus the highest id slot, 31. The count must cover every
        // number in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so each view comes from
        // the slot its id maps to. For example, the first RulerView comes from slot 2
        // (edit_rv_horizontal) and the second from slot 3 (edit_rv_vertical).
        super(bindingComponent, root, 0
                , (com.melrerel.template.view.CustomParentNoScrollView) bindings[5]
                , (com.melrerel.template.view.CustomParentLucencyView) bindings[6]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.FrameLayout) bindings[22]
                , (com.melrerel.template.view.RulerView) bindings[2]
                , (com.melrerel.template.view.RulerView) bindings[3]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.ScrollView) bindings[4]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[28]
        );
        // Slot 0 is the root LinearLayout. Its marker tag is cleared, and setRootTag attaches this
        // binding to the root view for later lookup.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending so that one binding pass is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and means a full refresh.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Nothing is stored and every id returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so changes never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags so hasPendingBindings turns false; there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
