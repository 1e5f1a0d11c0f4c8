/*
 * Gives typed access to a ListView and an empty-state TextView from the fragment_firmware_upgrade
 * layout, together with static inflate and bind factories for it. Each overload without a
 * component looks up DataBindingUtil's default component and forwards to a deprecated overload,
 * which calls ViewDataBinding and returns this binding. The subclass constructor fills both
 * fields.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;

public abstract class FragmentFirmwareUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvFirmware;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The ListView must come before the TextView, matching the argument order the subclass uses.
   */
  protected FragmentFirmwareUpgradeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvFirmware, TextView tvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvFirmware = lvFirmware;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public static FragmentFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root immediately; fragments normally
    // pass false and return the root themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null and is passed on unchanged.
    return ViewDataBinding.<FragmentFirmwareUpgradeBinding>inflateInternal(inflater, R.layout.fragment_firmware_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout parameters are not resolved until the view is added
    // somewhere.
    return ViewDataBinding.<FragmentFirmwareUpgradeBinding>inflateInternal(inflater, R.layout.fragment_firmware_upgrade, null, false, component);
  }

  /**
   * Binds a view inflated elsewhere; it must be this layout's root.
   */
  public static FragmentFirmwareUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFirmwareUpgradeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited bind's general result to this type.
    return (FragmentFirmwareUpgradeBinding)bind(component, view, R.layout.fragment_firmware_upgrade);
  }
}
