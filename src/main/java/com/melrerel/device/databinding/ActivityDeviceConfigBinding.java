/*
 * Binds the activity_device_config layout and exposes its back button, connect-type button and
 * icon, status row, tab bar and view pager as final fields. All inflate overloads end in
 * inflateInternal with that layout id; bind wraps a view already inflated from the layout. Calls
 * without a component use DataBindingUtil's default component.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.melrerel.device.R;

public abstract class ActivityDeviceConfigBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivConnectType;

  @NonNull
  public final LinearLayout llConnectTypeBtn;

  @NonNull
  public final LinearLayout llNoConnectTypeStatus;

  @NonNull
  public final ViewPager pagerFragment;

  @NonNull
  public final TabLayout tab;

  /**
   * Parameters, and so the fields, run in alphabetical order by name. The subclass must pass views
   * from its bindings array in this same order.
   */
  protected ActivityDeviceConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibBack, ImageView ivConnectType, LinearLayout llConnectTypeBtn, LinearLayout llNoConnectTypeStatus, ViewPager pagerFragment, TabLayout tab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ivConnectType = ivConnectType;
    this.llConnectTypeBtn = llConnectTypeBtn;
    this.llNoConnectTypeStatus = llNoConnectTypeStatus;
    this.pagerFragment = pagerFragment;
    this.tab = tab;
  }

  @NonNull
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityDeviceConfigBinding>inflateInternal(inflater, R.layout.activity_device_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout parameters declared on the root element are not created here, so the
    // parent the caller adds the view to supplies them.
    return ViewDataBinding.<ActivityDeviceConfigBinding>inflateInternal(inflater, R.layout.activity_device_config, null, false, component);
  }

  public static ActivityDeviceConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceConfigBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDeviceConfigBinding)bind(component, view, R.layout.activity_device_config);
  }
}
