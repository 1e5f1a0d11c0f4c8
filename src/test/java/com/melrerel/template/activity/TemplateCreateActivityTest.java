/*
 * Checks the create screen's input handling without leaving the screen. A name of only spaces
 * falls back to the name field's hint, and empty size fields fall back to 72 by 50 units, each
 * unit stored as 8, giving 576 by 400. A width of 101 is rejected: no screen is started, the
 * activity stays open, and the width warning is shown as a toast.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The create screen's checks: a blank name takes the suggested name, sizes out of range create nothing. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCreateActivityTest {

  @Test
  public void blankNameTakesTheHintAndBlankSizeTheDefaults() {
    TemplateCreateActivity screen = Robolectric.buildActivity(TemplateCreateActivity.class).setup().get();
    // The hint is read before the text is set, so it can be compared with the name the set
    // actually gets.
    String hint = ((EditText) screen.findViewById(R.id.edit_template_name)).getHint().toString();
    ((EditText) screen.findViewById(R.id.edit_template_name)).setText("   ");
    screen.findViewById(R.id.bt_new_template).performClick();
    ShadowLooper.idleMainLooper();
    TemplateSet set = TemplateManager.Companion.getInstance().getCurrentTemplateSet();
    assertEquals(hint, set.getName());
    // The stored size is eight times the entered units: 72 units give 576 and 50 give 400.
    assertEquals(72 * 8, set.getWidth());
    assertEquals(50 * 8, set.getHeight());
  }

  @Test
  public void widthOutOfRangeCreatesNothing() {
    TemplateCreateActivity screen = Robolectric.buildActivity(TemplateCreateActivity.class).setup().get();
    ((EditText) screen.findViewById(R.id.edit_template_width)).setText("101");
    screen.findViewById(R.id.bt_new_template).performClick();
    ShadowLooper.idleMainLooper();
    // With nothing started and the screen still open, the rejected input must have stopped the
    // flow.
    assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    assertFalse(screen.isFinishing());
    assertEquals(screen.getString(com.melrerel.base.R.string.toast_template_width), ShadowToast.getTextOfLatestToast());
  }
}
