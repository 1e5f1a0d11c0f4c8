/*
 * Binding base for a firmware list row. It holds the row's expand button, two LinearLayout
 * sections and six TextViews for the name, release time, size, log, introduction and action label.
 * Static factories inflate the layout_firmware_upgrade_item layout or bind an existing row view.
 * Overloads without a component fetch DataBindingUtil's default component and forward to the
 * deprecated overloads that call ViewDataBinding. There are no bound variables, so a list adapter
 * would set text and visibility on these fields itself.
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

public abstract class LayoutFirmwareUpgradeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibExpand;

  @NonNull
  public final LinearLayout llBadge;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvActionBtn;

  @NonNull
  public final TextView tvFirmwareSize;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReleaseTime;

  @NonNull
  public final TextView tvUpgradeLog;

  @NonNull
  public final TextView tvVersionIntroduction;

  /**
   * The subclass must pass the nine views in exactly this order; all six TextViews share a type,
   * so a swap compiles but shows data in the wrong place.
   */
  protected LayoutFirmwareUpgradeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibExpand, LinearLayout llBadge, LinearLayout llDetail, TextView tvActionBtn, TextView tvFirmwareSize, TextView tvName, TextView tvReleaseTime, TextView tvUpgradeLog, TextView tvVersionIntroduction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibExpand = ibExpand;
    this.llBadge = llBadge;
    this.llDetail = llDetail;
    this.tvActionBtn = tvActionBtn;
    this.tvFirmwareSize = tvFirmwareSize;
    this.tvName = tvName;
    this.tvReleaseTime = tvReleaseTime;
    this.tvUpgradeLog = tvUpgradeLog;
    this.tvVersionIntroduction = tvVersionIntroduction;
  }

  @NonNull
  public static LayoutFirmwareUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For rows in a list, pass the list as root with attachToRoot false; passing true would add
    // the row to the list directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFirmwareUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is allowed and is passed on unchanged.
    return ViewDataBinding.<LayoutFirmwareUpgradeItemBinding>inflateInternal(inflater, R.layout.layout_firmware_upgrade_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFirmwareUpgradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFirmwareUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row's root layout parameters are not resolved against the
    // list.
    return ViewDataBinding.<LayoutFirmwareUpgradeItemBinding>inflateInternal(inflater, R.layout.layout_firmware_upgrade_item, null, false, component);
  }

  /**
   * Binds a recycled row view; it must be the root of this layout.
   */
  public static LayoutFirmwareUpgradeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFirmwareUpgradeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the inherited bind's general result to this row binding type.
    return (LayoutFirmwareUpgradeItemBinding)bind(component, view, R.layout.layout_firmware_upgrade_item);
  }
}
