/*
 * Binds the template editing screen's views to typed fields. The static table gives each view id a
 * slot index, and mapBindings walks the inflated hierarchy to fill a 32-slot array. The private
 * constructor then casts each slot into the matching ActivityTemplateEditBinding field. The layout
 * declares no variables or expressions, so the rebind cycle only tracks one dirty bit: the
 * constructor's invalidateAll sets it and requests a rebind, and executeBindings later clears it
 * without writing to any view.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class ActivityTemplateEditBindingImpl extends ActivityTemplateEditBinding  {

    /**
     * With no included layouts, mapBindings has no nested bindings to create for this screen.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The indexes run 1 to 31 with no
     * repeats, and index 0 is left for the root LinearLayout.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.ib_multiple_blue, 2);
        sViewsWithIds.put(R.id.ib_multiple_black, 3);
        sViewsWithIds.put(R.id.ib_set, 4);
        sViewsWithIds.put(R.id.ll_edit_show_origin, 5);
        sViewsWithIds.put(R.id.ll_set_x, 6);
        sViewsWithIds.put(R.id.tv_compile_x, 7);
        sViewsWithIds.put(R.id.ll_set_y, 8);
        sViewsWithIds.put(R.id.tv_compile_y, 9);
        sViewsWithIds.put(R.id.ll_set_width, 10);
        sViewsWithIds.put(R.id.tv_compile_width, 11);
        sViewsWithIds.put(R.id.ll_set_height, 12);
        sViewsWithIds.put(R.id.tv_compile_height, 13);
        sViewsWithIds.put(R.id.edit_ll_menu, 14);
        sViewsWithIds.put(R.id.image_conceal_button_down, 15);
        sViewsWithIds.put(R.id.image_conceal_button_up, 16);
        sViewsWithIds.put(R.id.edit_iv_save_as, 17);
        sViewsWithIds.put(R.id.edit_iv_print, 18);
        sViewsWithIds.put(R.id.edit_iv_save, 19);
        sViewsWithIds.put(R.id.edit_ll_bottom, 20);
        sViewsWithIds.put(R.id.ll_compile_control, 21);
        sViewsWithIds.put(R.id.edit_fl_move_button, 22);
        sViewsWithIds.put(R.id.sv_edit, 23);
        sViewsWithIds.put(R.id.edit_rv_vertical, 24);
        sViewsWithIds.put(R.id.edit_cv_parent, 25);
        sViewsWithIds.put(R.id.edit_cv_parent_lucency, 26);
        sViewsWithIds.put(R.id.edit_ll_switch, 27);
        sViewsWithIds.put(R.id.edit_iv_switch_minus, 28);
        sViewsWithIds.put(R.id.edit_iv_switch_content, 29);
        sViewsWithIds.put(R.id.edit_iv_switch_plus, 30);
        sViewsWithIds.put(R.id.edit_rv_horizontal, 31);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ActivityTemplateEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 32 covers slot 0 for the root plus indexes 1 through 31. A new mapped view
        // needs both a new index here and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private ActivityTemplateEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not index order, so
        // bindings[25] comes first. Each cast must match the view's class in the layout, or
        // construction throws ClassCastException. The 0 is the number of observed local fields,
        // which agrees with onFieldChange observing nothing.
        super(bindingComponent, root, 0
                , (com.melrerel.template.view.CustomParentNoScrollView) bindings[25]
                , (com.melrerel.template.view.CustomParentLucencyView) bindings[26]
                , (android.widget.FrameLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.TextView) bindings[29]
                , (android.widget.ImageView) bindings[28]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[27]
                , (com.melrerel.template.view.RulerView) bindings[31]
                , (com.melrerel.template.view.RulerView) bindings[24]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ScrollView) bindings[23]
                , (com.melrerel.base.widgets.CommonTitleBar) bindings[1]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[9]
        );
        // Slot 0 holds the layout's root view, which has no entry in sViewsWithIds.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later. This
        // comes after the root's own tag is cleared above.
        setRootTag(root);
        // Schedules the first binding pass. Because executeBindings has no expressions to apply,
        // that pass only resets mDirtyFlags to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which this method may set from any thread while
        // executeBindings clears it during a rebind.
        synchronized(this) {
                // Bit 0 is the only flag in use, because there are no variables whose changes
                // would need bits of their own.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to run executeBindings on a later frame rather than inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind is still owed. After executeBindings runs, this
            // returns false until the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset, because there are no binding expressions whose values
            // would be written into views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
