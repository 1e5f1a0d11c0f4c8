/*
 * Gives typed access to four LinearLayout views of the item_text_control layout, with static
 * factories that obtain an instance by inflating that layout or binding a view already built from
 * it. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * item_text_control id. The overloads with no component argument pass
 * DataBindingUtil.getDefaultComponent(). All four references are fixed by the constructor.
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
 * Abstract binding for item_text_control.
 */
public abstract class ItemTextControlBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout editProperItemTextSerials;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertSerial;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertText;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertUnion;

    /**
     * All four parameters share the LinearLayout type, so passing them out of order still
     * compiles. Only keeping this sequence, which follows the field names alphabetically, puts
     * each field on its own view.
     */
    protected ItemTextControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout editProperItemTextSerials,
        android.widget.LinearLayout ivItemTextInsertSerial,
        android.widget.LinearLayout ivItemTextInsertText,
        android.widget.LinearLayout ivItemTextInsertUnion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemTextSerials = editProperItemTextSerials;
        this.ivItemTextInsertSerial = ivItemTextInsertSerial;
        this.ivItemTextInsertText = ivItemTextInsertText;
        this.ivItemTextInsertUnion = ivItemTextInsertUnion;
    }

    @NonNull
    public static ItemTextControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a null root nothing is attached whatever attachToRoot says; otherwise attachToRoot
        // decides.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTextControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemTextControlBinding>inflateInternal(inflater, R.layout.item_text_control, root, attachToRoot, component);
    }
    @NonNull
    public static ItemTextControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTextControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching: the caller places the returned root.
        return ViewDataBinding.<ItemTextControlBinding>inflateInternal(inflater, R.layout.item_text_control, null, false, component);
    }
    public static ItemTextControlBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemTextControlBinding bind(@NonNull View view, @Nullable Object component) {
        // Component-first ordering resolves to the inherited bind(Object, View, int) and avoids
        // recursing into this overload.
        return (ItemTextControlBinding)bind(component, view, R.layout.item_text_control);
    }
}
