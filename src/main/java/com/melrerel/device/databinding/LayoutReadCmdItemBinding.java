/*
 * Declares the read command item's retry button and three text views as public fields, along with
 * the factories that inflate layout_read_cmd_item or bind an existing view of it. The layout has
 * no variables, so the binding only gives typed access to these views. The overloads without a
 * component argument pass DataBindingUtil's default component to their deprecated counterparts.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;

public abstract class LayoutReadCmdItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTitle;

  /**
   * The four views are stored once. The fields are final, so they are never reassigned.
   */
  protected LayoutReadCmdItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnRetry, TextView tvGroup, TextView tvResult, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.tvGroup = tvGroup;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutReadCmdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new view is added to root. Otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReadCmdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReadCmdItemBinding>inflateInternal(inflater, R.layout.layout_read_cmd_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReadCmdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutReadCmdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view is neither attached nor given a parent's layout params.
    return ViewDataBinding.<LayoutReadCmdItemBinding>inflateInternal(inflater, R.layout.layout_read_cmd_item, null, false, component);
  }

  public static LayoutReadCmdItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutReadCmdItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The looked-up binding is cast, so view must be the root of a layout_read_cmd_item layout.
    return (LayoutReadCmdItemBinding)bind(component, view, R.layout.layout_read_cmd_item);
  }
}
