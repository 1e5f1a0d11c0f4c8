package com.melrerel.template.controller.model.styleParser;

import static org.junit.Assert.assertEquals;

import com.melrerel.base.model.Element;
import com.melrerel.template.view.DragScaleDateView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Date elements: the stored date and time formats shape the text, "无" (none) leaves the time out. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatTest {

  @Test
  public void storedFormatsShapeDateAndTime() {
    Calendar at = Calendar.getInstance();
    at.set(2024, Calendar.MARCH, 5, 14, 7, 9);
    DateStyleParser parser = new DateStyleParser();
    parser.setTime(at.getTimeInMillis());
    parser.setDateformat("yyyy-MM-dd");
    parser.setTimeFormatType(3);
    DragScaleDateView view = new DragScaleDateView(RuntimeEnvironment.getApplication());
    parser.readAttributes(new Element(5, 100, 40), view);
    assertEquals("2024-03-05", view.getDate());
    assertEquals("14:07", view.getTime());

    parser.setTimeFormatType(4);
    parser.readAttributes(new Element(5, 100, 40), view);
    assertEquals("", view.getTime());
  }
}
