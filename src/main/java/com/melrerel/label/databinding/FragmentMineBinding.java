/*
 * Declares the views of the fragment_mine layout as public final fields, along with one bindable
 * click handler and static factories that inflate the layout or attach an inflated tree. Each
 * factory ends in ViewDataBinding's inflateInternal or bind with R.layout.fragment_mine, which
 * resolve the concrete subclass through the registered binder mappers. The forms without a
 * component pass DataBindingUtil's default one. Callers set a listener through setClickHandler and
 * read it back with getClickHandler.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class FragmentMineBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flInfoHelp;
    @NonNull
    public final android.widget.FrameLayout flInfoPhone;
    @NonNull
    public final android.widget.FrameLayout flInfoPrinter;
    @NonNull
    public final android.widget.FrameLayout flInfoSet;
    @NonNull
    public final android.widget.FrameLayout flInfoShop;
    @NonNull
    public final android.widget.FrameLayout flInfoSuggestion;
    @NonNull
    public final android.widget.ImageView ivMineFragmentPhoto;
    @NonNull
    public final android.widget.LinearLayout llMineInfoId;
    @NonNull
    public final android.widget.TextView tvMineFragmentLogin;
    @NonNull
    public final android.widget.TextView tvMineLoginDescription;

    /**
     * Bindable gives this property an id in the BR class. The subclass setter writes this field
     * and notifies under that id, and the field stays null until then.
     */
    @Bindable
    protected android.view.View.OnClickListener mClickHandler;

    /**
     * The views arrive already found and cast by the subclass, which must pass them in this
     * parameter order.
     */
    protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout flInfoHelp, android.widget.FrameLayout flInfoPhone,
        android.widget.FrameLayout flInfoPrinter, android.widget.FrameLayout flInfoSet,
        android.widget.FrameLayout flInfoShop, android.widget.FrameLayout flInfoSuggestion,
        android.widget.ImageView ivMineFragmentPhoto, android.widget.LinearLayout llMineInfoId,
        android.widget.TextView tvMineFragmentLogin, android.widget.TextView tvMineLoginDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flInfoHelp = flInfoHelp;
        this.flInfoPhone = flInfoPhone;
        this.flInfoPrinter = flInfoPrinter;
        this.flInfoSet = flInfoSet;
        this.flInfoShop = flInfoShop;
        this.flInfoSuggestion = flInfoSuggestion;
        this.ivMineFragmentPhoto = ivMineFragmentPhoto;
        this.llMineInfoId = llMineInfoId;
        this.tvMineFragmentLogin = tvMineFragmentLogin;
        this.tvMineLoginDescription = tvMineLoginDescription;
    }

    /**
     * The implementation also marks the binding dirty, so the listener reaches the views on the
     * next binding pass.
     */
    public abstract void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler);

    @Nullable
    public android.view.View.OnClickListener getClickHandler() {
        return mClickHandler;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which stays null unless the app has set one through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it. With true it is added.
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout_ attributes on the inflated root are not applied until
        // the caller adds it somewhere.
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
    }
    public static FragmentMineBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the mapper builds this type for the fragment_mine layout id.
        return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
    }
}
