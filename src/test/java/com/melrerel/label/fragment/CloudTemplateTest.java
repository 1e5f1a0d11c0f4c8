/*
 * Covers the cloud side of templates against the stub server in two cases. In the first, the
 * server rejects the session and the app logs out. In the second, a local template is uploaded,
 * found in the home tab's cloud page, downloaded into the editor, shared as a code copied to the
 * clipboard, and deleted. cloudTab reaches the cloud fragment the way a swipe would. Every
 * server-backed step is followed by Net.waitFor on a visible effect, such as a toast, a list count
 * or a finishing activity, because the replies arrive later.
 */
package com.melrerel.label.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.melrerel.base.AppConfig;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.base.model.TemplateModel;
import com.melrerel.base.network.Net;
import com.melrerel.label.R;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.template.activity.CloudTemplateDetailActivity;
import com.melrerel.template.activity.LocalTemplateDetailsActivity;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.user.AccountTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Upload a local template, see it in the cloud tab, open its detail and delete it. */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplateTest {

  /** The home tab's second page, as the user swipes to it. */
  static Fragment cloudTab(MainActivity main) {
    // The home fragment hosts a ViewPager2 whose pages are its child fragments.
    Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    ((ViewPager2) home.requireView().findViewById(R.id.vp_fragments)).setCurrentItem(1, false);
    // ViewPager2's FragmentStateAdapter tags each page with f followed by its item id, so f1 is
    // the second page; it is added only after the page is selected, hence the wait.
    Net.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f1") != null);
    Fragment cloud = home.getChildFragmentManager().findFragmentByTag("f1");
    assertTrue(cloud instanceof CloudTemplateFragment);
    return cloud;
  }

  @Test
  public void anExpiredTokenLogsOutAndAsksForALogin() {
    assertNotNull(Net.BASE);
    // The token and the stored session ID both get a value the stub server answers with code 999.
    AppConfig.token = "expired";
    new SpUtils(RuntimeEnvironment.getApplication()).saveSessionID("expired");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    cloudTab(main);
    // Code 999 clears AppConfig.token to an empty string and empties the stored session ID, after
    // which a dialog asks the user to log in.
    assertTrue("code 999 logs out", Net.waitFor(() -> "".equals(AppConfig.token)));
    assertEquals("", new SpUtils(main).getSessionID());
    assertTrue(Net.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    // Pressing OK on that dialog starts LoginActivity from MainActivity.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertEquals(com.melrerel.user.activity.LoginActivity.class.getName(),
        Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void uploadListOpenAndDelete() throws Exception {
    assertNotNull(Net.BASE);
    // The cloud count of 1 checked below assumes this account has no other uploads.
    AccountTest.logIn(RuntimeEnvironment.getApplication(), "13800000116");

    // The local detail screen shows and uploads TemplateManager's current set, so the set must be
    // in place before the activity is built.
    TemplateManager.Companion.getInstance().setTemplateSet(AccountTest.localSet(RuntimeEnvironment.getApplication(), 7L, "cloud one"));
    LocalTemplateDetailsActivity local = Robolectric.buildActivity(LocalTemplateDetailsActivity.class).setup().get();
    local.findViewById(R.id.ib_details_up).performClick();
    String done = local.getString(com.melrerel.base.R.string.warn_up_succeed);
    // A successful upload shows only as toast text, so the wait polls the latest toast.
    assertTrue("uploaded", Net.waitFor(() -> done.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    Fragment cloud = cloudTab(main);
    RecyclerView rv = cloud.requireView().findViewById(R.id.rv_template);
    // Waits for both a single item and its bound view holder, since the click needs the holder's
    // itemView.
    assertTrue("the cloud list shows the upload", Net.waitFor(() -> rv.getAdapter().getItemCount() == 1
        && rv.findViewHolderForAdapterPosition(0) != null));
    rv.findViewHolderForAdapterPosition(0).itemView.performClick();
    // The click starts the detail screen at once, with no wait, and hands over the TemplateModel
    // as a serializable extra.
    Intent next = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(CloudTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
    TemplateModel model = (TemplateModel) next.getSerializableExtra("cloudTemplateModel");
    assertEquals("cloud one", model.getName());

    CloudTemplateDetailActivity down = Robolectric.buildActivity(CloudTemplateDetailActivity.class, next).setup().get();
    // Download asks for confirmation; after OK the detail screen finishes and the editor opens
    // with the downloaded set as the current one.
    down.findViewById(R.id.preview_ll_down).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertTrue("downloaded", Net.waitFor(down::isFinishing));
    Intent edit = Shadows.shadowOf(down).getNextStartedActivity();
    // The editor may be started from the application context instead of the activity, so both
    // records are checked.
    if (edit == null) edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals("cloud one", TemplateManager.Companion.getInstance().getCurrentTemplateSet().getName());

    // The first detail screen has finished, so a second one is built from the same intent for
    // sharing and deleting.
    CloudTemplateDetailActivity detail = Robolectric.buildActivity(CloudTemplateDetailActivity.class, next).setup().get();
    detail.findViewById(R.id.preview_ll_share).performClick();
    ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
    // Sharing puts text on the clipboard in which 32 word characters sit between two printer
    // emoji; (?s) lets the pattern match across line breaks in that text.
    assertTrue("shared: a code on the clipboard", Net.waitFor(() -> cm.hasPrimaryClip()
        && cm.getPrimaryClip().getItemAt(0).getText().toString().matches("(?s).*🖨\\w{32}🖨.*")));
    // Delete also needs confirmation through the dialog's OK button.
    detail.findViewById(R.id.preview_ll_del).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    confirm.findViewById(R.id.ok_button).performClick();
    assertTrue("deleted", Net.waitFor(detail::isFinishing));
    // Called by hand because the main activity was never paused, so the fragment refetches its
    // list and the deleted template disappears.
    cloud.onResume();
    assertTrue("the cloud list is empty again", Net.waitFor(() -> rv.getAdapter().getItemCount() == 0));
  }
}
