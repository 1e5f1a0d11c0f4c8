/*
 * Exposes four views of the printer advanced settings layout: an AmountView, a quality
 * SingleSelectView, a title bar and a save button. Instances come from inflate, which builds the
 * layout, or from bind, which wraps a view already inflated from it. All overloads end in
 * ViewDataBinding with either DataBindingUtil's default component or the one passed in.
 */
package com.melrerel.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.AmountView;
import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.SingleSelectView;
import com.melrerel.printer.R;

/**
 * The constructor is protected, so outside code obtains instances from inflate or bind rather than
 * building one.
 */
public abstract class ActivityPrinterAdvancedSettingBinding extends ViewDataBinding {
  @NonNull
  public final AmountView amountView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final SingleSelectView singleSelectViewPrintQuality;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Stores the four views passed in. Each field is final and set only here.
   */
  protected ActivityPrinterAdvancedSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AmountView amountView, Button btnSave,
      SingleSelectView singleSelectViewPrintQuality, CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountView = amountView;
    this.btnSave = btnSave;
    this.singleSelectViewPrintQuality = singleSelectViewPrintQuality;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityPrinterAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrinterAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_printer_advanced_setting. With attachToRoot false, a non-null
    // root still supplies layout parameters.
    return ViewDataBinding.<ActivityPrinterAdvancedSettingBinding>inflateInternal(inflater, R.layout.activity_printer_advanced_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrinterAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrinterAdvancedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<ActivityPrinterAdvancedSettingBinding>inflateInternal(inflater, R.layout.activity_printer_advanced_setting, null, false, component);
  }

  public static ActivityPrinterAdvancedSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrinterAdvancedSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the binding lookup to match.
    return (ActivityPrinterAdvancedSettingBinding)bind(component, view, R.layout.activity_printer_advanced_setting);
  }
}
