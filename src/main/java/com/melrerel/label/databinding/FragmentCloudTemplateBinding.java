/*
 * Binding for the fragment_cloud_template layout, holding its page status view, swipe refresh
 * container and recycler view as final fields. The static inflate overloads create a new tree from
 * R.layout.fragment_cloud_template, and the bind overloads wrap a tree that already exists. Both
 * go through ViewDataBinding. The Impl subclass supplies the three views, and FrameLayout is the
 * root.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class FragmentCloudTemplateBinding extends ViewDataBinding {

    @NonNull
    public final com.melrerel.base.widgets.PageLoadStatusView pageLoad;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshCloud;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTemplate;

    /**
     * Arguments arrive from the subclass as bindings[1], bindings[2] and bindings[3], in this
     * order.
     */
    protected FragmentCloudTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.melrerel.base.widgets.PageLoadStatusView pageLoad,
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshCloud,
        androidx.recyclerview.widget.RecyclerView rvTemplate) {
        // _localFieldCount is 0 from the subclass, as nothing observable is bound.
        super(_bindingComponent, _root, _localFieldCount);
        this.pageLoad = pageLoad;
        this.refreshCloud = refreshCloud;
        this.rvTemplate = rvTemplate;
    }

    @NonNull
    public static FragmentCloudTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app registered one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCloudTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // For a fragment, the container is usually passed as root with false, so the view gets the
        // container's layout parameters and the fragment system adds it later.
        return ViewDataBinding.<FragmentCloudTemplateBinding>inflateInternal(inflater, R.layout.fragment_cloud_template, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCloudTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root view has no parent layout parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCloudTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same inflation with a null parent and no attach; the caller places the result.
        return ViewDataBinding.<FragmentCloudTemplateBinding>inflateInternal(inflater, R.layout.fragment_cloud_template, null, false, component);
    }
    public static FragmentCloudTemplateBinding bind(@NonNull View view) {
        // Wraps an already inflated fragment_cloud_template view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCloudTemplateBinding bind(@NonNull View view, @Nullable Object component) {
        // The returned binding is cast to this type, which fits only views from
        // fragment_cloud_template.
        return (FragmentCloudTemplateBinding)bind(component, view, R.layout.fragment_cloud_template);
    }
}
