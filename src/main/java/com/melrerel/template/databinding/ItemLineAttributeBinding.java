/*
 * Gives typed access to four views of the item_line_attribute layout and offers static ways to get
 * an instance, either by inflating that layout or by binding a view already built from it. Each
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the same layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The view references are set once in the constructor, so a
 * subclass has to locate them before calling it.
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
 * Abstract binding for item_line_attribute.
 */
public abstract class ItemLineAttributeBinding extends ViewDataBinding {

    /**
     * Like the other three view fields, this is final and assigned only in the constructor, so it
     * keeps pointing at the view found when the binding was created.
     */
    @NonNull
    public final android.widget.TextView editProperItemLineWidthMinus;
    @NonNull
    public final android.widget.TextView editProperItemLineWidthPlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemLineWidthValue;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectLineImage;

    protected ItemLineAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView editProperItemLineWidthMinus,
        android.widget.TextView editProperItemLineWidthPlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemLineWidthValue,
        com.melrerel.template.view.attribute.SelectImage selectLineImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemLineWidthMinus = editProperItemLineWidthMinus;
        this.editProperItemLineWidthPlus = editProperItemLineWidthPlus;
        this.editProperItemLineWidthValue = editProperItemLineWidthValue;
        this.selectLineImage = selectLineImage;
    }

    @NonNull
    public static ItemLineAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated tree is added to root. When it is false, root
        // only supplies layout parameters, and root may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLineAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemLineAttributeBinding>inflateInternal(inflater, R.layout.item_line_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemLineAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLineAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemLineAttributeBinding>inflateInternal(inflater, R.layout.item_line_attribute, null, false, component);
    }
    public static ItemLineAttributeBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from item_line_attribute rather than inflating a
        // new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemLineAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // The component-first three-argument call resolves to ViewDataBinding.bind(Object, View,
        // int), not back to this static overload, so it does not recurse.
        return (ItemLineAttributeBinding)bind(component, view, R.layout.item_line_attribute);
    }
}
