/*
 * Checks the property panels of barcode, QR, shape, line and icon elements through a real editor.
 * open makes a new current set and builds the editor on it, and clicking a toolbar button adds an
 * element and selects it. savedStyle saves first and then returns the element's style, a string of
 * "key:value;" pairs that the asserts match as substrings. Elements are added in order, so the
 * index given to savedStyle is the order of adding. Sleeping 2 ms before a second element keeps
 * two elements from sharing a clock tag.
 */
package com.melrerel.template.view.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.zxing.BarcodeFormat;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.template.R;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.controller.model.styleParser.QRStyleParser;
import com.melrerel.template.utils.BitmapUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The property panels of barcode, QR, line, shape and icon elements change what the editor saves. */
@RunWith(RobolectricTestRunner.class)
public class GraphicPanelsTest {
  /**
   * The first page of the set made by open; it holds the saved elements read by savedStyle.
   */
  private Template template;
  /**
   * The editor built by open; the click helpers and savedStyle act on it.
   */
  private TemplateEditActivity editor;

  @Test
  public void codeTypeFromTheListIsSavedUnlessTheContentRefusesIt() {
    open("Codes");
    click(editor, R.id.edit_iv_bar);
    View bar = editor.findViewById(R.id.ll_compile_bar_attribute);
    pickCode(bar, 2);                                // Code_128 -> Code_39
    pickCode(bar, 0);                                // OK on the preselected entry keeps it
    click(((ViewGroup) bar.findViewById(R.id.select_bar_type)).getChildAt(0));   // text above the bars
    // With text above the bars, the style holds fontType:1 next to the Code 39 type 12.
    assertTrue(savedStyle(0), savedStyle(0).contains("codeType:12;") && savedStyle(0).contains("fontType:1;"));

    // The content tab of the barcode panel, where the typed text goes into the element.
    click(editor, R.id.edit_proper_title_text);      // content "AB": Code 39 takes it, Codabar does not
    click(editor, R.id.rich_comment_content);
    Dialog input = ShadowDialog.getLatestDialog();
    ((EditText) input.findViewById(R.id.dialog_comment_content)).setText("AB");
    click(input.findViewById(R.id.ok_button));
    click(editor, R.id.edit_proper_title_qrtype);
    // Codabar takes only digits and a few signs, so "AB" makes it refuse the switch, and type 12
    // stays in the saved style.
    pickCode(bar, -1);                               // Code_bar is refused
    assertTrue(savedStyle(0), savedStyle(0).contains("codeType:12;"));
    // The refusal also shows the bar type error toast.
    assertEquals(editor.getString(com.melrerel.base.R.string.toast_template_bar_type_error), ShadowToast.getTextOfLatestToast());

    SystemClock.sleep(2);
    click(editor, R.id.edit_iv_qr);
    pickCode(editor.findViewById(R.id.ll_compile_qr_attribute), 1);   // QR_CODE -> PDF_417
    // PDF_417 is saved as codeType 1.
    assertTrue(savedStyle(1), savedStyle(1).contains("codeType:1;"));
  }

  @Test
  public void shapeAndLinePanelsSetShapeDashWidthAndFill() {
    open("Lines");
    click(editor, R.id.edit_iv_shape);
    View shape = editor.findViewById(R.id.edit_proper_item_shape);
    // The width before the change is read from the saved style, so the test does not depend on a
    // default value.
    float width = lineWidth(savedStyle(0));
    click(((ViewGroup) shape.findViewById(R.id.select_shape_image)).getChildAt(2));  // oval
    click(((ViewGroup) shape.findViewById(R.id.select_line_image)).getChildAt(1));   // dotted
    click(shape.findViewById(R.id.edit_proper_item_shape_width_plus));
    String style = savedStyle(0);
    // Oval is shapeType 2, dotted is lineType 1, and the plus button has made the line wider.
    assertTrue(style, lineWidth(style) > width && style.contains("shapeType:2;") && style.contains("lineType:1;"));
    click(shape.findViewById(R.id.checkbox_is_fill));
    assertTrue(savedStyle(0), savedStyle(0).contains("fill:1;"));
    // A filled shape has no stroke, so its stroke width row is hidden.
    assertEquals(View.GONE, shape.findViewById(R.id.ll_shape_stroke_width).getVisibility());

    SystemClock.sleep(2);
    click(editor, R.id.edit_iv_line);
    View line = editor.findViewById(R.id.edit_proper_item_line);
    // The line is element 1, as the shape was added first.
    width = lineWidth(savedStyle(1));
    click(line.findViewById(R.id.edit_proper_item_line_width_plus));
    click(((ViewGroup) line.findViewById(R.id.select_line_image)).getChildAt(1));   // dotted
    assertTrue(savedStyle(1), lineWidth(savedStyle(1)) > width && savedStyle(1).contains("lineType:1;"));
  }

