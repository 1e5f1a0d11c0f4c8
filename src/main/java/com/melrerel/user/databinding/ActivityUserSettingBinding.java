/*
 * Binds the activity_user_setting layout and exposes six of its views as final fields. Each
 * inflate overload and bind(View) casts the result of ViewDataBinding's inflateInternal or bind to
 * this type. The overloads without a component pass DataBindingUtil.getDefaultComponent(), and the
 * deprecated ones take an explicit one. A concrete subclass supplies the views through the
 * protected constructor.
 */
package com.melrerel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.user.R;

@SuppressWarnings("unchecked")
public abstract class ActivityUserSettingBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button btSetLogout;
  @NonNull
  public final FrameLayout flInfoAbout;
  @NonNull
  public final FrameLayout flInfoClear;
  @NonNull
  public final FrameLayout flLanguage;
  @NonNull
  public final CommonTitleBar titleBar;
  @NonNull
  public final TextView tvInfoClearSize;

  /**
   * The subclass must pass the views in exactly this parameter order, because each is stored by
   * position into its field; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivityUserSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSetLogout, FrameLayout flInfoAbout, FrameLayout flInfoClear,
      FrameLayout flLanguage, CommonTitleBar titleBar, TextView tvInfoClearSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSetLogout = btSetLogout;
    this.flInfoAbout = flInfoAbout;
    this.flInfoClear = flInfoClear;
    this.flLanguage = flLanguage;
    this.titleBar = titleBar;
    this.tvInfoClearSize = tvInfoClearSize;
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; the one-argument form below
    // inflates with no parent and attachToRoot false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityUserSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityUserSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_setting, null, false, component);
  }

  public static ActivityUserSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityUserSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Intended for an already inflated view of activity_user_setting; the cast assumes that
    // layout.
    return (ActivityUserSettingBinding)bind(component, view, R.layout.activity_user_setting);
  }
}
