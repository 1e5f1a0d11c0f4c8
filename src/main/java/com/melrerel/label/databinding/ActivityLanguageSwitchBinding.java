/*
 * Binding for the activity_language_switch layout. It holds three frame layouts, three image
 * views, a text view and a title bar as final fields. Callers get an instance through the static
 * inflate or bind methods. Each of these ends in ViewDataBinding with
 * R.layout.activity_language_switch, and the Impl subclass fills the fields from the views it
 * found in the inflated tree.
 */
package com.melrerel.label.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.label.R;

public abstract class ActivityLanguageSwitchBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flFollowTheSystem;
    @NonNull
    public final android.widget.FrameLayout flLanguageChinese;
    @NonNull
    public final android.widget.FrameLayout flLanguageEnglish;
    @NonNull
    public final android.widget.ImageView imgFollowTheSystem;
    @NonNull
    public final android.widget.ImageView imgLanguageChinese;
    @NonNull
    public final android.widget.ImageView imgLanguageEnglish;
    @NonNull
    public final android.widget.TextView textFollowTheSystem;
    @NonNull
    public final com.melrerel.base.widgets.CommonTitleBar titleBar;

    /**
     * The parameter order must match the order in which the subclass passes bindings[1] through
     * bindings[8]. Swapping two views of the same type, such as two FrameLayouts, would still
     * compile but would wire the wrong view to a field.
     */
    protected ActivityLanguageSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout flFollowTheSystem,
        android.widget.FrameLayout flLanguageChinese,
        android.widget.FrameLayout flLanguageEnglish,
        android.widget.ImageView imgFollowTheSystem,
        android.widget.ImageView imgLanguageChinese,
        android.widget.ImageView imgLanguageEnglish,
        android.widget.TextView textFollowTheSystem,
        com.melrerel.base.widgets.CommonTitleBar titleBar) {
        // The base constructor runs first, so the fields below are unset while it runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.flFollowTheSystem = flFollowTheSystem;
        this.flLanguageChinese = flLanguageChinese;
        this.flLanguageEnglish = flLanguageEnglish;
        this.imgFollowTheSystem = imgFollowTheSystem;
        this.imgLanguageChinese = imgLanguageChinese;
        this.imgLanguageEnglish = imgLanguageEnglish;
        this.textFollowTheSystem = textFollowTheSystem;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityLanguageSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null unless the app registered one
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null. In that case attachToRoot has no parent to attach to, and the view
        // comes back detached without parent layout parameters.
        return ViewDataBinding.<ActivityLanguageSwitchBinding>inflateInternal(inflater, R.layout.activity_language_switch, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityLanguageSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, which suits callers that add the view to a container later.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLanguageSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false as parent and attach flag, so this is the detached form of the
        // four-argument overload.
        return ViewDataBinding.<ActivityLanguageSwitchBinding>inflateInternal(inflater, R.layout.activity_language_switch, null, false, component);
    }
    public static ActivityLanguageSwitchBinding bind(@NonNull View view) {
        // For a view already inflated from activity_language_switch, for example one set as
        // content by other means; no new inflation takes place.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityLanguageSwitchBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result to this type, which holds only when the view was inflated from
        // activity_language_switch.
        return (ActivityLanguageSwitchBinding)bind(component, view, R.layout.activity_language_switch);
    }
}
