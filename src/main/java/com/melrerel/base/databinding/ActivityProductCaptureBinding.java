/*
 * Gives non-null typed references to three views of the activity_product_capture layout: the frame
 * container, the title bar and the hint text. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that one layout id. Each uses DataBindingUtil's
 * default component when the caller passes none and casts the result to this type.
 * ActivityProductCaptureBindingImpl is a concrete subclass that fills the fields.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;
import com.melrerel.base.widgets.CommonTitleBar;

@SuppressWarnings("unchecked")
public abstract class ActivityProductCaptureBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FrameLayout flMyContainer;
  @NonNull
  public final CommonTitleBar titleBar;
  @NonNull
  public final TextView tvHint;

  /**
   * Subclasses pass the views they found in the layout; _localFieldCount goes straight to
   * ViewDataBinding as the number of observed fields.
   */
  protected ActivityProductCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout flMyContainer
      , CommonTitleBar titleBar
      , TextView tvHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMyContainer = flMyContainer;
    this.titleBar = titleBar;
    this.tvHint = tvHint;
  }

  @NonNull
  public static ActivityProductCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot true the new
    // tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityProductCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityProductCaptureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_product_capture, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProductCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityProductCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a view tree itself.
    return (ActivityProductCaptureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_product_capture, null, false, component);
  }

  public static ActivityProductCaptureBinding bind(@NonNull View view) {
    // Binds a view that already holds this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityProductCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProductCaptureBinding)bind(component, view, R.layout.activity_product_capture);
  }
}
