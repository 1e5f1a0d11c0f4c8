/*
 * Gives typed access to the layout_template_item layout and exposes six views as final fields: a
 * FrameLayout, two ImageViews, a PrintAreaView and two bottom TextViews. The concrete subclass
 * looks these views up and passes them to the protected constructor in field order. Every static
 * inflate and bind overload reaches ViewDataBinding with R.layout.layout_template_item, and each
 * one uses DataBindingUtil's default component when the caller gives none.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.PrintAreaView;
import com.melrerel.template.R;

public abstract class LayoutTemplateItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flImg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView ticketBottomName;

  @NonNull
  public final TextView ticketBottomSize;

  @NonNull
  public final ImageView ticketImg;

  @NonNull
  public final PrintAreaView vPrintArea;

  /**
   * After _localFieldCount the views run flImg, ivIcon, name, size, ticketImg, vPrintArea. Two
   * ImageViews and two TextViews share types, so a swap between ivIcon and ticketImg, or between
   * name and size, compiles without error.
   */
  protected LayoutTemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flImg, ImageView ivIcon, TextView ticketBottomName, TextView ticketBottomSize,
      ImageView ticketImg, PrintAreaView vPrintArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flImg = flImg;
    this.ivIcon = ivIcon;
    this.ticketBottomName = ticketBottomName;
    this.ticketBottomSize = ticketBottomSize;
    this.ticketImg = ticketImg;
    this.vPrintArea = vPrintArea;
  }

  @NonNull
  public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the item is not attached.
    return ViewDataBinding.<LayoutTemplateItemBinding>inflateInternal(inflater, R.layout.layout_template_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a detached root that has no parent layout parameters.
    return ViewDataBinding.<LayoutTemplateItemBinding>inflateInternal(inflater, R.layout.layout_template_item, null, false, component);
  }

  public static LayoutTemplateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTemplateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_template_item.
    return (LayoutTemplateItemBinding)bind(component, view, R.layout.layout_template_item);
  }
}
