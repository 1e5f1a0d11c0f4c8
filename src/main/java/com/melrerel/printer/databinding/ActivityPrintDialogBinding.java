/*
 * Exposes the eight id-bearing views of the print progress dialog and holds a single bindable
 * click listener. A caller inflates or binds the layout, then passes its listener to setOnClick.
 * The concrete subclass records the change and installs that listener on the buttons at the next
 * binding pass. The static factories forward to ViewDataBinding with DataBindingUtil's default
 * component unless one is given.
 */
package com.melrerel.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.printer.R;

/**
 * Binding for R.layout.activity_print_dialog, the print progress dialog. Its one variable, onClick,
 * is the click listener of the pause, cancel and continue buttons.
 */
public abstract class ActivityPrintDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llStatusPaused;

  @NonNull
  public final TextView tvCancelBtn;

  @NonNull
  public final TextView tvContinueBtn;

  @NonNull
  public final TextView tvHelpMsg;

  @NonNull
  public final TextView tvPauseBtn;

  @NonNull
  public final TextView tvPrintStatus;

  @NonNull
  public final TextView tvPrintTitle;

  @Bindable
  protected View.OnClickListener mOnClick;

  /**
   * Stores the eight views passed by the subclass. Each field is final and set only here.
   */
  protected ActivityPrintDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llStatusPaused, TextView tvCancelBtn, TextView tvContinueBtn,
      TextView tvHelpMsg, TextView tvPauseBtn, TextView tvPrintStatus, TextView tvPrintTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llStatusPaused = llStatusPaused;
    this.tvCancelBtn = tvCancelBtn;
    this.tvContinueBtn = tvContinueBtn;
    this.tvHelpMsg = tvHelpMsg;
    this.tvPauseBtn = tvPauseBtn;
    this.tvPrintStatus = tvPrintStatus;
    this.tvPrintTitle = tvPrintTitle;
  }

  /**
   * Abstract so the concrete binding can mark the value dirty and schedule a rebind as well as
   * storing it. A null listener removes click handling from the buttons at the next pass.
   */
  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }

  /**
   * Same inflation as the other factories, adding the tree to root only when attachToRoot is true.
   */
  @NonNull
  public static ActivityPrintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintDialogBinding>inflateInternal(inflater, R.layout.activity_print_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintDialogBinding>inflateInternal(inflater, R.layout.activity_print_dialog, null, false, component);
  }

  /**
   * Wraps an already inflated activity_print_dialog view. No listener reaches the buttons until
   * setOnClick is called and a binding pass runs.
   */
  public static ActivityPrintDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrintDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPrintDialogBinding)bind(component, view, R.layout.activity_print_dialog);
  }
}
