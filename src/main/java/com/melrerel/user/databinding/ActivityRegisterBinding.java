/*
 * Declares the typed view fields of the register screen and the static ways to get a binding for
 * it. Each inflate overload without a component passes DataBindingUtil's default component to one
 * with it, which inflates R.layout.activity_register through ViewDataBinding.inflateInternal and
 * casts the result. bind wraps a view inflated elsewhere. The six final fields are set once by the
 * protected constructor.
 */
package com.melrerel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.CustomButton;
import com.melrerel.user.R;

@SuppressWarnings("unchecked")
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button btRegisterOrSet;
  @NonNull
  public final CustomButton btVerify;
  @NonNull
  public final EditText editPassword;
  @NonNull
  public final EditText editPhone;
  @NonNull
  public final EditText editVerify;
  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Parameters follow alphabetical field order, so a subclass must pass its views in that order
   * rather than by slot.
   */
  protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button btRegisterOrSet
      , CustomButton btVerify
      , EditText editPassword
      , EditText editPhone
      , EditText editVerify
      , CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btRegisterOrSet = btRegisterOrSet;
    this.btVerify = btVerify;
    this.editPassword = editPassword;
    this.editPhone = editPhone;
    this.editVerify = editVerify;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityRegisterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root stands alone until the caller adds
    // it, for example through setContentView.
    return (ActivityRegisterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails in DataBinderMapperImpl unless the view carries the activity_register layout tag.
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
