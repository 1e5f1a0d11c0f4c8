/*
 * Gives non-null typed references to three views of the activity_web layout: the ibClose
 * ImageButton, the title bar and the web container frame. Each inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_web. It uses DataBindingUtil's
 * default component unless one is passed, then casts the result. ActivityWebBindingImpl is the
 * concrete subclass that supplies the views.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;
import com.melrerel.base.widgets.CommonTitleBar;

@SuppressWarnings("unchecked")
public abstract class ActivityWebBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageButton ibClose;
  @NonNull
  public final CommonTitleBar titleBar;
  @NonNull
  public final FrameLayout webContainer;

  /**
   * Fields are set only here and are final, so these references stay fixed for the binding's life.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageButton ibClose
      , CommonTitleBar titleBar
      , FrameLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibClose = ibClose;
    this.titleBar = titleBar;
    this.webContainer = webContainer;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityWebBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityWebBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    // Wraps an existing view inflated from activity_web rather than inflating anew.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
