/*
 * Connects the views of its layout to the typed fields of FragmentEditElementBinding. A static
 * table gives each of 45 view ids a slot from 1 to 45 in an array that ViewDataBinding.mapBindings
 * fills by walking the inflated tree, with slot 0 holding the root. The private constructor casts
 * each slot to its view type and passes them to the base constructor, then tags the root and
 * requests a first binding pass. No variables or expressions are bound, so the dirty-flag methods
 * only record whether a pass was requested, and executeBindings just clears that record.
 */
package com.melrerel.template.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public class FragmentEditElementBindingImpl extends FragmentEditElementBinding  {

    /**
     * No included layouts are tracked, so mapBindings receives null and does not bind any child
     * binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to the array slot mapBindings stores that view in; a view whose id
     * is not in this table gets no slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 1 because slot 0 is kept for the root, so edit_iv_module lands in
        // bindings[1] and is later cast to ChoiceView.
        sViewsWithIds.put(R.id.edit_iv_module, 1);
        sViewsWithIds.put(R.id.ll_icon_layout, 2);
        sViewsWithIds.put(R.id.edit_iv_del, 3);
        sViewsWithIds.put(R.id.edit_iv_lock, 4);
        sViewsWithIds.put(R.id.edit_iv_unlock, 5);
        sViewsWithIds.put(R.id.edit_iv_rotate, 6);
        sViewsWithIds.put(R.id.edit_iv_copy, 7);
        sViewsWithIds.put(R.id.ll_title_left, 8);
        sViewsWithIds.put(R.id.edit_iv_move, 9);
        sViewsWithIds.put(R.id.edit_proper_title_text, 10);
        sViewsWithIds.put(R.id.edit_proper_title_qrtype, 11);
        sViewsWithIds.put(R.id.edit_ll_add_button, 12);
        sViewsWithIds.put(R.id.view_edit_center, 13);
        sViewsWithIds.put(R.id.edit_iv_text, 14);
        sViewsWithIds.put(R.id.edit_iv_bar, 15);
        sViewsWithIds.put(R.id.edit_iv_qr, 16);
        sViewsWithIds.put(R.id.edit_iv_img, 17);
        sViewsWithIds.put(R.id.edit_iv_date, 18);
        sViewsWithIds.put(R.id.edit_iv_line, 19);
        sViewsWithIds.put(R.id.edit_iv_shape, 20);
        sViewsWithIds.put(R.id.edit_iv_execl, 21);
        sViewsWithIds.put(R.id.edit_ll_move_button, 22);
        sViewsWithIds.put(R.id.view_center_line, 23);
        sViewsWithIds.put(R.id.edit_element_left, 24);
        sViewsWithIds.put(R.id.edit_element_center, 25);
        sViewsWithIds.put(R.id.edit_element_right, 26);
        sViewsWithIds.put(R.id.edit_equally_center, 27);
        sViewsWithIds.put(R.id.edit_element_top, 28);
        sViewsWithIds.put(R.id.edit_element_middle, 29);
        sViewsWithIds.put(R.id.edit_element_bottom, 30);
        sViewsWithIds.put(R.id.edit_equally_middle, 31);
        sViewsWithIds.put(R.id.edit_ll_bottom_ro, 32);
        sViewsWithIds.put(R.id.edit_move_center, 33);
        sViewsWithIds.put(R.id.edit_move_up, 34);
        sViewsWithIds.put(R.id.edit_move_bottom, 35);
        sViewsWithIds.put(R.id.edit_move_left, 36);
        sViewsWithIds.put(R.id.edit_move_right, 37);
        sViewsWithIds.put(R.id.ll_compile_picture_attribute, 38);
        sViewsWithIds.put(R.id.edit_proper_item_font, 39);
        sViewsWithIds.put(R.id.ll_compile_qr_attribute, 40);
        sViewsWithIds.put(R.id.ll_compile_bar_attribute, 41);
        sViewsWithIds.put(R.id.edit_proper_item_line, 42);
        sViewsWithIds.put(R.id.edit_proper_item_shape, 43);
        sViewsWithIds.put(R.id.edit_proper_item_datebox, 44);
        // The highest slot is 45, so the array needs 46 entries, which is the count the public
        // constructor passes to mapBindings.
        sViewsWithIds.put(R.id.edit_proper_item_rich, 45);
    }

    /**
     * mapBindings walks root once and returns the 46-slot array that the private constructor
     * unpacks, so the tree is searched only here and not on each field access.
     */
    public FragmentEditElementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast assumes the view at that id in the layout still has the listed type; if the layout
     * changes a view's type, the cast throws ClassCastException when the binding is built.
     */
    private FragmentEditElementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so bindings[30]
        // (edit_element_bottom) comes first. The 0 means no observable local fields are tracked,
        // which agrees with onFieldChange ignoring every change.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[4]
            , (com.melrerel.base.widgets.ChoiceView) bindings[1]
            , (com.melrerel.base.widgets.ChoiceView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[34]
            , (com.melrerel.template.view.attribute.DateBoxAttribute) bindings[44]
            , (com.melrerel.template.view.attribute.FontAttribute) bindings[39]
            , (com.melrerel.template.view.attribute.LineAttribute) bindings[42]
            , (com.melrerel.template.view.rich.RichControlAttribute) bindings[45]
            , (com.melrerel.template.view.attribute.ShapeAttribute) bindings[43]
            , (com.melrerel.base.widgets.ChoiceView) bindings[11]
            , (com.melrerel.base.widgets.ChoiceView) bindings[10]
            , (com.melrerel.template.view.attribute.BarAttribute) bindings[41]
            , (android.widget.LinearLayout) bindings[0]
            , (com.melrerel.template.view.attribute.PictureAttribute) bindings[38]
            , (com.melrerel.template.view.attribute.QRAttribute) bindings[40]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[13]
            );
        // Clears the plain tag on llCompileControl before setRootTag records this binding on the
        // root view.
        this.llCompileControl.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the dirty bit and schedules the first binding pass, which only resets the flag.
        invalidateAll();
    }

    /**
     * Replaces the all-ones starting value of mDirtyFlags with the single bit 0x1 while holding
     * the lock, so it cannot interleave with executeBindings clearing the flag, then asks the base
     * class to schedule a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the next executeBindings, because mDirtyFlags starts at
     * all ones and invalidateAll sets it to 0x1; any nonzero value counts as pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and returns true without storing the value, because this binding has
     * no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable is registered, so no field change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets mDirtyFlags to 0 under the lock; no view is written, because no expressions are
     * bound.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
