/*
 * Runs the main user flow through the real screens. An empty home list leads to the create screen,
 * then the editor, where a text and a barcode are saved. The saved set is read back from the
 * database and opened from the list, printed, reopened for editing, saved as a copy, and finally
 * deleted. A second test checks that the list loads a further page on scroll. The static helpers
 * are also used by the other tests in this package: waitUntil polls the main looper, nextStarted
 * finds the screen an activity started, db runs a database call on another thread, and describe
 * reduces elements to comparable text.
 */
package com.melrerel.template.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.AppConstants;
import com.melrerel.base.db.DBManager;
import com.melrerel.base.db.entity.TemplateSetEntity;
import com.melrerel.base.model.Content;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.label.activity.MainActivity;
import com.melrerel.printer.activity.PrintActivity;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.utils.TemplateUtil;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home list empty → create → editor → save → listed → detail → print, edit and save as → delete; paging. */
@RunWith(RobolectricTestRunner.class)
public class TemplateFlowTest {

  @Test
  public void createEditSaveListOpenAndDelete() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = main.findViewById(R.id.rv_template);
    // The empty-state button appears only after the list has loaded, so the test waits until it is
    // shown.
    waitUntil(() -> main.findViewById(R.id.bt_no_data_button) != null
        && main.findViewById(R.id.bt_no_data_button).isShown());
    main.findViewById(R.id.bt_no_data_button).performClick();
    Intent create = nextStarted(main);
    assertEquals(TemplateCreateActivity.class.getName(), create.getComponent().getClassName());

