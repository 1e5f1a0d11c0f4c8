/*
 * Base binding for item_bar_attribute that exposes a RelativeLayout, a SelectImage and a TextView
 * as public final fields. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 * The component-free overloads pass DataBindingUtil's default component. A concrete subclass
 * supplies the three views through the protected constructor.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class ItemBarAttributeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout rlBarCordType;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectBarType;
    @NonNull
    public final android.widget.TextView textBarCordType;

    /**
     * Stores the three views once; _localFieldCount is handed to ViewDataBinding to size its
     * observable-field tracking.
     */
    protected ItemBarAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.RelativeLayout rlBarCordType,
        com.melrerel.template.view.attribute.SelectImage selectBarType,
        android.widget.TextView textBarCordType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBarCordType = rlBarCordType;
        this.selectBarType = selectBarType;
        this.textBarCordType = textBarCordType;
    }

    @NonNull
    public static ItemBarAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and keeps the caller's parent and attach
        // choice.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBarAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<ItemBarAttributeBinding>inflateInternal(inflater, R.layout.item_bar_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemBarAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBarAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated root detached and without layout parameters
        // from a parent.
        return ViewDataBinding.<ItemBarAttributeBinding>inflateInternal(inflater, R.layout.item_bar_attribute, null, false, component);
    }
    public static ItemBarAttributeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemBarAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from item_bar_attribute.
        return (ItemBarAttributeBinding)bind(component, view, R.layout.item_bar_attribute);
    }
}
