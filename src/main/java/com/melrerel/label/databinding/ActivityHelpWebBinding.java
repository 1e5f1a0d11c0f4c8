/*
 * Binding for the activity_help_web layout. It exposes the layout's web view, close text view and
 * title bar as final fields. Static inflate and bind methods either inflate that layout or attach
 * to a view already inflated from it. Every path ends in ViewDataBinding with
 * R.layout.activity_help_web, and the concrete subclass supplies the three views it finds in the
 * tree.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class ActivityHelpWebBinding extends ViewDataBinding {

    @NonNull
    public final android.webkit.WebView helpWeb;
    @NonNull
    public final android.widget.TextView ibClose;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;

    /**
     * Keeps the view references passed up by the subclass. _localFieldCount tells the base class
     * how many observable fields this binding tracks.
     */
    protected ActivityHelpWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.webkit.WebView helpWeb,
        android.widget.TextView ibClose,
        com.melrerel.base.widgets.CommonTitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.helpWeb = helpWeb;
        this.ibClose = ibClose;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityHelpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which stays null unless one was
        // registered through DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters, and the returned
        // binding's root view is not added to it.
        return ViewDataBinding.<ActivityHelpWebBinding>inflateInternal(inflater, R.layout.activity_help_web, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityHelpWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the inflated view starts detached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityHelpWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false means the inflated root gets no parent layout parameters and
        // stays detached until the caller adds it somewhere.
        return ViewDataBinding.<ActivityHelpWebBinding>inflateInternal(inflater, R.layout.activity_help_web, null, false, component);
    }
    public static ActivityHelpWebBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityHelpWebBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view inflated from activity_help_web instead of inflating a new one; the
        // cast assumes the view came from that layout.
        return (ActivityHelpWebBinding)bind(component, view, R.layout.activity_help_web);
    }
}
