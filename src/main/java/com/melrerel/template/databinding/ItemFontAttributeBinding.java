/*
 * Exposes the thirteen id-bearing views of item_font_attribute. They form three groups, each a
 * ...Minus TextView, a ...Value CustomSeekBar and a ...Plus TextView, plus three CheckBoxes and
 * one SelectImage. All fields are set once in the protected constructor and read directly by
 * callers. The static inflate and bind overloads converge on ViewDataBinding with
 * R.layout.item_font_attribute. The ones without a component pass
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
 * Abstract binding for item_font_attribute.
 */
public abstract class ItemFontAttributeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView editProperItemFontSizeMinus;
    @NonNull
    public final android.widget.TextView editProperItemFontSizePlus;
    /**
     * CustomSeekBar comes from the base widgets package; the three seek bars are told apart only
     * by their position in the constructor.
     */
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemFontSizeValue;
    @NonNull
    public final android.widget.TextView editProperItemFontSpaceMinus;
    @NonNull
    public final android.widget.TextView editProperItemFontSpacePlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemFontSpaceValue;
    @NonNull
    public final android.widget.TextView editProperItemLineSpaceMinus;
    @NonNull
    public final android.widget.TextView editProperItemLineSpacePlus;
    @NonNull
    public final com.melrerel.base.widgets.CustomSeekBar editProperItemLineSpaceValue;
    /**
     * The three style CheckBoxes are independent fields; nothing in this binding links their
     * checked states.
     */
    @NonNull
    public final android.widget.CheckBox radioProperItemFontStyleBold;
    @NonNull
    public final android.widget.CheckBox radioProperItemFontStyleItalic;
    @NonNull
    public final android.widget.CheckBox radioProperItemFontStyleUnderlined;
    /**
     * The only field of the template package's SelectImage type.
     */
    @NonNull
    public final com.melrerel.template.view.attribute.SelectImage selectFontTextLayout;

    /**
     * Six TextView, three CustomSeekBar and three CheckBox parameters sit in a row, so a
     * misordered call still compiles. Each group is listed minus, plus, value, following field
     * names rather than the minus, value, plus order of the id table in the concrete binding.
     */
    protected ItemFontAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView editProperItemFontSizeMinus,
        android.widget.TextView editProperItemFontSizePlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemFontSizeValue,
        android.widget.TextView editProperItemFontSpaceMinus,
        android.widget.TextView editProperItemFontSpacePlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemFontSpaceValue,
        android.widget.TextView editProperItemLineSpaceMinus,
        android.widget.TextView editProperItemLineSpacePlus,
        com.melrerel.base.widgets.CustomSeekBar editProperItemLineSpaceValue,
        android.widget.CheckBox radioProperItemFontStyleBold,
        android.widget.CheckBox radioProperItemFontStyleItalic,
        android.widget.CheckBox radioProperItemFontStyleUnderlined,
        com.melrerel.template.view.attribute.SelectImage selectFontTextLayout) {
        // Base setup happens before the fields are written.
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemFontSizeMinus = editProperItemFontSizeMinus;
        this.editProperItemFontSizePlus = editProperItemFontSizePlus;
        this.editProperItemFontSizeValue = editProperItemFontSizeValue;
        this.editProperItemFontSpaceMinus = editProperItemFontSpaceMinus;
        this.editProperItemFontSpacePlus = editProperItemFontSpacePlus;
        this.editProperItemFontSpaceValue = editProperItemFontSpaceValue;
        this.editProperItemLineSpaceMinus = editProperItemLineSpaceMinus;
        this.editProperItemLineSpacePlus = editProperItemLineSpacePlus;
        this.editProperItemLineSpaceValue = editProperItemLineSpaceValue;
        this.radioProperItemFontStyleBold = radioProperItemFontStyleBold;
        this.radioProperItemFontStyleItalic = radioProperItemFontStyleItalic;
        this.radioProperItemFontStyleUnderlined = radioProperItemFontStyleUnderlined;
        this.selectFontTextLayout = selectFontTextLayout;
    }

    @NonNull
    public static ItemFontAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFontAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The typed call returns this binding type directly, so no cast is needed.
        return ViewDataBinding.<ItemFontAttributeBinding>inflateInternal(inflater, R.layout.item_font_attribute, root, attachToRoot, component);
    }
    @NonNull
    public static ItemFontAttributeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFontAttributeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment: the caller must place the returned root itself.
        return ViewDataBinding.<ItemFontAttributeBinding>inflateInternal(inflater, R.layout.item_font_attribute, null, false, component);
    }
    public static ItemFontAttributeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFontAttributeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an item_font_attribute inflation.
        return (ItemFontAttributeBinding)bind(component, view, R.layout.item_font_attribute);
    }
}
