/*
 * Tests the two routes from the editor's image menu. In the first, the icon button starts
 * IconActivity for a result; the test taps the first icon in its grid and hands the result back to
 * the editor, which should add an element of type 6. In the second, the album button starts an
 * ACTION_PICK request. The answer is a content URI that the nested Album provider resolves to a
 * 120×60 PNG, and the editor should add a type 0 element whose size keeps the photo's 2:1 shape.
 */
package com.melrerel.template.activity;

import static com.melrerel.template.activity.TemplateFlowTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The icon picker: the editor's image menu opens the icons, the chosen one comes back as an icon element; a
 * picture chosen in the album comes back as an image element.
 */
@RunWith(RobolectricTestRunner.class)
public class IconPickTest {

  @Test
  public void pickedIconBecomesAnIconElement() throws Exception {
    // Each test builds its own template set; only its first template is inspected.
    TemplateManager.Companion.getInstance().setTemplateSet("Icons", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    editor.findViewById(R.id.edit_iv_img).performClick();
    ShadowLooper.idleMainLooper();
    // The image button opens a popup rather than a new screen, so the menu is found through the
    // application shadow's latest popup.
    PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    menu.getContentView().findViewById(R.id.true_btn_icon).performClick();
    ShadowLooper.idleMainLooper();
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(IconActivity.class.getName(), asked.intent.getComponent().getClassName());

    IconActivity icons = Robolectric.buildActivity(IconActivity.class, asked.intent).setup().get();
    RecyclerView grid = icons.findViewById(R.id.ico_rv);
    // The grid is filled on creation, so no wait is needed before counting.
    assertTrue("icons from the assets", grid.getAdapter().getItemCount() > 0);
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 1080, 1920);
    // The listener is on the item's image view, not on the row itself.
    grid.getChildAt(0).findViewById(R.id.ico_img).performClick();
    // Finishing is checked at once, so the click must set the result and finish without posting
    // work.
    assertTrue(icons.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(icons).getResultCode());

    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(icons).getResultIntent());
    waitUntil(() -> template.getElements().size() == 1);
    // Type 6 is what the editor gives a picked icon.
    assertEquals(6, template.getElements().get(0).getType());
  }

  @Test
  public void albumPictureBecomesAnImageElementOfItsShape() throws Exception {
    File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
    // A 120×60 picture has a width-to-height ratio of 2, which the last assertion looks for.
    Bitmap wide = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
    wide.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(photo)) {
      wide.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Robolectric.buildContentProvider(Album.class).create("media");
    // The path is set after the provider is created because query reads the static field each time
    // it runs.
    Album.path = photo.getPath();
    TemplateManager.Companion.getInstance().setTemplateSet("Album", 320, 240, 0);
    Template template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    editor.findViewById(R.id.edit_iv_img).performClick();
    ShadowLooper.idleMainLooper();
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
        .getContentView().findViewById(R.id.true_btn_album).performClick();
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, asked.intent.getAction());

    // The editor gets only a URI and must look the file path up through the content resolver.
    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    waitUntil(() -> template.getElements().size() == 1);
    Element picture = template.getElements().get(0);
    assertEquals(0, picture.getType());
    // A tolerance of 0.5 accepts ratios from 1.5 to 2.5. An element of 100×50 (ratio 2.0) passes,
    // but a square one (1.0) fails.
    assertEquals("as wide as the photo for its height", 2.0, picture.getWidth() / (double) picture.getHeight(), 0.5);
  }

  /** The system's picture store, as the gallery's answer is looked up in it: one picture, at {@link #path}. */
  public static class Album extends ContentProvider {
    /**
     * This field is static, so it is shared by every instance and must be set before the editor
     * queries the provider.
     */
    static String path;

    /**
     * The URI, selection and sort order are ignored, and every query returns the same single row.
     */
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(columns);
      // MatrixCursor requires one value per column, so this works only when the caller asks for
      // exactly one column; otherwise addRow throws IllegalArgumentException.
      cursor.addRow(new Object[] {path});
      return cursor;
    }

    /**
     * Returning true marks the provider as loaded. The remaining operations do nothing and return
     * null or 0.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
  }
}
