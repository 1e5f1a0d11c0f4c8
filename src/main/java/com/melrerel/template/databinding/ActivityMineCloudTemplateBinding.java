/*
 * Declares typed, non-null fields for the views of the cloud-template detail layout and the static
 * entry points that create or attach a binding for that layout. Each inflate overload that lacks a
 * component argument fetches DataBindingUtil's default component and forwards to the overload that
 * takes one. That overload calls inflateInternal with this layout's resource id. bind does the
 * same for an already-inflated view. The concrete subclass supplies the view references through
 * the protected constructor.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.PrintAreaView;

public abstract class ActivityMineCloudTemplateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout previewLlDel;

  @NonNull
  public final LinearLayout previewLlDown;

  @NonNull
  public final LinearLayout previewLlShare;

  @NonNull
  public final ImageView ticketImg;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView tvTemplateDetailsName;

  @NonNull
  public final TextView tvTemplateDetailsSize;

  @NonNull
  public final PrintAreaView vPrintArea;

  /**
   * Takes the views already found in the layout and keeps them in final fields; the local field
   * count goes to ViewDataBinding to size its table of observed fields.
   */
  protected ActivityMineCloudTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout previewLlDel, LinearLayout previewLlDown, LinearLayout previewLlShare,
      ImageView ticketImg, CommonTitleBar titleBar, TextView tvTemplateDetailsName,
      TextView tvTemplateDetailsSize, PrintAreaView vPrintArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewLlDel = previewLlDel;
    this.previewLlDown = previewLlDown;
    this.previewLlShare = previewLlShare;
    this.ticketImg = ticketImg;
    this.titleBar = titleBar;
    this.tvTemplateDetailsName = tvTemplateDetailsName;
    this.tvTemplateDetailsSize = tvTemplateDetailsSize;
    this.vPrintArea = vPrintArea;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root. When it is false, root, if
   * given, only supplies layout parameters.
   */
  @NonNull
  public static ActivityMineCloudTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because the component is untyped; the other overloads pass the default component
   * through here.
   */
  @Deprecated
  @NonNull
  public static ActivityMineCloudTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMineCloudTemplateBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_mine_cloud_template, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and leaves the result unattached, through the component overload
   * below.
   */
  @NonNull
  public static ActivityMineCloudTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMineCloudTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view has no parent until
    // the caller adds it.
    return ViewDataBinding.<ActivityMineCloudTemplateBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_mine_cloud_template, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout instead of inflating a new one.
   */
  public static ActivityMineCloudTemplateBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMineCloudTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call looks up the binding for the given layout id; the cast narrows its
    // general ViewDataBinding result to this type.
    return (ActivityMineCloudTemplateBinding)bind(component, view, com.melrerel.template.R.layout.activity_mine_cloud_template);
  }
}