    TemplateCreateActivity createScreen = Robolectric.buildActivity(TemplateCreateActivity.class, create).setup().get();
    ((EditText) createScreen.findViewById(R.id.edit_template_name)).setText("Flow");
    ((EditText) createScreen.findViewById(R.id.edit_template_width)).setText("40");
    ((EditText) createScreen.findViewById(R.id.edit_template_height)).setText("30");
    createScreen.findViewById(R.id.bt_new_template).performClick();
    Intent edit = nextStarted(createScreen);
    assertEquals(TemplateEditActivity.class.getName(), edit.getComponent().getClassName());
    assertTrue(createScreen.isFinishing());
    TemplateSet set = TemplateManager.Companion.getInstance().getCurrentTemplateSet();
    // The entered 40×30 units are stored at 8 per unit, giving 320×240.
    assertEquals(320, set.getWidth());
    assertEquals(240, set.getHeight());

    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class, edit).setup().get();
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.edit_iv_text).performClick();
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.edit_iv_bar).performClick();
    ShadowLooper.idleMainLooper();
    editor.findViewById(R.id.edit_iv_save).performClick();
    // Saving finishes the editor only after the set is written, so finishing marks the row as
    // stored.
    waitUntil(editor::isFinishing);

    // Database calls go through db(), which runs them off the main thread and waits for the
    // result.
    List<TemplateSetEntity> rows = db(() -> DBManager.Companion.templateSetDao().getAllSets());
    assertEquals(1, rows.size());
    TemplateSet back = rows.get(0).toModel();
    assertEquals("Flow", back.getName());
    assertTrue("the thumbnail is rendered to a file", new File(back.getThumbnailUrl()).length() > 0);
    assertEquals("text and barcode read back from the DB with their contents",
        describe(set.getTemplates().get(0).getElements()), describe(back.getTemplates().get(0).getElements()));
    // The text element (type 1) must come first and the barcode (type 3) second.
    assertTrue(describe(back.getTemplates().get(0).getElements()).matches("1:.*,3:.*"));

    waitUntil(() -> list.getAdapter().getItemCount() == 1);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    // The list must be measured and laid out first, or it would have no child view to click.
    list.getChildAt(0).performClick();
    Intent detail = nextStarted(main);
    assertEquals(LocalTemplateDetailsActivity.class.getName(), detail.getComponent().getClassName());

    LocalTemplateDetailsActivity details = Robolectric.buildActivity(LocalTemplateDetailsActivity.class, detail).setup().get();
    details.findViewById(R.id.preview_ll_print).performClick();
    assertEquals(PrintActivity.class.getName(), nextStarted(details).getComponent().getClassName());
    TemplateSet printed = AppConstants.INSTANCE.getPrintTemplateSet();
    // The print screen gets the set through a shared holder rather than the intent, so the test
    // checks the holder's id.
    assertEquals(back.getId(), printed.getId());
    waitUntil(() -> { // the print click stores the new save time; let that write land before deleting
      try {
        List<TemplateSetEntity> now = db(() -> DBManager.Companion.templateSetDao().getAllSets());
        return now.size() == 1 && now.get(0).getUpdateTime() > back.getUpdateTime();
      } catch (Exception e) {
        // BooleanSupplier cannot throw checked exceptions, so a database failure is rethrown as an
        // assertion failure.
        throw new AssertionError(e);
      }
    });
    details.findViewById(R.id.preview_ll_edit).performClick();
    Intent reopened = nextStarted(details);
    assertEquals(TemplateEditActivity.class.getName(), reopened.getComponent().getClassName());
    assertTrue(details.isFinishing());
    TemplateEditActivity again = Robolectric.buildActivity(TemplateEditActivity.class, reopened).setup().get();
    // The reopened editor rebuilds one view per saved element, which here is the text and the
    // barcode.
    assertEquals(2, ((ViewGroup) again.findViewById(R.id.edit_cv_parent)).getChildCount());
    again.findViewById(R.id.edit_iv_save_as).performClick();
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_name)).setText("Flow copy");
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    waitUntil(() -> list.getAdapter().getItemCount() == 2);
    List<TemplateSetEntity> both = db(() -> DBManager.Companion.templateSetDao().getAllSets());
    // Row order is not relied on; the copy is whichever row does not have the original's id.
    TemplateSet copy = both.get(0).getId() == back.getId() ? both.get(1).toModel() : both.get(0).toModel();
    assertEquals("Flow copy", copy.getName());
    assertEquals(describe(back.getTemplates().get(0).getElements()), describe(copy.getTemplates().get(0).getElements()));

    // The earlier details screen has finished, so a new one is built from the same intent to
    // delete the original.
    details = Robolectric.buildActivity(LocalTemplateDetailsActivity.class, detail).setup().get();
    details.findViewById(R.id.preview_ll_del).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    assertTrue(details.isFinishing());
    waitUntil(() -> list.getAdapter().getItemCount() == 1);
    // Only the copy is left after the delete.
    assertEquals("Flow copy", db(() -> DBManager.Companion.templateSetDao().getAllSets()).get(0).getName());
  }

  @Test
  public void theListLoadsTheNextTenWhenScrolledToItsEnd() throws Exception {
    // Twelve sets are stored before the list opens, which is two more than the first page holds.
    for (long id = 1; id <= 12; id++) {
      TemplateSet set = TemplateUtil.INSTANCE.createTemplateSet(id, "Page " + id, 320, 240, 0);
      db(() -> { DBManager.Companion.templateSetDao().saveSet(set.toEntity(false)); return null; });
    }
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RecyclerView list = main.findViewById(R.id.rv_template);
    waitUntil(() -> list.getAdapter().getItemCount() == 10);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 600);                // a screen that shows part of the first page
    // Scrolling far beyond the content takes the list to its end, which triggers loading the next
    // page.
    list.smoothScrollBy(0, 100000);
    // Smooth scrolling runs on posted frames, so the main looper is advanced by 3 s of simulated
    // time.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // The remaining two sets are added to the ten already shown.
    waitUntil(() -> list.getAdapter().getItemCount() == 12);
  }

  /** "type:first content/its parts" per element, comma-joined. */
  static String describe(List<Element> elements) {
    // A text with the type and the first content of each element, plus that content's list size,
    // is enough to compare saved and reloaded sets. For example, a type 3 element whose first
    // content is "123" with two parts gives "3:123/2". An element with no contents gives "3:", and
    // a null list gives -1.
    List<String> out = new ArrayList<>();
    for (Element e : elements) {
      Content c = e.getContents().isEmpty() ? null : e.getContents().get(0);
      out.add(e.getType() + ":" + (c == null ? "" : c.getContent() + "/" + (c.getList() == null ? -1 : c.getList().size())));
    }
    return String.join(",", out);
  }

  static Intent nextStarted(Activity a) {
    ShadowLooper.idleMainLooper();
    // A start may go through the activity or through the application context, so both shadows are
    // checked, the activity first.
    Intent i = Shadows.shadowOf(a).getNextStartedActivity();
    if (i == null) i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("a screen is started", i);
    return i;
  }

  static <T> T db(Callable<T> work) throws Exception {
    // A new single-thread executor is made for each call, and get() blocks the test until the work
    // ends, rethrowing its failure wrapped in an ExecutionException.
    return Executors.newSingleThreadExecutor().submit(work).get();
  }

  static void waitUntil(BooleanSupplier done) throws InterruptedException {
    // The condition is checked before each round. There are at most 500 rounds, each idling the
    // main looper and then sleeping 10 ms, about 5 s in total; the final check after the loop
    // decides pass or fail.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue("condition reached within 5 s", done.getAsBoolean());
  }
}
