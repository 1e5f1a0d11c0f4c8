/*
 * Gives typed access to the layout_net_template_item layout and exposes four views as final
 * fields: an image, a PrintAreaView and two bottom TextViews. The concrete subclass resolves these
 * views and passes them to the protected constructor. The static inflate and bind overloads all
 * route to ViewDataBinding with R.layout.layout_net_template_item, and they use DataBindingUtil's
 * default component when none is given.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.PrintAreaView;
import com.melrerel.template.R;

public abstract class LayoutNetTemplateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView ticketBottomName;

  @NonNull
  public final TextView ticketBottomSize;

  @NonNull
  public final ImageView ticketImg;

  @NonNull
  public final PrintAreaView vPrintArea;

  /**
   * After _localFieldCount the parameters run name, size, image, print area. The two TextViews
   * share a type, so the compiler cannot catch a swap between name and size.
   */
  protected LayoutNetTemplateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ticketBottomName, TextView ticketBottomSize,
      ImageView ticketImg, PrintAreaView vPrintArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ticketBottomName = ticketBottomName;
    this.ticketBottomSize = ticketBottomSize;
    this.ticketImg = ticketImg;
    this.vPrintArea = vPrintArea;
  }

  @NonNull
  public static LayoutNetTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the item is not yet its
    // child.
    return ViewDataBinding.<LayoutNetTemplateItemBinding>inflateInternal(inflater, R.layout.layout_net_template_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNetTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNetTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the root without parent layout parameters until it is added.
    return ViewDataBinding.<LayoutNetTemplateItemBinding>inflateInternal(inflater, R.layout.layout_net_template_item, null, false, component);
  }

  public static LayoutNetTemplateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNetTemplateItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from layout_net_template_item.
    return (LayoutNetTemplateItemBinding)bind(component, view, R.layout.layout_net_template_item);
  }
}
