/*
 * Gives typed access to the layout_net_module layout. The static inflate overloads build the view
 * tree together with its binding, and bind wraps a view that was already inflated. Overloads that
 * take no component pass DataBindingUtil's default component. Every path ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.layout_net_module, so the concrete subclass is created
 * there.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class LayoutNetModuleBinding extends ViewDataBinding {
  /**
   * Declares no view fields: the subclass passes only the root view and the number of observed
   * fields.
   */
  protected LayoutNetModuleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutNetModuleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetModuleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned view is not
    // yet its child.
    return ViewDataBinding.<LayoutNetModuleBinding>inflateInternal(inflater, R.layout.layout_net_module, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNetModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the inflated root gets no parent layout parameters until it
    // is added somewhere.
    return ViewDataBinding.<LayoutNetModuleBinding>inflateInternal(inflater, R.layout.layout_net_module, null, false, component);
  }

  public static LayoutNetModuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNetModuleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_net_module.
    return (LayoutNetModuleBinding)bind(component, view, R.layout.layout_net_module);
  }
}
