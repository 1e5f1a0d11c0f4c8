/*
 * Binds the activity_device_connect layout. It exposes the title bar, the serial-port row with its
 * image and label, the connected-device label, the disconnect and discover buttons, the discovery
 * progress bar, the device list and the scan button as final fields. Every inflate overload ends
 * in inflateInternal with that layout id, and bind wraps an inflated view. Calls without a
 * component use DataBindingUtil's default component.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.device.R;

public abstract class ActivityDeviceConnectBinding extends ViewDataBinding {
  @NonNull
  public final Button btnScan;

  /**
   * CommonTitleBar is a custom view from the base widgets package, so this binding depends on that
   * class.
   */
  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final LinearLayout cvChangeSerial;

  @NonNull
  public final ImageButton ibDisconnect;

  @NonNull
  public final ImageButton ibDiscover;

  @NonNull
  public final ImageView ivSerialImage;

  @NonNull
  public final ProgressBar progressDiscover;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvDeviceConnected;

  @NonNull
  public final TextView tvSelectSerial;

  /**
   * The ten views are taken in alphabetical order by field name, and the subclass must pass them
   * from its bindings array in this same order.
   */
  protected ActivityDeviceConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnScan, CommonTitleBar commonTitle, LinearLayout cvChangeSerial, ImageButton ibDisconnect, ImageButton ibDiscover, ImageView ivSerialImage, ProgressBar progressDiscover, RecyclerView rvDevice, TextView tvDeviceConnected, TextView tvSelectSerial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScan = btnScan;
    this.commonTitle = commonTitle;
    this.cvChangeSerial = cvChangeSerial;
    this.ibDisconnect = ibDisconnect;
    this.ibDiscover = ibDiscover;
    this.ivSerialImage = ivSerialImage;
    this.progressDiscover = progressDiscover;
    this.rvDevice = rvDevice;
    this.tvDeviceConnected = tvDeviceConnected;
    this.tvSelectSerial = tvSelectSerial;
  }

  @NonNull
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityDeviceConnectBinding>inflateInternal(inflater, R.layout.activity_device_connect, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDeviceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityDeviceConnectBinding>inflateInternal(inflater, R.layout.activity_device_connect, null, false, component);
  }

  public static ActivityDeviceConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceConnectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDeviceConnectBinding)bind(component, view, R.layout.activity_device_connect);
  }
}
