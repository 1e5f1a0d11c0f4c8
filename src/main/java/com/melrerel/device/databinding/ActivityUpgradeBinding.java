/*
 * Holds typed references to the thirteen views of the activity_upgrade layout and offers static
 * factories that either inflate that layout or bind to one that is already inflated. Each overload
 * without a component argument fetches DataBindingUtil's default component and forwards to a
 * deprecated overload, which calls into ViewDataBinding and returns the resulting binding. A
 * subclass constructor fills the final fields. Callers then reach the upgrade, progress and result
 * sections through these fields directly, because the class exposes no bound variables.
 */
package com.melrerel.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.device.R;

public abstract class ActivityUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnResultConfirm;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final LinearLayout clProgress;

  @NonNull
  public final LinearLayout clResult;

  @NonNull
  public final LinearLayout clUpgrade;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvDownloadDetail;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvInfoTail;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvResultInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores each view the subclass passes in. The subclass's argument order must match this
   * parameter order exactly: several parameters share a type (for example the six TextViews), so a
   * swap still compiles but points fields at the wrong views.
   */
  protected ActivityUpgradeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnResultConfirm, Button btnUpgrade, LinearLayout clProgress, LinearLayout clResult, LinearLayout clUpgrade, ProgressBar progressbar, TextView tvDownloadDetail, TextView tvInfo, TextView tvInfoTail, TextView tvProgress, TextView tvResultInfo, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnResultConfirm = btnResultConfirm;
    this.btnUpgrade = btnUpgrade;
    this.clProgress = clProgress;
    this.clResult = clResult;
    this.clUpgrade = clUpgrade;
    this.progressbar = progressbar;
    this.tvDownloadDetail = tvDownloadDetail;
    this.tvInfo = tvInfo;
    this.tvInfoTail = tvInfoTail;
    this.tvProgress = tvProgress;
    this.tvResultInfo = tvResultInfo;
    this.tvTitle = tvTitle;
  }

  /**
   * attachToRoot behaves as in LayoutInflater. When it is true, the inflated view is added to
   * root; when it is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal's generic result an ActivityUpgradeBinding.
    // component may be null and is handed on unchanged.
    return ViewDataBinding.<ActivityUpgradeBinding>inflateInternal(inflater, R.layout.activity_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and with attachToRoot false, so the returned root is not in any
    // hierarchy until the caller adds it or sets it as content.
    return ViewDataBinding.<ActivityUpgradeBinding>inflateInternal(inflater, R.layout.activity_upgrade, null, false, component);
  }

  /**
   * Binds an existing view instead of inflating one. The view must be the root of this same
   * layout.
   */
  public static ActivityUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpgradeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited three-argument bind returns the general
    // ViewDataBinding type.
    return (ActivityUpgradeBinding)bind(component, view, R.layout.activity_upgrade);
  }
}
