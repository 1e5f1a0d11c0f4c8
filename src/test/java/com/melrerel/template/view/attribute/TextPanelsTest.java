/*
 * Checks the font, date and serial panels of a selected element by what the editor saves for it.
 * start makes a new current set, builds the editor and adds one element with the given toolbar
 * button. That element is then read as element 0 after saveTemplate. Saved styles are "key:value;"
 * strings, read with attr. The wrapping test builds a text view on its own with no editor, and
 * runs the measurement on a separate thread.
 */
package com.melrerel.template.view.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.melrerel.base.model.Content;
import com.melrerel.base.model.Element;
import com.melrerel.base.model.Template;
import com.melrerel.base.model.data.Custom;
import com.melrerel.template.R;
import com.melrerel.template.activity.TemplateEditActivity;
import com.melrerel.template.controller.TemplateManager;
import com.melrerel.template.controller.model.styleParser.DateStyleParser;
import com.melrerel.template.view.DragScaleTextView;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The font, date and serial panels of a selected text change what the editor saves. */
@RunWith(RobolectricTestRunner.class)
public class TextPanelsTest {
  private Template template;
  private TemplateEditActivity editor;

  @Test
  public void fontPanelSetsSizeBoldAndAlignment() {
    start(R.id.edit_iv_text);
    editor.saveTemplate();
    // The size before the clicks is read from the saved style and is the baseline for the
    // comparison.
    float size = Float.parseFloat(attr(saved().getStyle(), "fontSize"));
    click(R.id.edit_proper_item_font_size_plus);
    click(R.id.edit_proper_item_font_size_plus);   // one step can vanish in the view's whole-pixel size
    click(R.id.radio_proper_item_font_style_bold);
    ((ViewGroup) editor.findViewById(R.id.select_font_text_layout)).getChildAt(2).performClick();
    editor.saveTemplate();
    String style = saved().getStyle();
    assertTrue(style, Float.parseFloat(attr(style, "fontSize")) > size);
    assertEquals("1", attr(style, "bold"));
    assertEquals("2", attr(style, "align"));
  }

  @Test
  public void datePanelFormatChoiceShapesTheSavedDate() {
    start(R.id.edit_iv_date);
    click(R.id.rl_date_type);
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    // The picker dialog's view holds two NumberPickers, one for the date format and one for the
    // time format.
    ViewGroup wheels = (ViewGroup) Shadows.shadowOf(picker).getView();
    // Wheels are set by shown text, so a change in the entries' order does not move the choice.
    pick((NumberPicker) wheels.getChildAt(0), "MM/dd");
    pick((NumberPicker) wheels.getChildAt(1), "无");
    // The positive button applies both wheels; its work is posted, so the looper is idled.
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    ((ViewGroup) editor.findViewById(R.id.select_time_text)).getChildAt(0).performClick();   // the current time
    ShadowLooper.idleMainLooper();
    editor.saveTemplate();
    Element date = saved();
    // Date elements are saved with type 5, and their format choices are saved in the style.
    assertEquals(5, date.getType());
    assertEquals("MM/dd", attr(date.getStyle(), "dateFormat"));
    assertEquals("4", attr(date.getStyle(), "timeFormat"));
    assertEquals("0", attr(date.getStyle(), "timeType"));
    // The saved content is today's date in the picked format.
    assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), date.getContents().get(0).getContent());
    date.setStyleParser(new DateStyleParser());    // the saved template opened again for printing
    // With a new parser, as after reopening, the volatile content is worked out again and still
    // shows today's date.
    date.updateContentIfVolatile();
    assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), date.getContents().get(0).getDisplayContent());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void wrappingStopsAtACharacterWiderThanTheBox() throws Exception {
    // The text starts with a narrow "i" followed by wide characters, at font size 60.
    DragScaleTextView view = new DragScaleTextView(RuntimeEnvironment.getApplication(), "i中中", new Element(1, 0, 0));
    view.setFontsize(60);
    view.getFirstTextLine();                        // sets the view's paint up
    Paint paint = new Paint();
    paint.setTextSize(60);
    // The cast covers the sum, which is then halved: if "i" were 17 px and "中" 60 px, (17 + 60) /
    // 2 = 38 px, wide enough for "i" but not for "中".
    view.setmWidth(view.getInterval() + (int) (paint.measureText("i") + paint.measureText("中")) / 2);  // "i" fits, "中" alone does not
    // The height is measured on a daemon thread with a 10 second limit. A wrap that never ends
    // then fails the test instead of hanging it, and the stuck thread does not keep the JVM
    // running.
    FutureTask<Float> height = new FutureTask<>(view::getTextViewHeight);
    Thread wrap = new Thread(height);
    wrap.setDaemon(true);
    wrap.start();
    assertTrue(height.get(10, TimeUnit.SECONDS) > 0);
  }

  @Test
  public void serialPanelStepAndLengthNumberTheText() {
    start(R.id.edit_iv_text);
    click(R.id.edit_proper_title_text);            // the content tab
    click(R.id.iv_item_text_insert_serial);
    Dialog serial = ShadowDialog.getLatestDialog();
    // Two presses on plus give the step of 3 asserted below.
    serial.findViewById(R.id.edit_proper_item_serial_trans_plus).performClick();
    serial.findViewById(R.id.edit_proper_item_serial_trans_plus).performClick();
    // With one press on length minus, the number is shown as three digits, as the endsWith checks
    // show.
    serial.findViewById(R.id.edit_proper_item_serial_length_minus).performClick();
    serial.findViewById(R.id.img_ok).performClick();
    ShadowLooper.idleMainLooper();
    // Back in the editor, a dialog's OK puts the serial into the text.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    ShadowLooper.idleMainLooper();
    editor.saveTemplate();
    Content text = saved().getContents().get(0);
    Custom number = text.getList().get(text.getList().size() - 1);
    // The serial is the last Custom of the content, with from 1 and a step of 3.
    assertEquals(1, number.getFrom());
    assertEquals(3, number.getTransNum());
    // Each call moves the serial on: the first shows 000 and the next 003.
    text.getContentAndSN();
    assertTrue(text.getDisplayContent(), text.getDisplayContent().endsWith("000"));
    text.getContentAndSN();
    assertTrue(text.getDisplayContent(), text.getDisplayContent().endsWith("003"));
  }

  private void start(int add) {
    TemplateManager.Companion.getInstance().setTemplateSet("Panels", 320, 240, 0);
    template = TemplateManager.Companion.getInstance().getCurrentTemplateSet().getTemplates().get(0);
    editor = Robolectric.buildActivity(TemplateEditActivity.class).setup().get();
    click(add);                                    // adds and selects the element
  }

  private Element saved() {
    return template.getElements().get(0);
  }

  private void click(int id) {
    editor.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }

  private static void pick(NumberPicker wheel, String value) {
    // The value must be among the displayed values, as its index in them becomes the wheel's
    // value.
    wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(value));
  }

  private static String attr(String style, String key) {
    // Starts just after "key:" and reads up to the next ';'. For "fontSize:24.0;bold:1;",
    // attr(style, "bold") gives "1".
    int at = style.indexOf(key + ":") + key.length() + 1;
    return style.substring(at, style.indexOf(';', at));
  }
}