  @Test
  public void picturePanelFreesAnIconsScaling() {
    open("Icons");
    click(editor, R.id.edit_iv_img);
    // The popup's icon button starts the icon picker, and its answer is given below with an icon
    // path.
    click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.true_btn_icon));
    Intent asked = Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
    Shadows.shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("_extra", "wash/wash_0.png"));
    ShadowLooper.idleMainLooper();
    View picture = editor.findViewById(R.id.ll_compile_picture_attribute);
    assertEquals(View.GONE, picture.findViewById(R.id.frg_compile_picture_attribute).getVisibility());  // icons: no dithering choice
    assertTrue(savedStyle(0), savedStyle(0).contains("scale:0;"));
    click(((ViewGroup) picture.findViewById(R.id.rg_scaling)).getChildAt(1));                           // free scaling
    // The second scaling choice switches scale from 0 to 1 in the style.
    assertTrue(savedStyle(0), savedStyle(0).contains("scale:1;"));
  }

  @Test
  public void qrCodeThatExactlyFillsItsSizeIsStillDrawn() {
    // 10 bytes at level H make a 25-module code: 20 px a module fill the 500 px the QR parser asks for
    Bitmap qr = BitmapUtils.createQRcodeImage("abcdefghij", BarcodeFormat.QR_CODE, 500);
    assertNotNull(qr);
    assertEquals(500, qr.getWidth());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void rotatedOblongCodeFillsItsElement() {
    open("Rotated");
    click(editor, R.id.edit_iv_qr);
    // The element is rotated before PDF_417 is picked, so the oblong code must fit a box turned by
    // 90 degrees.
    click(editor, R.id.edit_iv_rotate);
    pickCode(editor.findViewById(R.id.ll_compile_qr_attribute), 1);   // PDF_417: twice as wide as high
    editor.saveTemplate();
    Element code = template.getElements().get(0);
    assertTrue(code.getStyle(), code.getWidth() > code.getHeight() && code.getStyle().contains("rotation:90.0;"));
    code.setStyleParser(new QRStyleParser());      // the saved template opened again for printing
    Bitmap printed = code.getStyleParser().createBitmap(code, 0, false);
    int w = printed.getWidth();
    // Both outer quarters must hold black. For w = 400, columns 0 to 99 and 300 to 399 are
    // checked, so a code drawn only in the middle fails.
    assertTrue(darkColumns(printed, 0, w / 4) > 0 && darkColumns(printed, w * 3 / 4, w) > 0);
  }

  private void open(String name) {
    TemplateManager.Companion.getInstance().setTemplateSet(name, 320, 240, 0);
    template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
  }

  private String savedStyle(int index) {
    editor.saveTemplate();
    return template.getElements().get(index).getStyle();
  }

  private static float lineWidth(String style) {
    // Keeps only the digits and dots after "lineWidth:". With no such key, the regex leaves the
    // whole string, and parsing it throws.
    return Float.parseFloat(style.replaceAll(".*lineWidth:([0-9.]+);.*", "$1"));
  }

  /**
   * Counts the columns in [from, to) that hold at least one pixel exactly Color.BLACK. The break
   * counts each column once, and grey edge pixels do not count.
   */
  private static int darkColumns(Bitmap bitmap, int from, int to) {
    int columns = 0;
    for (int x = from; x < to; x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        if (bitmap.getPixel(x, y) == Color.BLACK) {
          columns++;
          break;
        }
      }
    }
    return columns;
  }

  /** Opens the panel's type list, turns the wheel by steps entries (none: untouched), then OK. */
  private static void pickCode(View panel, int steps) {
    // Opening the type list shows a popup, and its wheel is the address view.
    click(panel.findViewById(R.id.rl_bar_cord_type));
    View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    View wheel = menu.findViewById(R.id.address);
    if (steps != 0) {
      // Dragging up by 40 dp for each step moves the wheel forward, and a negative step drags it
      // down. For steps 2 at density 1, the finger moves from y 200 to 120.
      float y = 200, dy = -steps * 40 * wheel.getResources().getDisplayMetrics().density;
      long t = SystemClock.uptimeMillis();
      wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
      wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
      wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
    // OK applies whatever the wheel shows, and with no drag that is the entry already chosen.
    click(menu.findViewById(R.id.img_ok));
  }

  private static void click(TemplateEditActivity editor, int id) {
    click(editor.findViewById(id));
  }

  /**
   * Idling the main looper after the click runs the panel updates it posts before the test reads
   * anything.
   */
  private static void click(View view) {
    view.performClick();
    ShadowLooper.idleMainLooper();
  }
}
