/*
 * Moves, resizes and aligns shapes in the editor and checks the result in the template's elements.
 * Two shapes are added, and their views are taken from the canvas in the order they were added.
 * saveTemplate copies view geometry into the elements, so the test saves once to record a baseline
 * and saves again after dragging. Multiple selection and right alignment are then checked on the
 * views themselves. The drag helper sends a down, a move and an up event straight to a view, in
 * that view's own coordinates.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Dragging moves an element, its corner handle resizes it, and a multiple selection aligns right. */
@RunWith(RobolectricTestRunner.class)
public class TemplateDragTest {

  @Test
  public void dragResizeAndAlignReachTheSavedElements() {
    TemplateManager.Companion.getInstance().setTemplateSet("Drag", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    click(editor, R.id.edit_iv_shape);
    // Two shapes are needed for multiple selection and alignment.
    click(editor, R.id.edit_iv_shape);
    ViewGroup parent = editor.findViewById(R.id.edit_cv_parent);
    View first = parent.getChildAt(0);
    View second = parent.getChildAt(1);
    // Until this save the elements may not hold the views' positions, so the baseline is read only
    // afterwards.
    editor.saveTemplate();
    List<Element> elements = template.getElements();
    // These are the first element's values before dragging, used as the lower bounds in the checks
    // below.
    int x = elements.get(0).getStartX(), y = elements.get(0).getStartY(), width = elements.get(0).getWidth();

    drag(first, first.getWidth() / 2, first.getHeight() / 2, 40, 20);          // from its middle: moves
    // Grabbing 2 px inside the bottom-right corner starts a resize, so moving 30 px right widens
    // the element rather than moving it.
    drag(first, first.getWidth() - 2, first.getHeight() - 2, 30, 0);           // from its corner: grows
    editor.saveTemplate();
    assertTrue(elements.get(0).getStartX() > x);
    assertTrue(elements.get(0).getStartY() > y);
    assertTrue(elements.get(0).getWidth() > width);

    click(editor, R.id.ib_multiple_black);
    // A drag with no movement acts as a tap that adds the view to the multiple selection.
    drag(first, 10, 10, 0, 0);
    drag(second, 10, 10, 0, 0);
    click(editor, R.id.edit_element_right);
    // After right alignment both views end at the same right edge, though their widths differ
    // after the resize.
    assertEquals(first.getRight(), second.getRight());
    click(editor, R.id.ib_multiple_blue);      // leaves the multiple choice
  }

  /** A finger down at (x, y) in the view, moved by (dx, dy), then lifted. */
  private static void drag(View view, int x, int y, int dx, int dy) {
    // All three events share one down time and step forward 50 ms at a time, as one gesture would.
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    // Idling runs any work the view posted while handling the gesture.
    ShadowLooper.idleMainLooper();
  }

  private static void click(TemplateEditActivity editor, int id) {
    // Work posted after a click runs before the next click, so each step sees the state the
    // previous one left.
    editor.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }
}
