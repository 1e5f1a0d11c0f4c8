/*
 * Exposes the single TextView of the layout_doc_item layout as tvDovName. Static factories inflate
 * the layout or bind an inflated view, each ending in inflateInternal or bind with
 * R.layout.layout_doc_item. The binding carries no variables, so callers fill the text themselves.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class LayoutDocItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvDovName;

    protected LayoutDocItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView tvDovName) {
        super(_bindingComponent, _root, _localFieldCount);
        // The field is final, so one binding refers to one TextView for its whole life.
        this.tvDovName = tvDovName;
    }

    @NonNull
    public static LayoutDocItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDocItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutDocItemBinding>inflateInternal(inflater, R.layout.layout_doc_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutDocItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, and the caller adds the returned root where it is needed.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutDocItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutDocItemBinding>inflateInternal(inflater, R.layout.layout_doc_item, null, false, component);
    }
    public static LayoutDocItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDocItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated layout_doc_item. The cast relies on the
        // mapper building this type for that layout id.
        return (LayoutDocItemBinding)bind(component, view, R.layout.layout_doc_item);
    }
}
