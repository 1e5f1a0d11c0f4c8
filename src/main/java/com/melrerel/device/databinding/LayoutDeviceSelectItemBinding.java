/*
 * Exposes the image view and the serial-name text view of layout_device_select_item, together with
 * the DeviceSerialModel bound to it. Static inflate and bind factories are provided for that
 * layout. The model sits in the @Bindable field mModel; getModel returns it and setModel is
 * supplied by the subclass. Inflate overloads with no component argument pass DataBindingUtil's
 * default component to the overload that calls inflateInternal with this layout id, and bind goes
 * through the base class lookup keyed by the same id.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.device.R;
import com.melrerel.device.controller.model.DeviceSerialModel;

public abstract class LayoutDeviceSelectItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvSerialName;

  /**
   * Null until setModel is called. getModel returns it exactly as stored.
   */
  @Bindable
  protected DeviceSerialModel mModel;

  /**
   * The subclass passes the two views from slots 1 and 2 of the mapped hierarchy, and they are
   * stored once.
   */
  protected LayoutDeviceSelectItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivImage, TextView tvSerialName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvSerialName = tvSerialName;
  }

  /**
   * The concrete subclass stores the value in mModel.
   */
  public abstract void setModel(@Nullable DeviceSerialModel model);

  @Nullable
  public DeviceSerialModel getModel() {
    return mModel;
  }

  @NonNull
  public static LayoutDeviceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDeviceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDeviceSelectItemBinding>inflateInternal(inflater, R.layout.layout_device_select_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDeviceSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDeviceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to its container.
    return ViewDataBinding.<LayoutDeviceSelectItemBinding>inflateInternal(inflater, R.layout.layout_device_select_item, null, false, component);
  }

  public static LayoutDeviceSelectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view should come from layout_device_select_item, since the lookup is keyed by that layout
   * id before the cast.
   */
  @Deprecated
  public static LayoutDeviceSelectItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDeviceSelectItemBinding)bind(component, view, R.layout.layout_device_select_item);
  }
}
