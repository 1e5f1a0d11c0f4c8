package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: the editor's settings button opens the settings, which rename the set, change its paper and open the background editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSettingFlowTest {

  @Test
  public void settingsRenameAndChangePaperThenReturnToTheEditor() {
    TemplateManager.Companion.getInstance().setTemplateSet("Old", 320, 240, 0);
    TemplateSet set = TemplateManager.Companion.getInstance().getCurrentTemplateSet();
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    editor.findViewById(R.id.edit_iv_text).performClick();
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.ib_set).performClick();
    assertFalse(editor.findViewById(R.id.ib_set).isEnabled());
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(TemplateSettingActivity.class.getName(), asked.intent.getComponent().getClassName());

    TemplateSettingActivity settings = Robolectric.buildActivity(TemplateSettingActivity.class, asked.intent).setup().get();
    assertEquals("Old", ((EditText) settings.findViewById(R.id.edit_template_name)).getText().toString());
    ((ViewGroup) settings.findViewById(R.id.single_select_view_type)).getChildAt(1).performClick();
    assertEquals("black label paper", 2, set.getTemplates().get(0).getPaperTypes());
    settings.findViewById(R.id.preview_view).performLongClick();
    ShadowActivity.IntentForResult background = Shadows.shadowOf(settings).getNextStartedActivityForResult();
    assertEquals(TemplateBackgroundActivity.class.getName(), background.intent.getComponent().getClassName());

    ((EditText) settings.findViewById(R.id.edit_template_name)).setText("New");
    settings.onBackPressed();
    assertTrue(settings.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
    assertEquals("New", set.getName());
    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
    ShadowLooper.idleMainLooper();
    assertTrue(editor.findViewById(R.id.ib_set).isEnabled());
  }
}
