/*
 * Exposes the fourteen id-bearing views of the print settings layout as final fields, so an
 * activity reads them directly instead of calling findViewById. Callers get an instance in one of
 * two ways: an inflate overload builds the layout and its binding together, or bind attaches a
 * binding to a view already inflated from the same layout. Both routes hand off to
 * ViewDataBinding, which creates the concrete subclass. The non-deprecated overloads only fill in
 * DataBindingUtil's default component and forward to their deprecated twins.
 */
package com.melrerel.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.AmountView;
import com.melrerel.base.widgets.PrintPreview;
import com.melrerel.base.widgets.SingleSelectView;
import com.melrerel.printer.R;

/**
 * Binding for R.layout.activity_print, the print settings screen. It has no variables; every view
 * is found by id.
 */
public abstract class ActivityPrintBinding extends ViewDataBinding {
  @NonNull
  public final AmountView amountCopiesView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final EditText etRangeMax;

  @NonNull
  public final EditText etRangeMin;

  @NonNull
  public final FrameLayout flDevice;

  @NonNull
  public final FrameLayout flPrintRange;

  @NonNull
  public final LinearLayout llPrintBlackening;

  @NonNull
  public final LinearLayout llPrintQuality;

  @NonNull
  public final PrintPreview previewView;

  @NonNull
  public final SingleSelectView singleSelectViewOrientation;

  @NonNull
  public final SingleSelectView singleSelectViewPrintQuality;

  @NonNull
  public final SingleSelectView singleSelectViewType;

  @NonNull
  public final TextView tvPrinterModel;

  @NonNull
  public final TextView tvPrinterName;

  /**
   * Receives each view already looked up and stores it once. The fields are final, so a binding
   * never points at a different view later. The superclass gets the binding component, the root
   * and the count of observed local fields; ActivityPrintBindingImpl passes zero.
   */
  protected ActivityPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AmountView amountCopiesView, Button btnPrint, EditText etRangeMax, EditText etRangeMin,
      FrameLayout flDevice, FrameLayout flPrintRange, LinearLayout llPrintBlackening,
      LinearLayout llPrintQuality, PrintPreview previewView,
      SingleSelectView singleSelectViewOrientation, SingleSelectView singleSelectViewPrintQuality,
      SingleSelectView singleSelectViewType, TextView tvPrinterModel, TextView tvPrinterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountCopiesView = amountCopiesView;
    this.btnPrint = btnPrint;
    this.etRangeMax = etRangeMax;
    this.etRangeMin = etRangeMin;
    this.flDevice = flDevice;
    this.flPrintRange = flPrintRange;
    this.llPrintBlackening = llPrintBlackening;
    this.llPrintQuality = llPrintQuality;
    this.previewView = previewView;
    this.singleSelectViewOrientation = singleSelectViewOrientation;
    this.singleSelectViewPrintQuality = singleSelectViewPrintQuality;
    this.singleSelectViewType = singleSelectViewType;
    this.tvPrinterModel = tvPrinterModel;
    this.tvPrinterName = tvPrinterName;
  }

  /**
   * Inflates activity_print with the default component. With attachToRoot true the new tree is
   * added to root. With false, root only supplies layout parameters and the caller must add the
   * view itself.
   */
  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form taking an explicit component. inflateInternal inflates R.layout.activity_print
   * through DataBindingUtil and returns its binding, typed here as this class.
   */
  @NonNull
  @Deprecated
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintBinding>inflateInternal(inflater, R.layout.activity_print, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout attributes have no container to resolve
   * against until the caller adds the returned view somewhere.
   */
  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPrintBinding>inflateInternal(inflater, R.layout.activity_print, null, false, component);
  }

  /**
   * Binds a view that was already inflated from activity_print instead of inflating a new one.
   */
  public static ActivityPrintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_print tree for the lookup to match; the general bind
   * result is cast to this type.
   */
  @Deprecated
  public static ActivityPrintBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPrintBinding)bind(component, view, R.layout.activity_print);
  }
}
