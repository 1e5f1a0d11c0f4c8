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
import com.melrerel.base.network.Net;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.template.R;
import com.melrerel.template.activity.PublicTemplateDetailActivity;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: the public gallery lists templates by type; the detail downloads one and opens it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class PublicTemplateTest {

  @Test
  public void galleryByTypeThenDownload() {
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
    types.performItemClick(null, 5, 5); // price tags
    assertTrue(Net.waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null));
    rv.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent next = Shadows.shadowOf(main).getNextStartedActivity();
    assertEquals(PublicTemplateDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Price tag 40x30", TemplateManager.Companion.getInstance().getCurrentTemplateModel().getName());

    PublicTemplateDetailActivity detail = Robolectric.buildActivity(PublicTemplateDetailActivity.class, next).setup().get();
    detail.findViewById(R.id.preview_ll_down).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertTrue("downloaded", Net.waitFor(detail::isFinishing));
    Application app = RuntimeEnvironment.getApplication();
    Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
    if (edit == null) edit = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(320, TemplateManager.Companion.getInstance().getCurrentTemplateSet().getWidth());
  }
}
