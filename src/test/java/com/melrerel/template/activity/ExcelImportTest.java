/*
 * Drives a spreadsheet import from the template editor to the saved elements. The test first
 * writes a small workbook and registers its path, so the file list in ExcelActivity has one entry.
 * It then clicks the editor's Excel button and checks which screen is asked for. It picks the
 * file, waits for the import fragment to read the two column titles, and imports. The result
 * intent is handed back to the editor, and the test compares each element's contents, joined row
 * by row, with the expected columns.
 */
package com.melrerel.template.activity;

import static com.melrerel.template.activity.TemplateFlowTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.model.Content;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.template.R;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.fragment.ExcelImportFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The editor opens ExcelActivity, a 2-column sheet is picked and imported, one element per column, one content per row. */
@RunWith(RobolectricTestRunner.class)
public class ExcelImportTest {

  @Test
  public void twoColumnSheetBecomesTwoElementsWithOneContentPerRow() throws Exception {
    // The file sits in the app's private files directory, so the test needs no storage permission.
    File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "goods.xlsx");
    // Try-with-resources closes both the workbook and the stream, so the file is complete before
    // anything reads it.
    try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
      Sheet sheet = wb.createSheet("goods");
      // rows from the first blank row on are dropped, but a kept row equal to one of them stays
      String[][] cells = {{"Name", "Size"}, {"Apple", "S"}, {"Pear", null}, {"Plum", "L"}, {null, null}, {"Plum", "L"}};
      for (int r = 0; r < cells.length; r++) {
        Row row = sheet.createRow(r);
        // A null leaves its cell uncreated. Row 2 has no Size cell, and row 4 has no cells at all,
        // which makes it the blank row.
        for (int c = 0; c < 2; c++) if (cells[r][c] != null) row.createCell(c).setCellValue(cells[r][c]);
      }
      wb.write(out);
    }
    // Storing the path is what lets ExcelActivity list this file; the wait below expects exactly
    // one entry.
    new SpUtils(RuntimeEnvironment.getApplication()).saveFilePaths(xlsx.getAbsolutePath());

    TemplateManager.Companion.getInstance().setTemplateSet("Excel", 320, 240, 0);
    TemplateSet set = TemplateManager.Companion.getInstance().getCurrentTemplateSet();
    // setup() runs the activity through create, start and resume, so its views and click listeners
    // exist.
    TemplateEditActivity editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    editor.findViewById(R.id.edit_iv_execl).performClick();
    ShadowLooper.idleMainLooper();
    // The editor must start the import screen for a result; a plain start would leave this null.
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(editor).getNextStartedActivityForResult();
    assertNotNull(asked);
    assertEquals(ExcelActivity.class.getName(), asked.intent.getComponent().getClassName());

    // The activity is built from the editor's own intent, so it gets whatever extras the editor
    // put in.
    ExcelActivity excel = Robolectric.buildActivity(ExcelActivity.class, asked.intent).setup().get();
    RecyclerView files = excel.findViewById(R.id.excel_rv_load);
    waitUntil(() -> files.getAdapter().getItemCount() == 1);
    // The RecyclerView gets no child views until it is measured and laid out, and getChildAt(0)
    // would then be null.
    files.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    files.layout(0, 0, 1080, 1920);
    files.getChildAt(0).performClick();
    // The fragment reads the sheet without blocking, so the test polls until it has the two
    // titles, Name and Size.
    waitUntil(() -> {
      for (Fragment f : excel.getSupportFragmentManager().getFragments()) {
        if (f instanceof ExcelImportFragment && ((ExcelImportFragment) f).getTitles() != null) {
          return ((ExcelImportFragment) f).getTitles().size() == 2;
        }
      }
      return false;
    });
    excel.findViewById(R.id.execl_tv_import_import).performClick();
    waitUntil(excel::isFinishing);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(excel).getResultCode());
    Intent result = Shadows.shadowOf(excel).getResultIntent();

    // The result is delivered with the same intent that was asked for, so the editor's result
    // handler can match it.
    Shadows.shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, result);
    waitUntil(() -> set.getTemplates().get(0).getElements().size() == 2);
    List<String> columns = new ArrayList<>();
    for (Element e : set.getTemplates().get(0).getElements()) {
      StringBuilder rows = new StringBuilder();
      for (Content c : e.getContents()) rows.append(c.getContent()).append(';');
      columns.add(rows.toString());
    }
    // The header row becomes titles rather than content, which leaves Apple/S, Pear/blank and
    // Plum/L. Each column therefore holds three contents, and Pear's missing size shows up as an
    // empty entry between the semicolons.
    assertEquals(List.of("Apple;Pear;Plum;", "S;;L;"), columns); // a blank cell keeps its row
  }
}
