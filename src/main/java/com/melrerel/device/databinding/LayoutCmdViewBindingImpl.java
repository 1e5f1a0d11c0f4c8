/*
 * Fills a command row from a WriteCmdModel. The checkbox shows the command name and is checked
 * when isRequired() returns 1, a single hint feeds both edit texts, and the params decide which of
 * the amount, single-select, text and number widgets are visible. setCmd, called directly or
 * through setVariable, stores the model, sets dirty bit 0x1 and requests a rebind; invalidateAll
 * sets bit 0x2 instead. executeBindings takes and clears the bits under the lock and derives each
 * value. It writes the views only when bit 0x1 or 0x2 was set; the other bits record which branch
 * each condition took.
 */
package com.melrerel.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.melrerel.device.BR;
import com.melrerel.device.R;
import com.melrerel.device.controller.model.cmd.WriteCmdModel;

public class LayoutCmdViewBindingImpl extends LayoutCmdViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only ivFail is found by id, in slot 6. Slots 1 to 5 and the root hold the views that
        // receive bound values; mapBindings locates these by their tags, and the constructor
        // clears those tags afterwards.
        sViewsWithIds.put(R.id.iv_fail, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutCmdViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutCmdViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melrerel.base.widgets.AmountView) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.melrerel.base.widgets.SingleSelectView) bindings[3]
            );
        // Removes the tags left on the bound views now that mapping is done.
        this.amountView.setTag(null);
        this.checkbox.setTag(null);
        this.etNumber.setTag(null);
        this.etText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.singleSelectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets bit 0x2, separate from the model bit 0x1. Either bit passes
                // the 0x3 mask that executeBindings checks before reading the model and writing
                // views.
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
        // Only BR.cmd is accepted. Any other id changes nothing and returns false, so the caller
        // can tell it was not set.
        if (BR.cmd == variableId) {
            setCmd((com.melrerel.device.controller.model.cmd.WriteCmdModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is assigned before the dirty bit is set under the lock, so the rebind requested
     * next sees the new model. notifyPropertyChanged then informs listeners registered for BR.cmd.
     */
    public void setCmd(@Nullable WriteCmdModel Cmd) {
        this.mCmd = Cmd;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cmd);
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
        // Copies and zeroes the flags under the lock. A setCmd that arrives while the views are
        // being written sets a fresh bit that a later pass picks up.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on one model reference.
        com.melrerel.device.controller.model.cmd.WriteCmdModel cmd = mCmd;
        java.lang.String cmdName = null;
        java.lang.String paramsParamCmdCmdGetParamsValueHint = null;
        boolean paramsIsAmountView = false;
        int commandRequired = 0;
        com.melrerel.device.controller.model.cmd.WriteCmdParam paramsParamCmdCmdGetParams = null;
        boolean paramsIsSingleSelect = false;
        boolean paramsIsInput = false;
        com.melrerel.device.controller.model.cmd.CmdParamV2 paramsParamCmdCmdGetParamsValue = null;
        boolean commandRequiredBoolean2 = false;
        int amountViewVISIBLAmountViewGONE = 0;
        int singleSelectViewVISIBLEAmountViewGONE = 0;

        // With a null cmd or null params the reads are skipped and the defaults stand: name and
        // hint are null, required is 0, and all four widgets resolve to GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                if (cmd != null) {
                    // read cmd.name
                    cmdName = cmd.getName();
                    // read cmd.params
                    paramsParamCmdCmdGetParams = cmd.getParams();
                    // read cmd.isRequired()
                    commandRequired = cmd.isRequired();
                }
                if (paramsParamCmdCmdGetParams != null) {
                    // read cmd.params.value
                    paramsParamCmdCmdGetParamsValue = paramsParamCmdCmdGetParams.getValue();
                    // read cmd.params.isAmountView()
                    paramsIsAmountView = paramsParamCmdCmdGetParams.isAmountView();
                    // read cmd.params.isSingleSelect()
                    paramsIsSingleSelect = paramsParamCmdCmdGetParams.isSingleSelect();
                    // read cmd.params.isInput()
                    paramsIsInput = paramsParamCmdCmdGetParams.isInput();
                }
            // These branches only mark which way each condition went. Of these marks, only 0x8 and
            // 0x20 are read again below, to gate the input-type reads.
            if((dirtyFlags & 0x3L) != 0) {
                if(paramsIsAmountView) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(paramsIsSingleSelect) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(paramsIsInput) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

            // read cmd.isRequired() == 1
            commandRequiredBoolean2 = commandRequired == 1;
            if (paramsParamCmdCmdGetParamsValue != null) {
                // read cmd.params.value.hint
                paramsParamCmdCmdGetParamsValueHint = paramsParamCmdCmdGetParamsValue.getHint();
            }
            // read cmd.params.isAmountView() ? View.VISIBLE : View.GONE
            amountViewVISIBLAmountViewGONE = ((paramsIsAmountView) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read cmd.params.isSingleSelect() ? View.VISIBLE : View.GONE
            singleSelectViewVISIBLEAmountViewGONE = ((paramsIsSingleSelect) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        boolean paramsValueIsTextInputType = false;
        boolean paramsValueIsNumberInputType = false;
        int etTextVISIBLEEditTextGONE = 0;
        int etNumberVISIBLEEditTextGONE = 0;

        // The number and text types are read only when isInput() set bit 0x20 or 0x8 and a params
        // value exists; otherwise both stay false.
        if ((dirtyFlags & 0x20L) != 0 && paramsParamCmdCmdGetParamsValue != null) {
            // read cmd.params.value.isNumberInputType()
            paramsValueIsNumberInputType = paramsParamCmdCmdGetParamsValue.isNumberInputType();
        }
        if ((dirtyFlags & 0x8L) != 0 && paramsParamCmdCmdGetParamsValue != null) {
            // read cmd.params.value.isTextInputType()
            paramsValueIsTextInputType = paramsParamCmdCmdGetParamsValue.isTextInputType();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When params are not input, both types are forced to false. So a value whose
            // isTextInputType() is true still leaves etText GONE if isInput() is false.
            if(!paramsIsInput) {
                    // read cmd.params.isInput() ? cmd.params.value.isTextInputType() : false
                    paramsValueIsTextInputType = false;
                    // read cmd.params.isInput() ? cmd.params.value.isNumberInputType() : false
                    paramsValueIsNumberInputType = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(paramsValueIsTextInputType) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(paramsValueIsNumberInputType) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            // read text input ? View.VISIBLE : View.GONE
            etTextVISIBLEEditTextGONE = ((paramsValueIsTextInputType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read number input ? View.VISIBLE : View.GONE
            etNumberVISIBLEEditTextGONE = ((paramsValueIsNumberInputType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are written only on a model change or a full refresh. Both edit texts receive the
        // same hint, and the checkbox takes its text from the name and its checked state from
        // isRequired().
        if ((dirtyFlags & 0x3L) != 0) {
            this.amountView.setVisibility(amountViewVISIBLAmountViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.checkbox, commandRequiredBoolean2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkbox, cmdName);
            this.etNumber.setHint(paramsParamCmdCmdGetParamsValueHint);
            this.etNumber.setVisibility(etNumberVISIBLEEditTextGONE);
            this.etText.setHint(paramsParamCmdCmdGetParamsValueHint);
            this.etText.setVisibility(etTextVISIBLEEditTextGONE);
            this.singleSelectView.setVisibility(singleSelectViewVISIBLEAmountViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cmd
        flag 1 (0x2L): null
        flag 2 (0x4L): cmd.params.isInput() ? cmd.params.value.isTextInputType() : false ~ not input
        flag 3 (0x8L): cmd.params.isInput() ? cmd.params.value.isTextInputType() : false ~ input
        flag 4 (0x10L): cmd.params.isInput() ? cmd.params.value.isNumberInputType() : false ~ not input
        flag 5 (0x20L): cmd.params.isInput() ? cmd.params.value.isNumberInputType() : false ~ input
        flag 6 (0x40L): text input ? View.VISIBLE : View.GONE ~ false
        flag 7 (0x80L): text input ? View.VISIBLE : View.GONE ~ true
        flag 8 (0x100L): cmd.params.isAmountView() ? View.VISIBLE : View.GONE ~ false
        flag 9 (0x200L): cmd.params.isAmountView() ? View.VISIBLE : View.GONE ~ true
        flag 10 (0x400L): number input ? View.VISIBLE : View.GONE ~ false
        flag 11 (0x800L): number input ? View.VISIBLE : View.GONE ~ true
        flag 12 (0x1000L): cmd.params.isSingleSelect() ? View.VISIBLE : View.GONE ~ false
        flag 13 (0x2000L): cmd.params.isSingleSelect() ? View.VISIBLE : View.GONE ~ true
    flag mapping end*/
}
