/*
 * Typed view holder for the about screen's layout. It exposes the layout's six id-bearing views as
 * final fields and offers static inflate and bind factories. The inflate and bind overloads
 * without a component pass the default binding component to their deprecated counterparts. Those
 * counterparts inflate or bind R.layout.activity_about through ViewDataBinding. The field values
 * come from ActivityAboutBindingImpl, which passes them to the protected constructor.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class ActivityAboutBinding extends ViewDataBinding {

    /**
     * Field names follow the view ids mapped in ActivityAboutBindingImpl; for example,
     * ll_login_protocol becomes llLoginProtocol.
     */
    @NonNull
    public final android.widget.LinearLayout llLoginProtocol;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleProtocolBar;
    @NonNull
    public final android.widget.TextView tvAboutPrivacy;
    @NonNull
    public final android.widget.TextView tvAboutProtocol;
    @NonNull
    public final android.widget.TextView tvAboutVersion;
    @NonNull
    public final android.widget.TextView tvLoginProtocolContent;

    /**
     * _localFieldCount is the number of observed local fields, passed straight to ViewDataBinding;
     * ActivityAboutBindingImpl passes 0.
     */
    protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.LinearLayout llLoginProtocol,
        com.melrerel.base.widgets.CommonTitleBar titleProtocolBar,
        android.widget.TextView tvAboutPrivacy,
        android.widget.TextView tvAboutProtocol,
        android.widget.TextView tvAboutVersion,
        android.widget.TextView tvLoginProtocolContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLoginProtocol = llLoginProtocol;
        this.titleProtocolBar = titleProtocolBar;
        this.tvAboutPrivacy = tvAboutPrivacy;
        this.tvAboutProtocol = tvAboutProtocol;
        this.tvAboutVersion = tvAboutVersion;
        this.tvLoginProtocolContent = tvLoginProtocolContent;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the inflater applies root's layout params
        // to the new view without adding it to root.
        return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is not attached anywhere.
        return ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, R.layout.activity_about, null, false, component);
    }
    public static ActivityAboutBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding runtime resolves the binding for this view by the activity_about layout id.
        return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
    }
}
