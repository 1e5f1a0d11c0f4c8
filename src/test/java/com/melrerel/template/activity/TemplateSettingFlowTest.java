/*
 * Drives one pass through four screens: the editor, its settings, the background editor and the
 * icon picker. Robolectric only records a screen start, so each screen is built from the intent
 * its opener recorded. Each result is posted back with receiveResult to the screen that asked for
 * it. All screens work on the template set made current in TemplateManager. The test holds that
 * same object and reads the new name, paper type and elements from it without reloading.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The editor's settings button opens the settings, which rename the set, change its paper and open the background
 * editor, where an icon is sized, stretched over the label and saved as the template's background.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateSettingFlowTest {

  @Test
  public void settingsRenameAndChangePaperThenReturnToTheEditor() {
    // The set must be current before the editor is built. `set` is the object the screens edit, so
    // later asserts read their changes straight from it.
    TemplateManager.Companion.getInstance().setTemplateSet("Old", 320, 240, 0);
    TemplateSet set = TemplateManager.Companion.getInstance().getCurrentTemplateSet();
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    // Adds a text element, and idling the main looper runs the work it posts. The save at the end
    // finds this text above the background icon.
    editor.findViewById(R.id.edit_iv_text).performClick();
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.ib_set).performClick();
    // The settings button stays disabled while settings are open. It is enabled again only after
    // the result comes back, as checked further down.
    assertFalse(editor.findViewById(R.id.ib_set).isEnabled());
    // The recorded intent is not run; the settings screen is built from it by hand, and the same
    // intent is reused when its result is delivered.
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(TemplateSettingActivity.class.getName(), asked.intent.getComponent().getClassName());

    TemplateSettingActivity settings = Robolectric.buildActivity(TemplateSettingActivity.class, asked.intent).setup().get();
    assertEquals("Old", ((EditText) settings.findViewById(R.id.edit_template_name)).getText().toString());
    ((ViewGroup) settings.findViewById(R.id.single_select_view_type)).getChildAt(1).performClick();
    assertEquals("black label paper", 2, set.getTemplates().get(0).getPaperTypes());
    // A long press on the preview, not a click, is what starts the background editor for a result.
    settings.findViewById(R.id.preview_view).performLongClick();
    ShadowActivity.IntentForResult background = Shadows.shadowOf(settings).getNextStartedActivityForResult();
    assertEquals(TemplateBackgroundActivity.class.getName(), background.intent.getComponent().getClassName());
    TemplateBackgroundActivity backgroundScreen =
        Robolectric.buildActivity(TemplateBackgroundActivity.class, background.intent).setup().get();
    backgroundScreen.findViewById(R.id.ll_image_add).performClick();
    // Adding an image opens a popup that asks for the source, and its icon button starts the icon
    // picker.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(R.id.true_btn_icon).performClick();
    ShadowActivity.IntentForResult icons = Shadows.shadowOf(backgroundScreen).getNextStartedActivityForResult();
    assertEquals(IconActivity.class.getName(), icons.intent.getComponent().getClassName());
    // Stands in for the picker's answer: the chosen icon path travels in the "_extra" extra.
    Shadows.shadowOf(backgroundScreen).receiveResult(icons.intent, Activity.RESULT_OK,
        new Intent().putExtra("_extra", "wash/wash_0.png"));
    backgroundScreen.findViewById(R.id.ll_set_width).performClick();
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).setText("10");
    // OK in the width dialog applies the typed 10, which the width label then shows.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertEquals("10", widthShown(backgroundScreen));
    // Stretching replaces the typed width with the one that covers the label, which reads 40 on
    // this 320 by 240 set.
    backgroundScreen.findViewById(R.id.ll_be_full_of).performClick();
    assertEquals("40", widthShown(backgroundScreen));
    backgroundScreen.findViewById(R.id.ll_save).performClick();
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(backgroundScreen).getResultCode());
    // The background screen's own result carries no data, so null is delivered to settings as
    // well.
    Shadows.shadowOf(settings).receiveResult(background.intent, Activity.RESULT_OK, null);

    ((EditText) settings.findViewById(R.id.edit_template_name)).setText("New");
    // Leaving settings with back finishes it with RESULT_OK, and the typed name is in the set by
    // then.
    settings.onBackPressed();
    assertTrue(settings.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
    assertEquals("New", set.getName());
    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
    ShadowLooper.idleMainLooper();
    assertTrue(editor.findViewById(R.id.ib_set).isEnabled());
    // Saving writes the views back into the page's elements. The stretched icon is then at index 0
    // with type 8, below the text.
    editor.saveTemplate();
    assertEquals("the icon lies under the text", 8, set.getTemplates().get(0).getElements().get(0).getType());
  }

  /**
   * Reads the width label, so the asserts compare the text the user sees and not a stored number.
   */
  private static String widthShown(Activity screen) {
    return ((TextView) screen.findViewById(R.id.tv_compile_width)).getText().toString();
  }
}
