/*
 * Declares typed, non-null references to the views of the template background editing layout and
 * the static ways to obtain a binding for it. The fields group into the editing area
 * (editCvParent, editCvParentLucency, the two RulerViews, svEdit), the row containers used as
 * controls (the ll fields), the image and text views that belong to them, and the title bar. Every
 * field is set once in the protected constructor, in parameter order. A subclass has to supply
 * each view, because all thirty-one parameters are stored without a null check. The inflate and
 * bind methods resolve this layout's resource id and return a subclass instance as this type. The
 * component-free overloads use DataBindingUtil's default component.
 */
package com.melrerel.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.template.view.CustomParentLucencyView;
import com.melrerel.template.view.CustomParentNoScrollView;
import com.melrerel.template.view.RulerView;

public abstract class ActivityTemplateBackgroundBinding extends ViewDataBinding {
  /**
   * The two custom parent views are of different types, CustomParentNoScrollView and
   * CustomParentLucencyView. Code that reaches for one cannot treat it as the other.
   */
  @NonNull
  public final CustomParentNoScrollView editCvParent;

  @NonNull
  public final CustomParentLucencyView editCvParentLucency;

  @NonNull
  public final LinearLayout editLlBottom;

  @NonNull
  public final LinearLayout editLlMenu;

  @NonNull
  public final FrameLayout editProperContent;

  /**
   * The horizontal and vertical rulers share the RulerView type, so only the field name tells them
   * apart.
   */
  @NonNull
  public final RulerView editRvHorizontal;

  @NonNull
  public final RulerView editRvVertical;

  @NonNull
  public final ImageView imageEqualScaling;

  @NonNull
  public final ImageView imageFreeScaling;

  @NonNull
  public final LinearLayout llBackgroundLine;

  @NonNull
  public final LinearLayout llBeFullOf;

  /**
   * Holds the rows for the position and size values (llSetX, llSetY, llSetWidth, llSetHeight),
   * whose text views are the tvCompile fields below.
   */
  @NonNull
  public final LinearLayout llCompileProperty;

  @NonNull
  public final LinearLayout llEqualScaling;

  @NonNull
  public final LinearLayout llFreeScaling;

  @NonNull
  public final LinearLayout llImageAdd;

  @NonNull
  public final LinearLayout llImageDel;

  @NonNull
  public final LinearLayout llRestore;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llSetHeight;

  @NonNull
  public final LinearLayout llSetWidth;

  @NonNull
  public final LinearLayout llSetX;

  @NonNull
  public final LinearLayout llSetY;

  @NonNull
  public final LinearLayout llTile;

  /**
   * This field is a plain ScrollView, unlike editCvParent, which uses a custom no-scroll type.
   */
  @NonNull
  public final ScrollView svEdit;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView tvCompileHeight;

  @NonNull
  public final TextView tvCompileWidth;

  @NonNull
  public final TextView tvCompileX;

  @NonNull
  public final TextView tvCompileY;

  @NonNull
  public final TextView tvEqualScaling;

  @NonNull
  public final TextView tvFreeScaling;

  /**
   * Parameters are in alphabetical order of field name, not layout order. A subclass passing its
   * mapped views must match this order exactly, or views of the same type, such as the many
   * LinearLayouts, would end up in the wrong fields without any error. The local field count is
   * handed to ViewDataBinding to size its listeners for observed fields.
   */
  protected ActivityTemplateBackgroundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomParentNoScrollView editCvParent,
      CustomParentLucencyView editCvParentLucency, LinearLayout editLlBottom,
      LinearLayout editLlMenu, FrameLayout editProperContent, RulerView editRvHorizontal,
      RulerView editRvVertical, ImageView imageEqualScaling, ImageView imageFreeScaling,
      LinearLayout llBackgroundLine, LinearLayout llBeFullOf, LinearLayout llCompileProperty,
      LinearLayout llEqualScaling, LinearLayout llFreeScaling, LinearLayout llImageAdd,
      LinearLayout llImageDel, LinearLayout llRestore, LinearLayout llSave,
      LinearLayout llSetHeight, LinearLayout llSetWidth, LinearLayout llSetX, LinearLayout llSetY,
      LinearLayout llTile, ScrollView svEdit, CommonTitleBar titleBar, TextView tvCompileHeight,
      TextView tvCompileWidth, TextView tvCompileX, TextView tvCompileY, TextView tvEqualScaling,
      TextView tvFreeScaling) {
    // The superclass must be set up first; after that, each assignment copies one reference and
    // does nothing else.
    super(_bindingComponent, _root, _localFieldCount);
    this.editCvParent = editCvParent;
    this.editCvParentLucency = editCvParentLucency;
    this.editLlBottom = editLlBottom;
    this.editLlMenu = editLlMenu;
    this.editProperContent = editProperContent;
    this.editRvHorizontal = editRvHorizontal;
    this.editRvVertical = editRvVertical;
    this.imageEqualScaling = imageEqualScaling;
    this.imageFreeScaling = imageFreeScaling;
    this.llBackgroundLine = llBackgroundLine;
    this.llBeFullOf = llBeFullOf;
    this.llCompileProperty = llCompileProperty;
    this.llEqualScaling = llEqualScaling;
    this.llFreeScaling = llFreeScaling;
    this.llImageAdd = llImageAdd;
    this.llImageDel = llImageDel;
    this.llRestore = llRestore;
    this.llSave = llSave;
    this.llSetHeight = llSetHeight;
    this.llSetWidth = llSetWidth;
    this.llSetX = llSetX;
    this.llSetY = llSetY;
    this.llTile = llTile;
    this.svEdit = svEdit;
    this.titleBar = titleBar;
    this.tvCompileHeight = tvCompileHeight;
    this.tvCompileWidth = tvCompileWidth;
    this.tvCompileX = tvCompileX;
    this.tvCompileY = tvCompileY;
    this.tvEqualScaling = tvEqualScaling;
    this.tvFreeScaling = tvFreeScaling;
  }

  /**
   * Inflates the layout under root. When attachToRoot is true the new view is added to root; when
   * false, root, if given, only supplies layout parameters.
   */
  @NonNull
  public static ActivityTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because the component is untyped; the other overloads reach inflateInternal through
   * here or through the similar overload below.
   */
  @Deprecated
  @NonNull
  public static ActivityTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout's resource id and returns the binding created for it,
    // typed through the explicit type argument.
    return ViewDataBinding.<ActivityTemplateBackgroundBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_template_background, root, attachToRoot, component);
  }

  /**
   * Creates the layout with no parent, leaving the caller to add the returned root view.
   */
  @NonNull
  public static ActivityTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTemplateBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with a false attach flag means the view gets no parent layout parameters and
    // stays detached.
    return ViewDataBinding.<ActivityTemplateBackgroundBinding>inflateInternal(inflater, com.melrerel.template.R.layout.activity_template_background, null, false, component);
  }

  /**
   * Attaches a binding to a view tree already inflated from this layout, without inflating a new
   * one.
   */
  public static ActivityTemplateBackgroundBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTemplateBackgroundBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id to the base bind, which returns a ViewDataBinding; the cast narrows
    // it to this type.
    return (ActivityTemplateBackgroundBinding)bind(component, view, com.melrerel.template.R.layout.activity_template_background);
  }
}
