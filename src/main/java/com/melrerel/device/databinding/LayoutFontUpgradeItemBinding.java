/*
 * Declares the font upgrade item's views as public fields, holds the font variable and provides
 * the factories that inflate layout_font_upgrade_item or wrap an existing view of it. Each
 * overload without a component argument passes DataBindingUtil's default component to its
 * deprecated twin. The twin calls inflateInternal or bind with this layout's id. setFont is left
 * to the subclass, and getFont returns whatever was last stored in mFont.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;
import com.melrerel.device.controller.model.upgrade.FontLibModel;

public abstract class LayoutFontUpgradeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibExpand;

  @NonNull
  public final LinearLayout llBadge;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView tvActionBtn;

  @NonNull
  public final TextView tvFontHeight;

  @NonNull
  public final TextView tvFontId;

  @NonNull
  public final TextView tvFontName;

  @Bindable
  protected FontLibModel mFont;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. The font item's Impl
   * passes 0.
   */
  protected LayoutFontUpgradeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibExpand, LinearLayout llBadge, LinearLayout llDetail, TextView tvActionBtn, TextView tvFontHeight, TextView tvFontId, TextView tvFontName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibExpand = ibExpand;
    this.llBadge = llBadge;
    this.llDetail = llDetail;
    this.tvActionBtn = tvActionBtn;
    this.tvFontHeight = tvFontHeight;
    this.tvFontId = tvFontId;
    this.tvFontName = tvFontName;
  }

  public abstract void setFont(@Nullable FontLibModel font);

  @Nullable
  public FontLibModel getFont() {
    return mFont;
  }

  @NonNull
  public static LayoutFontUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params. With attachToRoot true, the inflated view is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFontUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFontUpgradeItemBinding>inflateInternal(inflater, R.layout.layout_font_upgrade_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFontUpgradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFontUpgradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view gets no layout params from one and is not attached anywhere.
    return ViewDataBinding.<LayoutFontUpgradeItemBinding>inflateInternal(inflater, R.layout.layout_font_upgrade_item, null, false, component);
  }

  public static LayoutFontUpgradeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFontUpgradeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so view must be the root of a layout_font_upgrade_item layout.
    return (LayoutFontUpgradeItemBinding)bind(component, view, R.layout.layout_font_upgrade_item);
  }
}
