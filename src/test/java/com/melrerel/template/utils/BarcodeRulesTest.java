package com.melrerel.template.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Barcode content rules: what each type accepts. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeRulesTest {

  @Test
  public void filterCodeKeepsValidAndBlanksInvalidContentPerType() {
    assertEquals("AB-12", DragScaleUtils.filterCode("AB-12", 12));   // Code 39: upper case
    assertEquals("", DragScaleUtils.filterCode("ab-12", 12));        // Code 39: no lower case
    assertEquals("12-34$", DragScaleUtils.filterCode("12-34$", 11)); // Codabar: digits and - $ : / . +
    assertEquals("", DragScaleUtils.filterCode("12A", 11));
    assertEquals("abc123", DragScaleUtils.filterCode("abc123", 10)); // Code 128: 8-bit text
    assertEquals("", DragScaleUtils.filterCode("条码", 10));
    assertEquals("条码", DragScaleUtils.filterCode("条码", 0));        // QR: anything
  }
}
