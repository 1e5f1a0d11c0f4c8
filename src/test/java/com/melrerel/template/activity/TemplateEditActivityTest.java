/*
 * Runs rotate, lock, copy and delete through the editor's toolbar. Each tool acts on the currently
 * selected element, and a newly added element becomes the selection. After a line is rotated once
 * and then locked, a second rotate leaves it at 90 degrees. A QR element is added and copied,
 * making three elements, and deleting the selected copy leaves two. Both element counts are read
 * after saveTemplate, which writes the editor's state into the template.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The editor's rotate, lock, copy and delete act on the selected element and reach the saved elements. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditActivityTest {

  @Test
  public void rotateLockCopyAndDeleteTheSelection() {
    TemplateManager.Companion.getInstance().setTemplateSet("Edit", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    click(editor, R.id.edit_iv_line);          // a new element is selected
    click(editor, R.id.edit_iv_rotate);
    click(editor, R.id.edit_iv_lock);
    // Only one 90-degree turn should appear in the style below.
    click(editor, R.id.edit_iv_rotate);        // locked: no further turn
    click(editor, R.id.edit_iv_qr);
    // The copy becomes the selection, so the delete below removes it and not the original QR.
    click(editor, R.id.edit_iv_copy);          // copies the QR
    editor.saveTemplate();
    assertEquals(3, template.getElements().size());
    click(editor, R.id.edit_iv_del);           // deletes the selected copy
    editor.saveTemplate();
    assertEquals(2, template.getElements().size());

    Element line = template.getElements().get(0);
    // Type 2 is the line added first, and type 4 is the QR added after it.
    assertEquals(2, line.getType());
    assertTrue(line.isLock());
    // The style is a text of name:value pairs, each ending in a semicolon. The style itself is the
    // failure message, so a failed check shows what was stored.
    assertTrue(line.getStyle(), line.getStyle().contains("rotation:90.0;"));
    assertEquals(4, template.getElements().get(1).getType());
  }

  private static void click(TemplateEditActivity editor, int id) {
    editor.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }
}
