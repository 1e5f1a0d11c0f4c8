/*
 * Checks that a text can quote another element picked on the union screen. First the editor gets a
 * barcode and then a text, and the text's insert-union button starts the union screen. On that
 * screen a touch on the barcode view selects it, and OK ends the screen. The editor then gets the
 * result, confirms a dialog and saves. The last Custom of the text's content must point to the
 * barcode by its tag.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melrerel.base.model.Content;
import com.melrerel.base.model.data.Custom;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.view.DragScaleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A text quotes a barcode picked on the union screen, and the saved text carries the quote. */
@RunWith(RobolectricTestRunner.class)
public class TemplateUnionTest {

  @Test
  public void aTextQuotesTheBarcodePickedOnTheUnionScreen() {
    // Each test run makes its own current set; the editor built after it edits this set's first
    // page.
    TemplateManager.Companion.getInstance().setTemplateSet("Union", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    click(editor, R.id.edit_iv_bar);
    SystemClock.sleep(2);                      // elements are tagged with the clock's millisecond, as no hand adds two in one
    click(editor, R.id.edit_iv_text);          // the new text is selected
    // The union icon of the selected text's panel starts the union screen for a result.
    click(editor, R.id.iv_item_text_insert_union);
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(TemplateUnionActivity.class.getName(), asked.intent.getComponent().getClassName());

    ActivityController<TemplateUnionActivity> screen = Robolectric.buildActivity(TemplateUnionActivity.class, asked.intent).setup();
    TemplateUnionActivity union = screen.get();
    ViewGroup parent = union.findViewById(R.id.union_cv_parent);
    // The parent holds one view for each element that can be quoted, and the text being edited is
    // not among them.
    assertEquals("only the barcode can be quoted", 1, parent.getChildCount());
    DragScaleView bar = (DragScaleView) parent.getChildAt(0);
    long now = SystemClock.uptimeMillis();
    // A down touch at 5,5 lands inside the barcode view and selects it. The content label then
    // shows the barcode's text once posted work has run.
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    ShadowLooper.idleMainLooper();
    assertEquals(bar.getText(), ((TextView) union.findViewById(R.id.union_tv_content)).getText().toString());
    // OK finishes the union screen with RESULT_OK.
    union.findViewById(R.id.union_tv_ok).performClick();
    assertTrue(union.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(union).getResultCode());
    screen.pause().stop().destroy();           // as the system ends a finished screen: the editor's views drag again

    // The result carries no data. Delivering it shows a dialog, and OK on that dialog puts the
    // quote into the text.
    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
    ShadowLooper.idleMainLooper();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    ShadowLooper.idleMainLooper();
    editor.saveTemplate();
    // The barcode was added first, so the text is element 1.
    Content text = template.getElements().get(1).getContents().get(0);
    // The quote is appended, so it is the last entry of the content's list.
    Custom quote = text.getList().get(text.getList().size() - 1);
    assertEquals(2, quote.getFrom());
    // The quote stores the barcode's tag, not its text, so a later edit of the barcode still
    // reaches the text.
    assertEquals(String.valueOf(bar.getCtag()), quote.getContent());
  }

  /**
   * Idles the main looper after each click, so the selection and panel changes the click posts are
   * done before the next step.
   */
  private static void click(TemplateEditActivity editor, int id) {
    editor.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }
}
