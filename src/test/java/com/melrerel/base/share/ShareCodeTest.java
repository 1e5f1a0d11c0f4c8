/*
 * Runs the share-code flow against the loopback StubServer that Net starts. A share code is a
 * 32-character word between two printer emoji, matched by CODE. One test shares a local template
 * and checks that the code reaches the clipboard. The code is then cleared on the next screen
 * resume without opening a dialog. The other test makes a code for another account straight
 * through ShareRequest and places it in a pasted message. On resume AboutActivity offers the
 * template, opens CloudTemplateDetailActivity with the code and empties the clipboard.
 */
package com.melrerel.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.melrerel.base.R;
import com.melrerel.base.network.BaseResponse;
import com.melrerel.base.network.Net;
import com.melrerel.label.activity.AboutActivity;
import com.melrerel.template.activity.CloudTemplateDetailActivity;
import com.melrerel.template.activity.LocalTemplateDetailsActivity;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.user.AccountTest;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A template's share code goes to the clipboard; a copied code found on a screen's resume opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {
  /**
   * Captures exactly 32 word characters between the two emoji, the length the second test asserts
   * on the server's code.
   */
  private static final Pattern CODE = Pattern.compile("🖨(\\w{32})🖨");

  /**
   * Returns "" when there is no clip or its first item has no text, so the tests can compare
   * against an empty string.
   */
  private static String clip(Context c) {
    ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
    return cm.hasPrimaryClip() && cm.getPrimaryClip().getItemAt(0).getText() != null
        ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
  }

  @Test
  public void sharingALocalTemplatePutsItsCodeOnTheClipboardAndIgnoresItOnResume() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Touching Net.BASE loads Net, which starts the server and points the app at it before any
    // request singleton is built.
    assertNotNull(Net.BASE);
    AccountTest.logIn(app, "13800000118");
    TemplateManager.Companion.getInstance().setTemplateSet(AccountTest.localSet(app, 8L, "shared one"));
    LocalTemplateDetailsActivity local = Robolectric.buildActivity(LocalTemplateDetailsActivity.class).setup().get();
    local.findViewById(com.melrerel.template.R.id.preview_ll_share).performClick();
    // waitFor gives the share request up to about 10 s of looper turns to finish.
    assertTrue("a share code reaches the clipboard", Net.waitFor(() -> CODE.matcher(clip(app)).find()));
    Dialog pop = ShadowDialog.getLatestDialog();
    assertTrue(pop.isShowing());

    // this device's own code is not looked up again
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    // Starting and resuming a screen is what makes the app look at the clipboard.
    Robolectric.buildActivity(AboutActivity.class).setup();
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    Net.settle(500);
    // An empty clipboard here shows the code was consumed without being looked up.
    assertEquals("the clipboard was read", "", clip(app));
    // The same dialog is still the latest, so no template offer was shown.
    assertSame(pop, ShadowDialog.getLatestDialog());
  }

  @Test
  public void aCopiedCodeOpensTheSharedTemplateOnResume() {
    Context app = RuntimeEnvironment.getApplication();
    assertNotNull(Net.BASE);
    // another user's code, made on the server directly
    AccountTest.logIn(app, "13800000218");
    // A one-element array lets the anonymous callback hand the code back to the test thread.
    String[] code = new String[1];
    ShareRequest.Companion.getInstance().createShareCode(Net.BASE + "files/other.jtemplate", 240, 80, "", "from a friend", 0,
        new Callback<BaseResponse<String>>() {
          @Override public void onResponse(Call<BaseResponse<String>> c, Response<BaseResponse<String>> r) { code[0] = r.body().getData(); }
          @Override public void onFailure(Call<BaseResponse<String>> c, Throwable t) { code[0] = "failed " + t; }
        });
    // The callback writes either the code or a failure text, so null means the call is still
    // running.
    assertTrue(Net.waitFor(() -> code[0] != null));
    assertEquals(32, code[0].length());
    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText(null, "【from a friend】,copy 🖨" + code[0] + "🖨, open the app"));

    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertTrue("the found template is offered", Net.waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing()));
    // Confirming the offer starts the detail screen and should clear the clipboard.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    Intent next = Shadows.shadowOf(about).getNextStartedActivity();
    assertEquals(CloudTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(code[0], next.getStringExtra("shareCode"));
    assertEquals("", clip(app));
    // The detail screen is built from the very intent that was started, so it receives the
    // shareCode extra.
    CloudTemplateDetailActivity shared = Robolectric.buildActivity(CloudTemplateDetailActivity.class, next).setup().get();
    assertEquals("another user's template has no delete", View.GONE,
        shared.findViewById(com.melrerel.template.R.id.preview_ll_del).getVisibility());
  }
}
