/*
 * Gives typed access to eight views of the item_serial_attribute layout: a content TextView, a
 * SelectImage, and two groups of minus TextView, CustomSeekBar and plus TextView named for length
 * and trans. Static inflate and bind factories obtain an instance, each ending in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the item_serial_attribute id. The
 * overloads without a component supply DataBindingUtil.getDefaultComponent(). All eight fields are
 * fixed in the constructor, so a subclass must have located every view before it calls super.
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
 * Abstract binding for item_serial_attribute.
 */
public abstract class ItemSerialAttributeBinding extends ViewDataBinding {

    /**
     * Each of the eight view fields is final and set only in the constructor, so its reference
     * never changes after creation.
     */
    @NonNull
    public final android.widget.TextView editProperItemSerialContent;
    @NonNull
    public final android.widget.TextView editProperItemSerialLengthMinus;
    @NonNull
    public final android.widget.TextView editProperItemSerialLengthPlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemSerialLengthValue;
    @NonNull
    public final android.widget.TextView editProperItemSerialTransMinus;
    @NonNull
    public final android.widget.TextView editProperItemSerialTransPlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemSerialTransValue;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectSerialType;

    /**
     * Parameters run in alphabetical order of the field names, and a subclass must pass the
     * located views in exactly this sequence. Five of them are TextViews, so a swap still
     * compiles.
     */
    protected ItemSerialAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView editProperItemSerialContent,
        android.widget.TextView editProperItemSerialLengthMinus,
        android.widget.TextView editProperItemSerialLengthPlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemSerialLengthValue,
        android.widget.TextView editProperItemSerialTransMinus,
        android.widget.TextView editProperItemSerialTransPlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemSerialTransValue,
        com.melrerel.template.view.attribute.SelectImage selectSerialType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemSerialContent = editProperItemSerialContent;
        this.editProperItemSerialLengthMinus = editProperItemSerialLengthMinus;
        this.editProperItemSerialLengthPlus = editProperItemSerialLengthPlus;
        this.editProperItemSerialLengthValue = editProperItemSerialLengthValue;
        this.editProperItemSerialTransMinus = editProperItemSerialTransMinus;
        this.editProperItemSerialTransPlus = editProperItemSerialTransPlus;
        this.editProperItemSerialTransValue = editProperItemSerialTransValue;
        this.selectSerialType = selectSerialType;
    }

    @NonNull
    public static ItemSerialAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new tree joins root; a null root means nothing is
        // attached.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSerialAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSerialAttributeBinding>inflateInternal(inflater, R.layout.item_serial_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemSerialAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSerialAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSerialAttributeBinding>inflateInternal(inflater, R.layout.item_serial_attribute, null, false, component);
    }
    public static ItemSerialAttributeBinding bind(@NonNull View view) {
        // Binds a view already inflated from item_serial_attribute using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemSerialAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // The component-first argument order selects the inherited bind(Object, View, int), so
        // this overload does not recurse.
        return (ItemSerialAttributeBinding)bind(component, view, R.layout.item_serial_attribute);
    }
}
