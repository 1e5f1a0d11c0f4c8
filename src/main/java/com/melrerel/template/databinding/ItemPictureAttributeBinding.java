/*
 * Gives typed access to three views of the item_picture_attribute layout, two SelectImage views
 * and one TextView, along with static factories that inflate that layout or bind a view already
 * built from it. Every factory reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the item_picture_attribute id. The overloads lacking a component substitute
 * DataBindingUtil.getDefaultComponent().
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
 * Abstract binding for item_picture_attribute.
 */
public abstract class ItemPictureAttributeBinding extends ViewDataBinding {

    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage frgCompilePictureAttribute;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage rgScaling;
    @NonNull
    public final android.widget.TextView tvEditImgMode;

    protected ItemPictureAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.melrerel.template.view.attribute.SelectImage frgCompilePictureAttribute,
        com.melrerel.template.view.attribute.SelectImage rgScaling,
        android.widget.TextView tvEditImgMode) {
        // The three views arrive already located by the subclass, in the order
        // frgCompilePictureAttribute, rgScaling, tvEditImgMode, and are stored once the base class
        // is set up.
        super(_bindingComponent, _root, _localFieldCount);
        this.frgCompilePictureAttribute = frgCompilePictureAttribute;
        this.rgScaling = rgScaling;
        this.tvEditImgMode = tvEditImgMode;
    }

    @NonNull
    public static ItemPictureAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component. With attachToRoot false the tree is returned detached, and a
        // non-null root only shapes its layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPictureAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPictureAttributeBinding>inflateInternal(inflater, R.layout.item_picture_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPictureAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPictureAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false for attaching, so the returned root has no container
        // until the caller adds it.
        return ViewDataBinding.<ItemPictureAttributeBinding>inflateInternal(inflater, R.layout.item_picture_attribute, null, false, component);
    }
    public static ItemPictureAttributeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPictureAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // With the component first, this call reaches ViewDataBinding.bind(Object, View, int)
        // instead of calling itself again.
        return (ItemPictureAttributeBinding)bind(component, view, R.layout.item_picture_attribute);
    }
}
