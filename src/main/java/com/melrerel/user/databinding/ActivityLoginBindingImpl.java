/*
 * Builds the login binding from an inflated tree. mapBindings fills a 20-slot array, with slot 0
 * holding the FrameLayout root and slots 1 to 19 the views listed in sViewsWithIds, and the
 * private constructor passes those views to ActivityLoginBinding. No variables or expressions are
 * bound, so the dirty flag is the only state: the constructor sets it through invalidateAll,
 * hasPendingBindings reads it and executeBindings clears it, each under this object's lock.
 */
package com.melrerel.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerel.user.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must be unique and below the array size 20 passed to mapBindings, which
        // is 19 ids plus the root.
        sViewsWithIds.put(R.id.tv_login_verify, 1);
        sViewsWithIds.put(R.id.tv_login_password, 2);
        sViewsWithIds.put(R.id.ll_login_fl_verify, 3);
        sViewsWithIds.put(R.id.edit_phone_verify, 4);
        sViewsWithIds.put(R.id.edit_verify, 5);
        sViewsWithIds.put(R.id.bt_verify, 6);
        sViewsWithIds.put(R.id.bt_do_login_verify, 7);
        sViewsWithIds.put(R.id.ll_login_fl_password, 8);
        sViewsWithIds.put(R.id.edit_phone_password, 9);
        sViewsWithIds.put(R.id.edit_password, 10);
        sViewsWithIds.put(R.id.bt_do_login_password, 11);
        sViewsWithIds.put(R.id.tv_login_register, 12);
        sViewsWithIds.put(R.id.tv_login_set_password, 13);
        sViewsWithIds.put(R.id.iv_we_chat_login, 14);
        sViewsWithIds.put(R.id.frag_login_protocol, 15);
        sViewsWithIds.put(R.id.frag_login_privacy, 16);
        sViewsWithIds.put(R.id.ll_login_protocol, 17);
        sViewsWithIds.put(R.id.title_protocol_bar, 18);
        sViewsWithIds.put(R.id.tv_login_protocol_content, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked to fit the parent's alphabetical parameters; for example,
        // btDoLoginPassword takes slot 11 (bt_do_login_password) and tvLoginVerify takes slot 1. A
        // wrong slot hands a field the wrong view, or throws ClassCastException when the types
        // differ.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[7]
            , (com.melrerel.base.widgets.CustomButton) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[17]
            , (com.melrerel.base.widgets.CommonTitleBar) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag after mapBindings has read it; setRootTag then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
