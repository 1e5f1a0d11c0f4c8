/*
 * Binding base for a list row that shows one BluetoothDevice. It keeps a reference to the row's
 * image view and stores the bound device in mDevice. It also offers static inflate and bind
 * factories for the bluetooth_pairedlistview_item layout. setDevice is abstract, so the concrete
 * subclass decides how mDevice is written and when the rebind that puts the device's text on
 * screen happens. getDevice returns whatever was last set, which may be null.
 */
package com.melrerel.device.databinding;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;

public abstract class BluetoothPairedlistviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lvitemImageFirst;

  @Bindable
  protected BluetoothDevice mDevice;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The subclass passes
   * 0.
   */
  protected BluetoothPairedlistviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView lvitemImageFirst) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvitemImageFirst = lvitemImageFirst;
  }

  /**
   * Implementations assign mDevice and schedule a rebind. A null device is allowed and leaves the
   * row's texts empty.
   */
  public abstract void setDevice(@Nullable BluetoothDevice device);

  @Nullable
  public BluetoothDevice getDevice() {
    return mDevice;
  }

  /**
   * When inflating a row inside a list adapter, pass the list as root with attachToRoot false, so
   * the row gets the list's layout parameters without being added twice.
   */
  @NonNull
  public static BluetoothPairedlistviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BluetoothPairedlistviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BluetoothPairedlistviewItemBinding>inflateInternal(inflater, R.layout.bluetooth_pairedlistview_item, root, attachToRoot, component);
  }

  @NonNull
  public static BluetoothPairedlistviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BluetoothPairedlistviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout parameters declared on the row's root are not resolved
    // against any container.
    return ViewDataBinding.<BluetoothPairedlistviewItemBinding>inflateInternal(inflater, R.layout.bluetooth_pairedlistview_item, null, false, component);
  }

  /**
   * Reuses an inflated row view; this is the path when a list recycles convertView.
   */
  public static BluetoothPairedlistviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BluetoothPairedlistviewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited bind's general ViewDataBinding result to this type.
    return (BluetoothPairedlistviewItemBinding)bind(component, view, R.layout.bluetooth_pairedlistview_item);
  }
}
