/*
 * Tests registering, logging in and logging out against a stub server, and gives other tests
 * static helpers for a logged-in user and a local template set. Codes are read from
 * StubServer.verifyCodeOf instead of an SMS. Net.waitFor repeats a check until it holds and
 * reports whether it did, and each network reply is awaited that way. The session is shared
 * through the static AppConfig.token, and it is also stored by SpUtils as the session ID. The
 * logout test checks that both are cleared.
 */
package com.melrerel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.melrerel.base.AppConfig;
import com.melrerel.base.network.Net;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.stubserver.StubServer;
import com.melrerel.user.activity.BindPhoneNumberActivity;
import com.melrerel.user.activity.LoginActivity;
import com.melrerel.user.activity.RegisterActivity;
import com.melrerel.user.activity.UserSettingActivity;
import com.melrerel.user.date.UserUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code, log in by password and by SMS code, log out from the user settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
  @Before
  public void server() {
    // Each test talks to the server at this base, so it must be set before any test runs.
    assertNotNull(Net.BASE);
  }

  /** A registered, logged-in user, made through the app's UserUtil (for the tests of the other jobs). */
  public static void logIn(android.content.Context ctx, String phone) {
    // The password and phone are Base64 encoded without line breaks, and UserUtil gets them in
    // that form.
    String pw = android.util.Base64.encodeToString("secret1".getBytes(), android.util.Base64.NO_WRAP);
    String user = android.util.Base64.encodeToString(phone.getBytes(), android.util.Base64.NO_WRAP);
    // An array element can be changed inside the lambda, which a local boolean cannot.
    boolean[] done = new boolean[1];
    UserUtil.NetUserListener l = (ok, msg) -> done[0] = true;
    // The callbacks are empty; the wait below checks the server for the code instead.
    UserUtil.INSTANCE.sendVerifyCode(phone, "1", new UserUtil.VerifyCode() {
      @Override public void success() { }
      @Override public void failed(String msg) { }
    });
    assertTrue(Net.waitFor(() -> StubServer.verifyCodeOf(phone) != null));
    UserUtil.INSTANCE.register(user, pw, StubServer.verifyCodeOf(phone), l);
    assertTrue(Net.waitFor(() -> done[0]));
    // The flag is cleared, so the second wait ends on the login reply and not on the old register
    // reply.
    done[0] = false;
    UserUtil.INSTANCE.loginByUser(ctx, user, pw, l);
    assertTrue(Net.waitFor(() -> done[0]));
    // A non-empty token shows that the login worked.
    assertFalse(AppConfig.token.isEmpty());
  }

  /** A local template set with one page and its thumbnail file, as the editor saves one. */
  public static com.melrerel.base.model.TemplateSet localSet(android.content.Context ctx, long id, String name) throws java.io.IOException {
    // A 40 by 24 PNG in the files directory, named by the set id, so sets with different ids do
    // not share a file.
    java.io.File thumb = new java.io.File(ctx.getFilesDir(), "thumb" + id + ".png");
    try (java.io.FileOutputStream out = new java.io.FileOutputStream(thumb)) {
      android.graphics.Bitmap.createBitmap(40, 24, android.graphics.Bitmap.Config.ARGB_8888)
          .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    }
    long now = System.currentTimeMillis();
    // A 400 by 240 set with an empty page list and the thumbnail path, to which one page of the
    // same size is added.
    com.melrerel.base.model.TemplateSet set = new com.melrerel.base.model.TemplateSet(id, name, 400, 240, 0, now, now,
        thumb.getPath(), 1, new java.util.ArrayList<>(), null);
    set.getTemplates().add(new com.melrerel.base.model.Template(1L, 400, 240, now, now));
    return set;
  }

  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  /** The login screen's "register" link opens /user/register in register mode. */
  static RegisterActivity openRegister() {
    // Starts from the login screen so that the register link builds the intent, mode included,
    // that the register screen needs.
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.tv_login_register).performClick();
    Intent next = Shadows.shadowOf(login).getNextStartedActivity();
    assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
  }

  /**
   * Types the phone, taps send, and waits until the stub server holds a code for it. That code is
   * returned for the verify field.
   */
  static String sendCode(Activity a, String phone) {
    type(a, R.id.edit_phone, phone);
    a.findViewById(R.id.bt_verify).performClick();
    assertTrue("the server sent a code", Net.waitFor(() -> StubServer.verifyCodeOf(phone) != null));
    return StubServer.verifyCodeOf(phone);
  }

  @Test
  public void registerLoginAndLogout() {
    String phone = "13800000015";
    RegisterActivity reg = openRegister();
    String code = sendCode(reg, phone);
    type(reg, R.id.edit_verify, code);
    type(reg, R.id.edit_password, "secret1");
    reg.findViewById(R.id.bt_register_or_set).performClick();
    // The register screen finishes only on success, so its finishing marks a registration that
    // worked.
    assertTrue("registered", Net.waitFor(reg::isFinishing));

    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    type(login, R.id.edit_phone_password, phone);
    type(login, R.id.edit_password, "secret1");
    login.findViewById(R.id.bt_do_login_password).performClick();
    assertTrue("logged in", Net.waitFor(login::isFinishing));
    assertFalse(AppConfig.token.isEmpty());
    // The token is also stored as the session ID.
    assertEquals(AppConfig.token, new SpUtils(login).getSessionID());

    // SMS login: a new code, a new token
    String first = AppConfig.token;
    login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // This link switches the login screen to SMS code mode, with its own phone field and button.
    login.findViewById(R.id.tv_login_verify).performClick();
    type(login, R.id.edit_phone_verify, phone);
    login.findViewById(R.id.bt_verify).performClick();
    assertTrue(Net.waitFor(() -> StubServer.verifyCodeOf(phone) != null));
    type(login, R.id.edit_verify, StubServer.verifyCodeOf(phone));
    login.findViewById(R.id.bt_do_login_verify).performClick();
    LoginActivity sms = login;
    assertTrue("logged in by SMS", Net.waitFor(sms::isFinishing));
    assertFalse(AppConfig.token.isEmpty());
    // The SMS login gets a new token, different from the password login's.
    assertFalse(first.equals(AppConfig.token));

    UserSettingActivity set = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    // Logging out finishes the settings screen right away and clears both the token and the stored
    // session ID.
    set.findViewById(R.id.bt_set_logout).performClick();
    assertTrue(set.isFinishing());
    assertEquals("", AppConfig.token);
    assertEquals("", new SpUtils(set).getSessionID());
  }

  @Test
  public void anUnboundWechatAccountBindsAPhoneAndLogsIn() {
    android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
    // The token is cleared, so the WeChat login starts with no one logged in.
    AppConfig.token = "";
    boolean[] unbound = {false};
    UserUtil.INSTANCE.loginByWechat(app, "wx-code-15", new UserUtil.Wechat() {
      @Override public void success() { }
      // onResult is called when the WeChat account is not bound to a phone, and the openId is kept
      // for binding.
      @Override public void onResult() { unbound[0] = true; }
      @Override public void failed(String msg) { }
    });
    assertTrue("code 921: not bound yet", Net.waitFor(() -> unbound[0]));
    assertFalse(AppConfig.openId.isEmpty());
    BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
    // The bind screen sends a code to a new phone and binds it with the kept openId.
    type(bind, R.id.edit_verify, sendCode(bind, "13800000017"));
    bind.findViewById(R.id.bt_bind_login).performClick();
    assertTrue("bound and logged in", Net.waitFor(bind::isFinishing));
    assertFalse(AppConfig.token.isEmpty());
  }

  @Test
  public void aResetPasswordIsTheOneThatLogsIn() {
    String phone = "13800000019";
    // Makes the user with password secret1, which the reset below replaces with secret2.
    logIn(org.robolectric.RuntimeEnvironment.getApplication(), phone);
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    // The set-password link opens the register screen in reset mode, with the intent built by the
    // login screen.
    login.findViewById(R.id.tv_login_set_password).performClick();
    Intent next = Shadows.shadowOf(login).getNextStartedActivity();
    RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    type(reset, R.id.edit_verify, sendCode(reset, phone));
    type(reset, R.id.edit_password, "secret2");
    reset.findViewById(R.id.bt_register_or_set).performClick();
    assertTrue("reset", Net.waitFor(reset::isFinishing));

    // The login screen opened before the reset is used here, with the new password.
    type(login, R.id.edit_phone_password, phone);
    type(login, R.id.edit_password, "secret2");
    login.findViewById(R.id.bt_do_login_password).performClick();
    assertTrue("logged in with the new password", Net.waitFor(login::isFinishing));
  }

  @Test
  public void aWrongCodeShowsTheServersErrorAndStays() {
    RegisterActivity reg = openRegister();
    String code = sendCode(reg, "13800000016");
    // Picks a code that surely differs from the one the server sent.
    type(reg, R.id.edit_verify, code.equals("000000") ? "111111" : "000000");
    type(reg, R.id.edit_password, "secret1");
    reg.findViewById(R.id.bt_register_or_set).performClick();
    // The toast shows the server's error text, and the screen stays open.
    assertTrue(Net.waitFor(() -> "wrong verify code".equals(ShadowToast.getTextOfLatestToast())));
    assertFalse(reg.isFinishing());
  }

  @Test
  public void anEmptyPhoneIsRefusedBeforeAnyRequest() {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.findViewById(R.id.tv_login_verify).performClick();
    login.findViewById(R.id.bt_verify).performClick();
    Net.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    // The toast is the app's own phone error string, shown after tapping send with the phone left
    // empty.
    assertEquals(login.getString(R.string.user_phone_error), ShadowToast.getTextOfLatestToast());
  }
}
