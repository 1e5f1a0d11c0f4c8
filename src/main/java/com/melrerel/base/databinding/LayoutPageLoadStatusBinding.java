/*
 * Gives non-null typed references to nine views of layout_page_load_status. There are three
 * LinearLayouts named layoutLoading, layoutNoData and layoutLoadFailed, a TextView named for each
 * of those states, the ivLoading and ivNoData images and the btNoDataButton button. The static
 * inflate and bind overloads all pass R.layout.layout_page_load_status to
 * ViewDataBinding.inflateInternal or bind. They fill in DataBindingUtil's default component when
 * the caller gives none and cast what comes back to this type.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;

@SuppressWarnings("unchecked")
public abstract class LayoutPageLoadStatusBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button btNoDataButton;
  @NonNull
  public final ImageView ivLoading;
  @NonNull
  public final ImageView ivNoData;
  @NonNull
  public final LinearLayout layoutLoadFailed;
  @NonNull
  public final LinearLayout layoutLoading;
  @NonNull
  public final LinearLayout layoutNoData;
  @NonNull
  public final TextView tvLoadFailed;
  @NonNull
  public final TextView tvLoading;
  @NonNull
  public final TextView tvNoData;

  /**
   * Views arrive in field-name order, not layout order. Three are ImageView or Button and six
   * share LinearLayout or TextView, so a subclass mixing up same-typed parameters would compile
   * and bind the wrong view.
   */
  protected LayoutPageLoadStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button btNoDataButton
      , ImageView ivLoading
      , ImageView ivNoData
      , LinearLayout layoutLoadFailed
      , LinearLayout layoutLoading
      , LinearLayout layoutNoData
      , TextView tvLoadFailed
      , TextView tvLoading
      , TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btNoDataButton = btNoDataButton;
    this.ivLoading = ivLoading;
    this.ivNoData = ivNoData;
    this.layoutLoadFailed = layoutLoadFailed;
    this.layoutLoading = layoutLoading;
    this.layoutNoData = layoutNoData;
    this.tvLoadFailed = tvLoadFailed;
    this.tvLoading = tvLoading;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public static LayoutPageLoadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root, as LayoutInflater.inflate does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutPageLoadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutPageLoadStatusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_page_load_status, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPageLoadStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller adds the returned root where the status should show.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutPageLoadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LayoutPageLoadStatusBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_page_load_status, null, false, component);
  }

  public static LayoutPageLoadStatusBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static LayoutPageLoadStatusBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPageLoadStatusBinding)bind(component, view, R.layout.layout_page_load_status);
  }
}
