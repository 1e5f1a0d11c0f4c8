/*
 * Holds typed references to the three views of the fragment_write_config layout: a button, a
 * container and a list. It also offers static inflate and bind factories that return them. Inflate
 * overloads without a component argument supply DataBindingUtil's default component and fall
 * through to an overload that calls inflateInternal with this layout's id. The bind overloads go
 * through the base class lookup keyed by the same id, and the subclass fills the fields.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerel.device.R;

public abstract class FragmentWriteConfigBinding extends ViewDataBinding {
  @NonNull
  public final Button btnWrite;

  @NonNull
  public final LinearLayout llWrite;

  @NonNull
  public final RecyclerView lvWrite;

  /**
   * The subclass passes in the views it pulled from the mapped hierarchy. The fields are final, so
   * they stay fixed for the life of the binding.
   */
  protected FragmentWriteConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnWrite, LinearLayout llWrite, RecyclerView lvWrite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWrite = btnWrite;
    this.llWrite = llWrite;
    this.lvWrite = lvWrite;
  }

  @NonNull
  public static FragmentWriteConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWriteConfigBinding>inflateInternal(inflater, R.layout.fragment_write_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWriteConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached and the caller must add
    // it to a container.
    return ViewDataBinding.<FragmentWriteConfigBinding>inflateInternal(inflater, R.layout.fragment_write_config, null, false, component);
  }

  /**
   * The view should come from fragment_write_config, because the lookup is keyed by that layout id
   * before the cast.
   */
  public static FragmentWriteConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWriteConfigBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWriteConfigBinding)bind(component, view, R.layout.fragment_write_config);
  }
}
