/*
 * Base binding for item_control that exposes an EditText, three LinearLayouts and a RichEditText
 * as public final fields. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, optionally under a parent, and the bind overloads wrap a view
 * already inflated from item_control. Each overload without a component uses DataBindingUtil's
 * default component, and the overloads that take one are marked deprecated. Subclasses pass the
 * five views to the protected constructor, which stores them once.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class ItemControlBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText editProperItemTextContent;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertSerial;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertText;
    @NonNull
    public final android.widget.LinearLayout ivItemTextInsertUnion;
    @NonNull
    public final com.melrerel.template.view.rich.RichEditText richCommentContent;

    /**
     * The five views are assigned once and stay fixed for the binding's life; _localFieldCount is
     * passed to ViewDataBinding, where it sets how many observable fields can be tracked.
     */
    protected ItemControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.EditText editProperItemTextContent,
        android.widget.LinearLayout ivItemTextInsertSerial,
        android.widget.LinearLayout ivItemTextInsertText,
        android.widget.LinearLayout ivItemTextInsertUnion,
        com.melrerel.template.view.rich.RichEditText richCommentContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editProperItemTextContent = editProperItemTextContent;
        this.ivItemTextInsertSerial = ivItemTextInsertSerial;
        this.ivItemTextInsertText = ivItemTextInsertText;
        this.ivItemTextInsertUnion = ivItemTextInsertUnion;
        this.richCommentContent = richCommentContent;
    }

    @NonNull
    public static ItemControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach flag and supplies DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.item_control; attachToRoot true adds the result to
        // root, while false uses root only for layout parameters.
        return ViewDataBinding.<ItemControlBinding>inflateInternal(inflater, R.layout.item_control, root, attachToRoot, component);
    }
    @NonNull
    public static ItemControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false return a detached root with no layout parameters from a parent.
        return ViewDataBinding.<ItemControlBinding>inflateInternal(inflater, R.layout.item_control, null, false, component);
    }
    public static ItemControlBinding bind(@NonNull View view) {
        // Binds to an existing view, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an item_control layout.
        return (ItemControlBinding)bind(component, view, R.layout.item_control);
    }
}
