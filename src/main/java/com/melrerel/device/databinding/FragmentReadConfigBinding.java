/*
 * Holds the two buttons, the root LinearLayout, the console ListView and its empty-state TextView
 * of the fragment_read_config layout, and provides static inflate and bind factories. Each
 * overload without a component fetches DataBindingUtil's default component and forwards to a
 * deprecated overload, which calls ViewDataBinding and returns this binding. The fields are filled
 * once by the subclass constructor; there are no bound variables.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;

public abstract class FragmentReadConfigBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRead;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ListView lvReadConsole;

  @NonNull
  public final TextView tvReadConsoleEmpty;

  /**
   * The parameter order here (the two buttons, the layout, the list, then the text) must match the
   * casts in the subclass, where the layout is the root in slot 0.
   */
  protected FragmentReadConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnRead, Button btnShare, LinearLayout llLayout, ListView lvReadConsole, TextView tvReadConsoleEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRead = btnRead;
    this.btnShare = btnShare;
    this.llLayout = llLayout;
    this.lvReadConsole = lvReadConsole;
    this.tvReadConsoleEmpty = tvReadConsoleEmpty;
  }

  @NonNull
  public static FragmentReadConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReadConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null and is forwarded unchanged.
    return ViewDataBinding.<FragmentReadConfigBinding>inflateInternal(inflater, R.layout.fragment_read_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReadConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReadConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No container is given, so the root's layout parameters are not applied until it is attached.
    return ViewDataBinding.<FragmentReadConfigBinding>inflateInternal(inflater, R.layout.fragment_read_config, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout.
   */
  public static FragmentReadConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReadConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited bind's result to this type.
    return (FragmentReadConfigBinding)bind(component, view, R.layout.fragment_read_config);
  }
}
