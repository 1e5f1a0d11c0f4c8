/*
 * Declares the typed view fields of the login screen and the static ways to get a binding for it.
 * The nineteen fields hold buttons, edit texts, text views, an image view, three LinearLayouts and
 * a CommonTitleBar. The inflate overloads without a component forward to the ones with
 * DataBindingUtil's default component, which inflate R.layout.activity_login through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. The protected constructor sets
 * every field once and is called by ActivityLoginBindingImpl.
 */
package com.melrerel.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.CustomButton;
import com.melrerel.user.R;

@SuppressWarnings("unchecked")
public abstract class ActivityLoginBinding extends ViewDataBinding {
  // views
  @NonNull
  public final Button btDoLoginPassword;
  @NonNull
  public final Button btDoLoginVerify;
  @NonNull
  public final CustomButton btVerify;
  @NonNull
  public final EditText editPassword;
  @NonNull
  public final EditText editPhonePassword;
  @NonNull
  public final EditText editPhoneVerify;
  @NonNull
  public final EditText editVerify;
  @NonNull
  public final TextView fragLoginPrivacy;
  @NonNull
  public final TextView fragLoginProtocol;
  @NonNull
  public final ImageView ivWeChatLogin;
  @NonNull
  public final LinearLayout llLoginFlPassword;
  @NonNull
  public final LinearLayout llLoginFlVerify;
  @NonNull
  public final LinearLayout llLoginProtocol;
  @NonNull
  public final CommonTitleBar titleProtocolBar;
  @NonNull
  public final TextView tvLoginPassword;
  @NonNull
  public final TextView tvLoginProtocolContent;
  @NonNull
  public final TextView tvLoginRegister;
  @NonNull
  public final TextView tvLoginSetPassword;
  @NonNull
  public final TextView tvLoginVerify;

  /**
   * Parameters run in alphabetical order of field name, not in layout order.
   * ActivityLoginBindingImpl relies on this when it picks slots, so adding a view means changing
   * both lists together.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
      , Button btDoLoginPassword
      , Button btDoLoginVerify
      , CustomButton btVerify
      , EditText editPassword
      , EditText editPhonePassword
      , EditText editPhoneVerify
      , EditText editVerify
      , TextView fragLoginPrivacy
      , TextView fragLoginProtocol
      , ImageView ivWeChatLogin
      , LinearLayout llLoginFlPassword
      , LinearLayout llLoginFlVerify
      , LinearLayout llLoginProtocol
      , CommonTitleBar titleProtocolBar
      , TextView tvLoginPassword
      , TextView tvLoginProtocolContent
      , TextView tvLoginRegister
      , TextView tvLoginSetPassword
      , TextView tvLoginVerify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btDoLoginPassword = btDoLoginPassword;
    this.btDoLoginVerify = btDoLoginVerify;
    this.btVerify = btVerify;
    this.editPassword = editPassword;
    this.editPhonePassword = editPhonePassword;
    this.editPhoneVerify = editPhoneVerify;
    this.editVerify = editVerify;
    this.fragLoginPrivacy = fragLoginPrivacy;
    this.fragLoginProtocol = fragLoginProtocol;
    this.ivWeChatLogin = ivWeChatLogin;
    this.llLoginFlPassword = llLoginFlPassword;
    this.llLoginFlVerify = llLoginFlVerify;
    this.llLoginProtocol = llLoginProtocol;
    this.titleProtocolBar = titleProtocolBar;
    this.tvLoginPassword = tvLoginPassword;
    this.tvLoginProtocolContent = tvLoginProtocolContent;
    this.tvLoginRegister = tvLoginRegister;
    this.tvLoginSetPassword = tvLoginSetPassword;
    this.tvLoginVerify = tvLoginVerify;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component set through DataBindingUtil.setDefaultComponent,
    // which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal returns the binding the mapper builds for
    // R.layout.activity_login, which is ActivityLoginBindingImpl.
    return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root view gets no layout parameters from one and is left
    // unattached.
    return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_login and carry its layout tag, or
    // DataBinderMapperImpl throws.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
