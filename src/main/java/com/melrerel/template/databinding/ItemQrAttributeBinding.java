/*
 * Exposes the RelativeLayout rlBarCordType and the TextView textBarCordType from the
 * item_qr_attribute layout, with static factories that inflate that layout or bind a view already
 * built from it. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the item_qr_attribute id, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

/**
 * Abstract binding for item_qr_attribute.
 */
public abstract class ItemQrAttributeBinding extends ViewDataBinding {

    /**
     * Final and non-null: fixed to the view passed to the constructor for the life of the binding.
     */
    @NonNull
    public final android.widget.RelativeLayout rlBarCordType;
    @NonNull
    public final android.widget.TextView textBarCordType;

    protected ItemQrAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout rlBarCordType,
        android.widget.TextView textBarCordType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBarCordType = rlBarCordType;
        this.textBarCordType = textBarCordType;
    }

    @NonNull
    public static ItemQrAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default component. If root is null,
        // nothing is attached whatever attachToRoot says.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQrAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemQrAttributeBinding>inflateInternal(inflater, R.layout.item_qr_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemQrAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQrAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent and no attaching, so the caller decides where the
        // returned root goes.
        return ViewDataBinding.<ItemQrAttributeBinding>inflateInternal(inflater, R.layout.item_qr_attribute, null, false, component);
    }
    public static ItemQrAttributeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemQrAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result; the layout id passed here ties the lookup to item_qr_attribute.
        return (ItemQrAttributeBinding)bind(component, view, R.layout.item_qr_attribute);
    }
}
