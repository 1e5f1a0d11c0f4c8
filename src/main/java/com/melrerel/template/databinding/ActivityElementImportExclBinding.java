/*
 * Gives typed access to the seven views of the activity_element_import_excl layout: two
 * RecyclerViews, three LinearLayouts, a TextView and a CommonTitleBar. The inflate overloads
 * create the view tree with its binding in one step, and bind wraps a view already inflated from
 * the layout. Deprecated overloads take an explicit binding component; the others pass
 * DataBindingUtil's default. Every path ends in ViewDataBinding with this layout's id.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.template.R;

public abstract class ActivityElementImportExclBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView excelRvLoad;

  @NonNull
  public final TextView excelTvImport;

  @NonNull
  public final LinearLayout exclLlBottom;

  @NonNull
  public final RecyclerView exclRvImport;

  @NonNull
  public final LinearLayout llExclRvImport;

  @NonNull
  public final LinearLayout llExclRvLoad;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * References are assigned once, in parameter order, which is alphabetical by field name. A
   * subclass must pass the views in that order, or views end up in the wrong fields.
   */
  protected ActivityElementImportExclBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView excelRvLoad, TextView excelTvImport,
      LinearLayout exclLlBottom, RecyclerView exclRvImport, LinearLayout llExclRvImport,
      LinearLayout llExclRvLoad, CommonTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.excelRvLoad = excelRvLoad;
    this.excelTvImport = excelTvImport;
    this.exclLlBottom = exclLlBottom;
    this.exclRvImport = exclRvImport;
    this.llExclRvImport = llExclRvImport;
    this.llExclRvLoad = llExclRvLoad;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityElementImportExclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityElementImportExclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true, and returns the binding for
    // the new view tree.
    return ViewDataBinding.<ActivityElementImportExclBinding>inflateInternal(inflater, R.layout.activity_element_import_excl, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityElementImportExclBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityElementImportExclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the new view unattached, for the caller to add to
    // a container.
    return ViewDataBinding.<ActivityElementImportExclBinding>inflateInternal(inflater, R.layout.activity_element_import_excl, null, false, component);
  }

  public static ActivityElementImportExclBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityElementImportExclBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout rather than inflating a new one.
    return (ActivityElementImportExclBinding)bind(component, view, R.layout.activity_element_import_excl);
  }
}
