package com.melrerel.template.activity;

import static com.melrerel.template.activity.TemplateFlowTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 6 (icon picker): the editor's image menu opens the icons, the chosen one comes back as an icon element. */
@RunWith(RobolectricTestRunner.class)
public class IconPickTest {

  @Test
  public void pickedIconBecomesAnIconElement() throws Exception {
    TemplateManager.Companion.getInstance().setTemplateSet("Icons", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    editor.findViewById(R.id.edit_iv_img).performClick();
    ShadowLooper.idleMainLooper();
    PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    menu.getContentView().findViewById(R.id.true_btn_icon).performClick();
    ShadowLooper.idleMainLooper();
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(IconActivity.class.getName(), asked.intent.getComponent().getClassName());

    IconActivity icons = Robolectric.buildActivity(IconActivity.class, asked.intent).setup().get();
    RecyclerView grid = icons.findViewById(R.id.ico_rv);
    assertTrue("icons from the assets", grid.getAdapter().getItemCount() > 0);
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 1920);
    grid.getChildAt(0).findViewById(R.id.ico_img).performClick();
    assertTrue(icons.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(icons).getResultCode());

    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(icons).getResultIntent());
    waitUntil(() -> template.getElements().size() == 1);
    assertEquals(6, template.getElements().get(0).getType());
  }
}
