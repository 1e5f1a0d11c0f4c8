/*
 * Gives non-null typed references to four views of the dialog_share_template layout: a thumbnail
 * ImageView, two TextViews named for the template's size and title, and a PrintAreaView. All
 * inflate and bind overloads route to ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_share_template. They use DataBindingUtil's default component when none is given
 * and cast the result to this type. DialogShareTemplateBindingImpl fills the fields.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;
import com.melrerel.base.widgets.PrintAreaView;

@SuppressWarnings("unchecked")
public abstract class DialogShareTemplateBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView ivTemplateThumbnail;
  @NonNull
  public final TextView tvTemplateSize;
  @NonNull
  public final TextView tvTemplateTitle;
  @NonNull
  public final PrintAreaView vPrintArea;

  /**
   * Parameters come in field-name order, and subclasses must pass each view to the matching
   * parameter, since the two TextViews would each fit the other's place.
   */
  protected DialogShareTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivTemplateThumbnail
      , TextView tvTemplateSize
      , TextView tvTemplateTitle
      , PrintAreaView vPrintArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTemplateThumbnail = ivTemplateThumbnail;
    this.tvTemplateSize = tvTemplateSize;
    this.tvTemplateTitle = tvTemplateTitle;
    this.vPrintArea = vPrintArea;
  }

  @NonNull
  public static DialogShareTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root, as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogShareTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DialogShareTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_share_template, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static DialogShareTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DialogShareTemplateBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_share_template, null, false, component);
  }

  public static DialogShareTemplateBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static DialogShareTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogShareTemplateBinding)bind(component, view, R.layout.dialog_share_template);
  }
}
