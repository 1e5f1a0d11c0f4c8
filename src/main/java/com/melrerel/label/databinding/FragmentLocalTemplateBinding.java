/*
 * Binding for the fragment_local_template layout, exposing its page status view, swipe refresh
 * container and recycler view as final fields. The static inflate overloads build the layout from
 * R.layout.fragment_local_template, and the bind overloads attach to a tree already built from it,
 * both through ViewDataBinding. Its refresh field is refreshSrl, while the cloud template binding
 * uses refreshCloud, so code shared between the two cannot reach that field by one name.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class FragmentLocalTemplateBinding extends ViewDataBinding {

    @NonNull
    public final com.melrerel.base.widgets.PageLoadStatusView pageLoad;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshSrl;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTemplate;

    /**
     * The subclass supplies these in the order bindings[1], bindings[2], bindings[3].
     */
    protected FragmentLocalTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.melrerel.base.widgets.PageLoadStatusView pageLoad,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshSrl,
        androidx.recyclerview.widget.RecyclerView rvTemplate) {
        // Base construction comes first, and the view fields are assigned after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.pageLoad = pageLoad;
        this.refreshSrl = refreshSrl;
        this.rvTemplate = rvTemplate;
    }

    @NonNull
    public static FragmentLocalTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, null unless one was registered.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLocalTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing the fragment's container and false gives correct layout parameters without
        // adding the view twice.
        return ViewDataBinding.<FragmentLocalTemplateBinding>inflateInternal(inflater, R.layout.fragment_local_template, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentLocalTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // The parentless variant, so the result has no parent layout parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLocalTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attach; the returned root is detached.
        return ViewDataBinding.<FragmentLocalTemplateBinding>inflateInternal(inflater, R.layout.fragment_local_template, null, false, component);
    }
    public static FragmentLocalTemplateBinding bind(@NonNull View view) {
        // Uses the default component to bind a view that already exists.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentLocalTemplateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is correct only for views inflated from fragment_local_template.
        return (FragmentLocalTemplateBinding)bind(component, view, R.layout.fragment_local_template);
    }
}
