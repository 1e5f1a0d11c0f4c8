/*
 * Binding for the activity_main layout. It holds a frame container, navigation rows made of linear
 * layouts with image and text views, several text views and a title bar, all as final fields. The
 * static inflate and bind methods route through ViewDataBinding with R.layout.activity_main.
 * ActivityMainBindingImpl supplies the fourteen views in the order this constructor lists them.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flContainer;
    /**
     * Typed as a TextView despite its prefix, so callers must use the TextView API.
     */
    @NonNull
    public final android.widget.TextView ivCreateBtn;
    @NonNull
    public final android.widget.ImageView ivHome;
    @NonNull
    public final android.widget.ImageView ivMine;
    @NonNull
    public final android.widget.LinearLayout llConnectBtn;
    @NonNull
    public final android.widget.LinearLayout llNavHomeBtn;
    @NonNull
    public final android.widget.LinearLayout llNavMineBtn;
    @NonNull
    public final android.widget.LinearLayout llNoConnectStatus;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvCourse;
    @NonNull
    public final android.widget.TextView tvHome;
    @NonNull
    public final android.widget.TextView tvMainTitle;
    @NonNull
    public final android.widget.TextView tvMine;
    @NonNull
    public final android.widget.TextView tvShop;

    /**
     * The subclass passes bindings[1] to bindings[14] in this exact order. Several neighbours
     * share a type (four LinearLayouts, five trailing TextViews), so a reorder would compile and
     * still bind fields to the wrong views.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout flContainer,
        android.widget.TextView ivCreateBtn,
        android.widget.ImageView ivHome,
        android.widget.ImageView ivMine,
        android.widget.LinearLayout llConnectBtn,
        android.widget.LinearLayout llNavHomeBtn,
        android.widget.LinearLayout llNavMineBtn,
        android.widget.LinearLayout llNoConnectStatus,
        com.melrerel.base.widgets.CommonTitleBar titleBar,
        android.widget.TextView tvCourse,
        android.widget.TextView tvHome,
        android.widget.TextView tvMainTitle,
        android.widget.TextView tvMine,
        android.widget.TextView tvShop) {
        // The base class must be constructed before the views are assigned; until then, the fields
        // are unset.
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.ivCreateBtn = ivCreateBtn;
        this.ivHome = ivHome;
        this.ivMine = ivMine;
        this.llConnectBtn = llConnectBtn;
        this.llNavHomeBtn = llNavHomeBtn;
        this.llNavMineBtn = llNavMineBtn;
        this.llNoConnectStatus = llNoConnectStatus;
        this.titleBar = titleBar;
        this.tvCourse = tvCourse;
        this.tvHome = tvHome;
        this.tvMainTitle = tvMainTitle;
        this.tvMine = tvMine;
        this.tvShop = tvShop;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component, which is null unless one was registered through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent, when given, supplies layout parameters. It only receives the view when
        // attachToRoot is true.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form leaves the result detached, with no parent layout parameters.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false attach flag; the caller is responsible for placing the returned
        // root.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
    public static ActivityMainBinding bind(@NonNull View view) {
        // Binds a view that already exists, for instance one inflated by other code, using the
        // default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds when the view was inflated from activity_main.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
