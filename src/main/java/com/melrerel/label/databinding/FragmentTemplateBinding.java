/*
 * Holds the three LinearLayout modules of the fragment_template layout as public final fields. It
 * offers static factories that inflate the layout or bind an already inflated tree. Each factory
 * ends in ViewDataBinding's inflateInternal or bind with R.layout.fragment_template, and the forms
 * without a component pass DataBindingUtil's default one. The layout has no bindable variables, so
 * the binding serves only as a typed handle on its views.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class FragmentTemplateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llCodeModule;
    @NonNull
    public final android.widget.LinearLayout llCreateModule;
    @NonNull
    public final android.widget.LinearLayout llNetModule;

    /**
     * The subclass passes the views already cast, in this parameter order.
     */
    protected FragmentTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout llCodeModule,
        android.widget.LinearLayout llCreateModule,
        android.widget.LinearLayout llNetModule) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llCodeModule = llCodeModule;
        this.llCreateModule = llCreateModule;
        this.llNetModule = llNetModule;
    }

    @NonNull
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the parent only lends layout params. With true the inflated root
        // is also added to it.
        return ViewDataBinding.<FragmentTemplateBinding>inflateInternal(inflater, R.layout.fragment_template, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller places the returned root itself.
        return ViewDataBinding.<FragmentTemplateBinding>inflateInternal(inflater, R.layout.fragment_template, null, false, component);
    }
    public static FragmentTemplateBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTemplateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the mapper builds this type for the fragment_template layout id.
        return (FragmentTemplateBinding)bind(component, view, R.layout.fragment_template);
    }
}
