/*
 * Declares the six views of layout_cmd_view and the WriteCmdModel the row is bound to, with static
 * inflate and bind factories for that layout. The model lives in the @Bindable field mCmd, which
 * getCmd reads. setCmd is left to the concrete subclass, which stores the model and schedules the
 * views to refresh from it. Inflate overloads without a component use DataBindingUtil's default
 * component to reach inflateInternal with this layout's id, and bind goes through the base class
 * lookup.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.AmountView;
import com.melrerel.base.widgets.SingleSelectView;
import com.melrerel.device.R;
import com.melrerel.device.controller.model.cmd.WriteCmdModel;

public abstract class LayoutCmdViewBinding extends ViewDataBinding {
  @NonNull
  public final AmountView amountView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final EditText etText;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final SingleSelectView singleSelectView;

  /**
   * Null until setCmd runs. The subclass reads it when it refreshes the views.
   */
  @Bindable
  protected WriteCmdModel mCmd;

  /**
   * The subclass supplies the views in this parameter order, amountView first and singleSelectView
   * last, whatever their slot numbers are.
   */
  protected LayoutCmdViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AmountView amountView, CheckBox checkbox, EditText etNumber, EditText etText,
      ImageView ivFail, SingleSelectView singleSelectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountView = amountView;
    this.checkbox = checkbox;
    this.etNumber = etNumber;
    this.etText = etText;
    this.ivFail = ivFail;
    this.singleSelectView = singleSelectView;
  }

  /**
   * The concrete subclass stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setCmd(@Nullable WriteCmdModel cmd);

  @Nullable
  public WriteCmdModel getCmd() {
    return mCmd;
  }

  @NonNull
  public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCmdViewBinding>inflateInternal(inflater, R.layout.layout_cmd_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCmdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root must be added to a container by the caller.
    return ViewDataBinding.<LayoutCmdViewBinding>inflateInternal(inflater, R.layout.layout_cmd_view, null, false, component);
  }

  /**
   * Applies the default component. The given view must come from layout_cmd_view.
   */
  public static LayoutCmdViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCmdViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCmdViewBinding)bind(component, view, R.layout.layout_cmd_view);
  }
}
