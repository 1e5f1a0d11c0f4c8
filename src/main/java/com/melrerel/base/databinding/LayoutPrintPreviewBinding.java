/*
 * Holds the typed views of the print-preview layout and offers ways to inflate that layout or bind
 * it to an existing view. Every inflate path ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_print_preview, and every bind path ends in bind with that same layout. The
 * library builds the concrete binding for the layout, and the result is cast back to this type.
 * The fields are final and set once in the constructor, so a binding always refers to the views of
 * the tree it was made from.
 */
package com.melrerel.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.R;
import com.melrerel.base.widgets.PrintAreaView;

@SuppressWarnings("unchecked")
public abstract class LayoutPrintPreviewBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FrameLayout flLabelLayer;
  @NonNull
  public final FrameLayout flPaperParentLayer;
  @NonNull
  public final ImageView iv;
  @NonNull
  public final LinearLayout llPaperLayer;
  @NonNull
  public final View vBottomBlackLabel;
  @NonNull
  public final View vTopBlackLabel;
  @NonNull
  public final PrintAreaView viewArea;

  protected LayoutPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
      , FrameLayout flLabelLayer
      , FrameLayout flPaperParentLayer
      , ImageView iv
      , LinearLayout llPaperLayer
      , View vBottomBlackLabel
      , View vTopBlackLabel
      , PrintAreaView viewArea) {
    // _localFieldCount is the number of observed fields the subclass tracks; the print preview
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.flLabelLayer = flLabelLayer;
    this.flPaperParentLayer = flPaperParentLayer;
    this.iv = iv;
    this.llPaperLayer = llPaperLayer;
    this.vBottomBlackLabel = vBottomBlackLabel;
    this.vTopBlackLabel = vTopBlackLabel;
    this.viewArea = viewArea;
  }

  @NonNull
  public static LayoutPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutPrintPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_print_preview, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root view
    // itself.
    return (LayoutPrintPreviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_print_preview, null, false, component);
  }

  public static LayoutPrintPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static LayoutPrintPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated layout_print_preview tree.
    return (LayoutPrintPreviewBinding)bind(component, view, R.layout.layout_print_preview);
  }
}
