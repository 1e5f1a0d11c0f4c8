/*
 * Exposes the four views of layout_cmd_group_view: a text label named checkbox, a divider, an
 * expand button and a container. It offers static inflate and bind factories for that layout.
 * Inflate overloads lacking a component argument pass DataBindingUtil's default component on to
 * the overload that calls inflateInternal with this layout's id. bind routes through the base
 * class lookup for the same id, and the concrete subclass supplies the field values through the
 * protected constructor.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.R;

public abstract class LayoutCmdGroupViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkbox;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton ibExpand;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * The local field count goes straight to the base class. The four views are stored once and
   * never reassigned.
   */
  protected LayoutCmdGroupViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView checkbox, View divider, ImageButton ibExpand, LinearLayout llContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.divider = divider;
    this.ibExpand = ibExpand;
    this.llContainer = llContainer;
  }

  @NonNull
  public static LayoutCmdGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmdGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCmdGroupViewBinding>inflateInternal(inflater, R.layout.layout_cmd_group_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCmdGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmdGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<LayoutCmdGroupViewBinding>inflateInternal(inflater, R.layout.layout_cmd_group_view, null, false, component);
  }

  public static LayoutCmdGroupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCmdGroupViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should come from layout_cmd_group_view, since the lookup is keyed by that layout id
    // before the cast.
    return (LayoutCmdGroupViewBinding)bind(component, view, R.layout.layout_cmd_group_view);
  }
}
