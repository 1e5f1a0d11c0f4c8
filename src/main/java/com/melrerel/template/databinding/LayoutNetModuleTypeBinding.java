/*
 * Gives typed access to the layout_net_module_type layout and exposes its text_net_type view as
 * textNetType. The concrete subclass resolves that view and hands it to the protected constructor.
 * The static inflate and bind overloads all reach ViewDataBinding with
 * R.layout.layout_net_module_type, and they use DataBindingUtil's default component when the
 * caller gives none.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.template.R;

public abstract class LayoutNetModuleTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView textNetType;

  protected LayoutNetModuleTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textNetType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textNetType = textNetType;
  }

  @NonNull
  public static LayoutNetModuleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetModuleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutNetModuleTypeBinding>inflateInternal(inflater, R.layout.layout_net_module_type, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNetModuleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetModuleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with false, so the caller is responsible for adding the returned root
    // to a container.
    return ViewDataBinding.<LayoutNetModuleTypeBinding>inflateInternal(inflater, R.layout.layout_net_module_type, null, false, component);
  }

  public static LayoutNetModuleTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNetModuleTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from layout_net_module_type.
    return (LayoutNetModuleTypeBinding)bind(component, view, R.layout.layout_net_module_type);
  }
}
