/*
 * Gives non-null typed references to five views of layout_common_title_bar: the rlTitle
 * RelativeLayout, the ivBack image, the tvTitle text, the titleContainer frame and a plain View
 * named shadow. Every inflate and bind overload passes R.layout.layout_common_title_bar to
 * ViewDataBinding.inflateInternal or bind. Each uses DataBindingUtil's default component when none
 * is given and casts the result. LayoutCommonTitleBarBindingImpl is the concrete subclass that
 * supplies the views.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;

@SuppressWarnings("unchecked")
public abstract class LayoutCommonTitleBarBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final RelativeLayout rlTitle;
  @NonNull
  public final View shadow;
  @NonNull
  public final FrameLayout titleContainer;
  @NonNull
  public final TextView tvTitle;

  /**
   * shadow is typed only as View, so callers get no subtype methods on it without a cast.
   */
  protected LayoutCommonTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView ivBack
      , RelativeLayout rlTitle
      , View shadow
      , FrameLayout titleContainer
      , TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rlTitle = rlTitle;
    this.shadow = shadow;
    this.titleContainer = titleContainer;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater.inflate: root supplies layout params, and
    // attachToRoot true also adds the tree to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutCommonTitleBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutCommonTitleBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_common_title_bar, null, false, component);
  }

  public static LayoutCommonTitleBarBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of making a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static LayoutCommonTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCommonTitleBarBinding)bind(component, view, R.layout.layout_common_title_bar);
  }
}
