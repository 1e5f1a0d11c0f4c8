/*
 * Base binding for fragment_public_template_list that exposes a ListView, a SwipeRefreshLayout, an
 * EmptyRecyclerView and an ImageView named tvEmpty as public final fields. Callers either inflate
 * the layout through the static inflate overloads or wrap an existing view with bind. Overloads
 * without a component pass DataBindingUtil's default component, and those with one are marked
 * deprecated. A concrete subclass unpacks the views and passes them to the protected constructor.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class FragmentPublicTemplateListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ListView lvNetModuleType;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshSrl;
    @NonNull
    public final com.melrerel.base.widgets.EmptyRecyclerView rvTemplate;
    @NonNull
    public final android.widget.ImageView tvEmpty;

    /**
     * Stores the four views once; _localFieldCount goes to ViewDataBinding, where it sets how many
     * observable fields can be tracked.
     */
    protected FragmentPublicTemplateListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ListView lvNetModuleType, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshSrl,
        com.melrerel.base.widgets.EmptyRecyclerView rvTemplate, android.widget.ImageView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lvNetModuleType = lvNetModuleType;
        this.refreshSrl = refreshSrl;
        this.rvTemplate = rvTemplate;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    public static FragmentPublicTemplateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent and attach choice pass through unchanged; only the component is filled in
        // from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPublicTemplateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_public_template_list and returns the binding
        // created for it, cast to this type.
        return ViewDataBinding.<FragmentPublicTemplateListBinding>inflateInternal(inflater, R.layout.fragment_public_template_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPublicTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPublicTemplateListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the returned root is detached and has no
        // layout parameters from a parent.
        return ViewDataBinding.<FragmentPublicTemplateListBinding>inflateInternal(inflater, R.layout.fragment_public_template_list, null, false, component);
    }
    public static FragmentPublicTemplateListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPublicTemplateListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of a fragment_public_template_list layout.
        return (FragmentPublicTemplateListBinding)bind(component, view, R.layout.fragment_public_template_list);
    }
}
