/*
 * Gives typed access to nine views of the item_shape_attribute layout. Among them are an ImageView
 * checkboxIsFill, a minus, seek bar and plus group for the shape width, two LinearLayout
 * containers, two SelectImage views and a TextView. Static inflate and bind factories produce an
 * instance, each ending in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * item_shape_attribute id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The constructor fixes all nine references, so every view
 * must already be found when a subclass calls it.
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
 * Abstract binding for item_shape_attribute.
 */
public abstract class ItemShapeAttributeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView checkboxIsFill;
    @NonNull
    public final android.widget.TextView editProperItemShapeWidthMinus;
    @NonNull
    public final android.widget.TextView editProperItemShapeWidthPlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemShapeWidthValue;
    @NonNull
    public final android.widget.LinearLayout llShapeStrokeWidth;
    @NonNull
    public final android.widget.LinearLayout rgShapeLineStyle;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectLineImage;
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectShapeImage;
    @NonNull
    public final android.widget.TextView textShapeStrokeWidth;

    /**
     * The nine views come in alphabetical field order, and a subclass must pass them in exactly
     * this sequence. Several share a type, so the compiler would not catch a swap.
     */
    protected ItemShapeAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView checkboxIsFill,
        android.widget.TextView editProperItemShapeWidthMinus,
        android.widget.TextView editProperItemShapeWidthPlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemShapeWidthValue,
        android.widget.LinearLayout llShapeStrokeWidth,
        android.widget.LinearLayout rgShapeLineStyle,
        com.melrerel.template.view.attribute.SelectImage selectLineImage,
        com.melrerel.template.view.attribute.SelectImage selectShapeImage,
        android.widget.TextView textShapeStrokeWidth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkboxIsFill = checkboxIsFill;
        this.editProperItemShapeWidthMinus = editProperItemShapeWidthMinus;
        this.editProperItemShapeWidthPlus = editProperItemShapeWidthPlus;
        this.editProperItemShapeWidthValue = editProperItemShapeWidthValue;
        this.llShapeStrokeWidth = llShapeStrokeWidth;
        this.rgShapeLineStyle = rgShapeLineStyle;
        this.selectLineImage = selectLineImage;
        this.selectShapeImage = selectShapeImage;
        this.textShapeStrokeWidth = textShapeStrokeWidth;
    }

    @NonNull
    public static ItemShapeAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component variant; with a null root nothing is attached regardless of
        // attachToRoot.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemShapeAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemShapeAttributeBinding>inflateInternal(inflater, R.layout.item_shape_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemShapeAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving placement to the caller.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemShapeAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemShapeAttributeBinding>inflateInternal(inflater, R.layout.item_shape_attribute, null, false, component);
    }
    public static ItemShapeAttributeBinding bind(@NonNull View view) {
        // For a view already inflated from item_shape_attribute; no new views are created.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemShapeAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // Calling with the component first reaches the inherited three-argument bind rather than
        // this static method again.
        return (ItemShapeAttributeBinding)bind(component, view, R.layout.item_shape_attribute);
    }
}
