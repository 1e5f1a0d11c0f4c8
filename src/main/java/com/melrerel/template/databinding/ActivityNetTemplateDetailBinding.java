/*
 * Declares typed, non-null view fields and the factory methods for the network template detail
 * layout. The inflate overloads without a component fetch DataBindingUtil's default component and
 * route to the overloads that take one, which call inflateInternal with this layout's resource id.
 * bind attaches a binding to a view that is already inflated. Compared with the cloud-template
 * binding, this type has the download and share containers but no delete container.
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

public abstract class ActivityNetTemplateDetailBinding extends ViewDataBinding {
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
   * Keeps references to views that the concrete subclass found in the layout. The local field
   * count is passed to ViewDataBinding, which sizes its listeners for observable fields from it.
   */
  protected ActivityNetTemplateDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout previewLlDown, LinearLayout previewLlShare,
      ImageView ticketImg, CommonTitleBar titleBar, TextView tvTemplateDetailsName,
      TextView tvTemplateDetailsSize, PrintAreaView vPrintArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewLlDown = previewLlDown;
    this.previewLlShare = previewLlShare;
    this.ticketImg = ticketImg;
    this.titleBar = titleBar;
    this.tvTemplateDetailsName = tvTemplateDetailsName;
    this.tvTemplateDetailsSize = tvTemplateDetailsSize;
    this.vPrintArea = vPrintArea;
  }

  /**
   * If attachToRoot is true the new layout becomes a child of root. Otherwise root, when not null,
   * only supplies layout parameters.
   */
  @NonNull
  public static ActivityNetTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because the component argument is untyped; the non-deprecated overloads supply the
   * default component here.
   */
  @Deprecated
  @NonNull
  public static ActivityNetTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNetTemplateDetailBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_net_template_detail, root, attachToRoot, component);
  }

  /**
   * Creates the layout with no parent and does not attach it.
   */
  @NonNull
  public static ActivityNetTemplateDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNetTemplateDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag leave the returned root view detached.
    return ViewDataBinding.<ActivityNetTemplateDetailBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_net_template_detail, null, false, component);
  }

  /**
   * Uses an existing view tree from this layout rather than inflating a new one.
   */
  public static ActivityNetTemplateDetailBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNetTemplateDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding for the given layout id, so the result is cast to this
    // type.
    return (ActivityNetTemplateDetailBinding)bind(component, view, com.melrerel.template.R.layout.activity_net_template_detail);
  }
}
