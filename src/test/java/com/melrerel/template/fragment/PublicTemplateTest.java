/*
 * Tests the public template gallery and the download from its detail screen against the app's
 * network base. Net.waitFor repeats a check until it holds and reports whether it did, so each
 * network step is waited for before the next one. The first test goes through the main screen's
 * pager to the public list, filters it by type and opens the detail. Opening it makes the picked
 * model current in TemplateManager. The second test uploads a set itself and makes its model
 * current by hand, then downloads it.
 */
package com.melrerel.template.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.TemplateModel;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.base.network.Net;
import com.melrerel.base.upload.UploadUtils;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.template.R;
import com.melrerel.template.activity.PublicTemplateDetailActivity;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.utils.TemplateUtil;
import com.melrerel.user.AccountTest;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The public gallery lists templates by type; the detail downloads one and opens it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublicTemplateTest {

  @Test
  public void galleryByTypeThenDownload() {
    // Both tests need the network base; without it nothing could be listed, uploaded or
    // downloaded.
    assertNotNull(Net.BASE);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    Fragment home = main.getSupportFragmentManager().findFragmentById(com.melrerel.label.R.id.fl_container);
    ((ViewPager2) home.requireView().findViewById(com.melrerel.label.R.id.vp_fragments)).setCurrentItem(2, false);
    assertTrue(Net.waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f2") != null));
    Fragment pub = home.getChildFragmentManager().findFragmentByTag("f2");
    assertTrue(pub instanceof PublicTemplateListFragment);
    RecyclerView rv = pub.requireView().findViewById(R.id.rv_template);
    // "newest" (type 0) shows every seeded template
    assertTrue(Net.waitFor(() -> rv.getAdapter().getItemCount() == 3));

    ListView types = pub.requireView().findViewById(R.id.lv_net_module_type);
    // The list shrinks to one template. The wait also needs its view holder, because only a bound
    // row can be clicked.
    types.performItemClick(null, 5, 5); // price tags
    assertTrue(Net.waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null));
    rv.findViewHolderForAdapterPosition(0).itemView.performClick();
    // The row starts the detail screen and, before that, makes its model current; the name check
    // reads that model.
    Intent next = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(PublicTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Price tag 40x30", TemplateManager.Companion.getInstance().getCurrentTemplateModel().getName());

    PublicTemplateDetailActivity detail = Robolectric.buildActivity(PublicTemplateDetailActivity.class, next).setup().get();
    detail.findViewById(R.id.preview_ll_down).performClick();
    // The download waits for OK in a confirmation dialog.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    // The detail screen finishes only after the download is done, so its finishing marks the end.
    assertTrue("downloaded", Net.waitFor(detail::isFinishing));
    Application app = RuntimeEnvironment.getApplication();
    Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
    // The editor start is recorded either on the detail screen or on the application, so both
    // places are checked.
    if (edit == null) edit = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
    // The downloaded set is now current with its own width of 320.
    assertEquals(320, TemplateManager.Companion.getInstance().getCurrentTemplateSet().getWidth());
  }

  @Test
  public void anImageElementWithoutContentDoesNotStopTheDownload() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertNotNull(Net.BASE);
    // Needs a logged-in user before the upload, made with the account helpers.
    AccountTest.logIn(app, "13800000117");
    TemplateSet set = AccountTest.localSet(app, 9L, "blank");
    set.getTemplates().get(0).getElements().add(new Element(0, 40, 40)); // an image element with no content
    // Saves the set to a file whose path is returned, and uploads that file. The callback flag
    // turns true only on a successful upload.
    File file = new File(TemplateUtil.INSTANCE.saveLargeTemplateSet4DB(app, set));
    boolean[] up = new boolean[1];
    UploadUtils.getInstance().uploadFile(file.getPath(), file.getName(), (ok, e) -> up[0] = ok);
    assertTrue("uploaded", Net.waitFor(() -> up[0]));
    // The model points to the uploaded file's remote URL, so the download below fetches exactly
    // this set.
    TemplateManager.Companion.getInstance().setTemplateModel(new TemplateModel("9", 5, null, "blank", "",
        UploadUtils.getFileRemoteUrlByName(file.getName()), 0, null, null, 0, "", null, 400, 240));

    // The screen gets no intent, so it works on the model just made current.
    PublicTemplateDetailActivity detail = Robolectric.buildActivity(PublicTemplateDetailActivity.class).setup().get();
    detail.findViewById(R.id.preview_ll_down).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertTrue("downloaded", Net.waitFor(detail::isFinishing));
    // The image element with no content is still the one element of the page after the download.
    assertEquals(1, TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0).getElements().size());
  }
}
