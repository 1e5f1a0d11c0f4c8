/*
 * Checks where each row of the mine tab leads, both logged out and logged in, what the about
 * screen shows, and that choosing English is stored and used by screens created afterwards. The
 * helpers click a view and read the next started intent from the activity, falling back to the
 * application, since a start may be recorded on either. A null result means the click started
 * nothing. AppConfig fields are set before MainActivity is built, because the tab reads them when
 * it is shown.
 */
package com.melrerel.label.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.melrerel.base.AppConfig;
import com.melrerel.base.activity.WebActivity;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.device.activity.DeviceConfigActivity;
import com.melrerel.label.R;
import com.melrerel.user.activity.LoginActivity;
import com.melrerel.user.activity.UserSettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's rows lead where the code sends them; about shows the version; the language switch. */
@RunWith(RobolectricTestRunner.class)
public class MineAboutLanguageTest {

  /**
   * Idles the main looper first so that starts posted by the click have happened, then reads the
   * activity's record and falls back to the application's.
   */
  private static Intent next(Activity a) {
    ShadowLooper.idleMainLooper();
    Intent i = Shadows.shadowOf(a).getNextStartedActivity();
    return i != null ? i : Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /**
   * Returns the class name of the screen the click started, or null when nothing was started.
   */
  private static String click(Activity a, int id) {
    a.findViewById(id).performClick();
    Intent i = next(a);
    return i == null ? null : i.getComponent().getClassName();
  }

  @Test
  public void mineRowsOpenTheirScreens() {
    // An empty token is the logged-out state: the header shows the login text, and rows that need
    // an account behave differently.
    AppConfig.token = "";
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_nav_mine_btn).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(main.getString(R.string.mine_login), ((TextView) main.findViewById(R.id.tv_mine_fragment_login)).getText().toString());
    // While logged out, the header row opens LoginActivity rather than the settings.
    assertEquals(LoginActivity.class.getName(), click(main, R.id.ll_mine_info_id));
    assertEquals(DeviceConfigActivity.class.getName(), click(main, R.id.fl_info_printer));
    assertEquals(WebActivity.class.getName(), click(main, R.id.fl_info_shop));
    assertEquals(UserSettingActivity.class.getName(), click(main, R.id.fl_info_set));
    assertEquals(HelpActivity.class.getName(), click(main, R.id.fl_info_help));
    // Logged out, feedback starts nothing and only shows the login-first toast checked next.
    assertEquals(null, click(main, R.id.fl_info_suggestion));
    assertEquals(main.getString(R.string.toast_login_first), ShadowToast.getTextOfLatestToast());
    // The phone row asks for confirmation first, so the dial intent is read only after OK;
    // ACTION_DIAL opens the dialler with the number filled in but does not place the call.
    main.findViewById(R.id.fl_info_phone).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    Intent dial = next(main);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:0000000000", dial.getData().toString());
  }

  @Test
  public void loggedInTheHeaderOpensTheSettingsAndFeedbackOpens() {
    // Any non-empty token counts as logged in here, and the nickname then replaces the login text
    // in the header.
    AppConfig.token = "t";
    AppConfig.nickname = "Ann";
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.ll_nav_mine_btn).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("Ann", ((TextView) main.findViewById(R.id.tv_mine_fragment_login)).getText().toString());
    assertEquals(UserSettingActivity.class.getName(), click(main, R.id.ll_mine_info_id));
    assertEquals(FeedbackActivity.class.getName(), click(main, R.id.fl_info_suggestion));
  }

  @Test
  public void aboutShowsTheVersion() {
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    // The version text has two spaces between the label and the number.
    assertEquals("Version  4.4.4", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
  }

  @Test
  @Config(qualifiers = "zh-rCN")
  public void englishIsSavedAndApplied() {
    // Under the zh-rCN qualifier, the string resolves to Chinese before the switch is made.
    Activity before = Robolectric.buildActivity(AboutActivity.class).setup().get();
    assertEquals("登录/注册", before.getString(R.string.mine_login));
    LanguageSwitchActivity sw = Robolectric.buildActivity(LanguageSwitchActivity.class).setup().get();
    // Choosing English stores en both through SpUtils and in AppConfig.locale; the next activity
    // built applies it, so the same string resolves to English.
    sw.findViewById(R.id.fl_language_english).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("en", new SpUtils(sw).getScreenLanguage());
    assertEquals("en", AppConfig.locale);
    Activity after = Robolectric.buildActivity(AboutActivity.class).setup().get();
    assertEquals("Log in / Sign up", after.getString(R.string.mine_login));
    // 0 is View.VISIBLE, so the check mark beside English is shown.
    assertEquals(0, sw.findViewById(R.id.img_language_english).getVisibility());
  }
}
