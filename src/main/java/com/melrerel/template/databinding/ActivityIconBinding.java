/*
 * Gives typed access to the nine views of the activity_icon layout: five RadioButtons, a
 * RadioGroup, a RecyclerView, an upload TextView and a CommonTitleBar. The inflate overloads
 * create the view tree together with its binding, and bind wraps a view already inflated from the
 * layout. Overloads marked deprecated take a binding component, while the others pass
 * DataBindingUtil's default. Every route ends in ViewDataBinding with the activity_icon layout id.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.template.R;

public abstract class ActivityIconBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton icoRbAll;

  @NonNull
  public final RadioButton icoRbAttestation;

  @NonNull
  public final RadioButton icoRbPack;

  @NonNull
  public final RadioButton icoRbParcel;

  @NonNull
  public final RadioButton icoRbWash;

  @NonNull
  public final RadioGroup icoRg;

  @NonNull
  public final RecyclerView icoRv;

  @NonNull
  public final TextView icoTvUpload;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * Fields are final and set only here, in alphabetical parameter order. A subclass must hand over
   * the views in that same order, or views land in the wrong fields.
   */
  protected ActivityIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton icoRbAll, RadioButton icoRbAttestation, RadioButton icoRbPack,
      RadioButton icoRbParcel, RadioButton icoRbWash, RadioGroup icoRg, RecyclerView icoRv,
      TextView icoTvUpload, CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icoRbAll = icoRbAll;
    this.icoRbAttestation = icoRbAttestation;
    this.icoRbPack = icoRbPack;
    this.icoRbParcel = icoRbParcel;
    this.icoRbWash = icoRbWash;
    this.icoRg = icoRg;
    this.icoRv = icoRv;
    this.icoTvUpload = icoTvUpload;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with the given parent. When attachToRoot is false, the parent only supplies layout
    // parameters and the caller attaches the view.
    return ViewDataBinding.<ActivityIconBinding>inflateInternal(inflater, R.layout.activity_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the caller adds the returned root view to a container
    // itself.
    return ViewDataBinding.<ActivityIconBinding>inflateInternal(inflater, R.layout.activity_icon, null, false, component);
  }

  public static ActivityIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIconBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to ActivityIconBinding, so the view passed must come from this layout.
    return (ActivityIconBinding)bind(component, view, R.layout.activity_icon);
  }
}
