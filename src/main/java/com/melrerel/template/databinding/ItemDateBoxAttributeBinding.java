/*
 * Exposes the six id-bearing views of item_date_box_attribute as public final fields and provides
 * static factories that inflate or bind that layout. The inflate overloads without a component
 * fill in DataBindingUtil.getDefaultComponent() and forward to a form that takes a component. That
 * form calls ViewDataBinding.inflateInternal with R.layout.item_date_box_attribute. A concrete
 * subclass supplies the views through the protected constructor.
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
 * Abstract binding for item_date_box_attribute.
 */
public abstract class ItemDateBoxAttributeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout editProperItemDateboxDate;
    @NonNull
    public final android.widget.RelativeLayout rlDateType;
    @NonNull
    public final android.widget.RelativeLayout rlTimeType;
    /**
     * Typed as the template package's SelectImage, so callers can use its own methods without a
     * cast.
     */
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectTimeText;
    @NonNull
    public final android.widget.TextView textDateType;
    @NonNull
    public final android.widget.TextView textTime;

    /**
     * rlDateType and rlTimeType are both RelativeLayouts, and textDateType and textTime are both
     * TextViews. Swapping either pair in a caller compiles and silently links the fields to the
     * wrong views.
     */
    protected ItemDateBoxAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout editProperItemDateboxDate,
        android.widget.RelativeLayout rlDateType,
        android.widget.RelativeLayout rlTimeType,
        com.melrerel.template.view.attribute.SelectImage selectTimeText,
        android.widget.TextView textDateType,
        android.widget.TextView textTime) {
        // The base class is set up before any view field is written.
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemDateboxDate = editProperItemDateboxDate;
        this.rlDateType = rlDateType;
        this.rlTimeType = rlTimeType;
        this.selectTimeText = selectTimeText;
        this.textDateType = textDateType;
        this.textTime = textTime;
    }

    @NonNull
    public static ItemDateBoxAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDateBoxAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument lets inflateInternal return this type directly, so no cast is
        // written.
        return ViewDataBinding.<ItemDateBoxAttributeBinding>inflateInternal(inflater, R.layout.item_date_box_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemDateBoxAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemDateBoxAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as above but with no parent: the root is neither attached nor given a container's
        // layout parameters.
        return ViewDataBinding.<ItemDateBoxAttributeBinding>inflateInternal(inflater, R.layout.item_date_box_attribute, null, false, component);
    }
    public static ItemDateBoxAttributeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemDateBoxAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type; it fits only when view is the root of an
        // item_date_box_attribute inflation.
        return (ItemDateBoxAttributeBinding)bind(component, view, R.layout.item_date_box_attribute);
    }
}
