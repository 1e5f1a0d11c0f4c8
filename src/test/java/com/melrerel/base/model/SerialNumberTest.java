package com.melrerel.base.model;

import static org.junit.Assert.assertEquals;

import com.melrerel.base.model.data.Custom;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Serial numbering: each call steps the number, keeps its zero padding and may go below zero. */
@RunWith(RobolectricTestRunner.class)
public class SerialNumberTest {

  @Test
  public void serialStepsUpAndDownWithPadding() {
    Content up = serial("007", 2, 1);
    assertEquals(Arrays.asList("No.007", "No.009", "No.011"), next(up, 3));
    Content down = serial("001", 1, 0);
    assertEquals(Arrays.asList("No.001", "No.000", "No.-001"), next(down, 3));
  }

  private static Content serial(String start, int step, int transType) {
    Custom text = new Custom(0);
    text.setContent("No.");
    Custom number = new Custom(1);
    number.setContent(start);
    number.setLength(3);
    number.setTransNum(step);
    number.setTransType(transType);
    return new Content(null, new ArrayList<>(Arrays.asList(text, number)));
  }

  private static ArrayList<String> next(Content c, int times) {
    ArrayList<String> out = new ArrayList<>();
    for (int i = 0; i < times; i++) {
      c.getContentAndSN();
      out.add(c.getDisplayContent());
    }
    return out;
  }
}
