/*
 * Gives typed access to the three views of the activity_compile_module layout: editContainer and
 * editProperties, both FrameLayouts, and a CommonTitleBar. The inflate overloads build the layout
 * and its binding in one step, while bind wraps a view already inflated from the layout. Every
 * route ends in ViewDataBinding with this layout id. Deprecated overloads take a binding
 * component; the others pass DataBindingUtil's default.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.template.R;

public abstract class ActivityCompileModuleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout editContainer;

  @NonNull
  public final FrameLayout editProperties;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Fields are assigned once and are final. Parameters come in alphabetical field order, not in
   * the order the ids are numbered in the layout map.
   */
  protected ActivityCompileModuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout editContainer, FrameLayout editProperties,
      CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editContainer = editContainer;
    this.editProperties = editProperties;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityCompileModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompileModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompileModuleBinding>inflateInternal(inflater, R.layout.activity_compile_module, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCompileModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so layout parameters on the layout's root element
    // have no parent to resolve against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompileModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCompileModuleBinding>inflateInternal(inflater, R.layout.activity_compile_module, null, false, component);
  }

  public static ActivityCompileModuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompileModuleBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCompileModuleBinding)bind(component, view, R.layout.activity_compile_module);
  }
}
