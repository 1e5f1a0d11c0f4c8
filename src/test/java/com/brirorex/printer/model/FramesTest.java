/*
 * Checks the byte layout of the JX SDK's frames against hand-built arrays, built with the b
 * helper. Upgrade frames start 0x10 0x08, then a command byte, a two-byte little-endian length,
 * the data and the CRC low byte first. Setting frames start 0x10 0x02, then the setting id, 'W' or
 * 'R', a length byte and the value. Each reply parser returns false or an error code on a reply it
 * refuses, and otherwise fills public fields that the test reads back.
 */
package com.brirorex.printer.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirorex.printer.utils.SDKUtil;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import printer.protocol.FirmwareUpgrade;

/** The JX SDK's frame rules: CRC, upgrade frames and replies, setting frames, status and support replies. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {
  /**
   * Keeps only the low eight bits of each int, so literals such as 0xFD or 0xFC become negative
   * bytes, and chars such as 'a' can be mixed with numbers.
   */
  private static byte[] b(int... v) {
    byte[] r = new byte[v.length];
    for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
    return r;
  }

  @Test
  public void crcIsCrc16WithReflectedPolynomialA001() {
    // The nine-digit ASCII string is the usual CRC check input. An empty array gives 0xFFFF, which
    // shows the register starts at 0xFFFF and is returned as is.
    assertEquals(0x4B37, SDKUtil.crc("123456789".getBytes(StandardCharsets.US_ASCII)));
    assertEquals(0xFFFF, SDKUtil.crc(new byte[0]));
  }

  @Test
  public void upgradeFramesCarryLengthDataAndCrcLowByteFirst() {
    byte[] data = "abc".getBytes(StandardCharsets.US_ASCII);
    int crc = SDKUtil.crc(data);
    // The length 3 is written as 3, 0 (low byte first), and a trailing 0 follows the two CRC
    // bytes.
    assertArrayEquals(b(0x10, 0x08, 0x03, 3, 0, 'a', 'b', 'c', crc & 0xff, crc >> 8, 0),
        JXFirmwareFontUpgrade.createUpgradeFileUploadCMD(data, false));
    // Setting the flag changes only the command byte, from 0x03 to 0x04.
    assertEquals(0x04, JXFirmwareFontUpgrade.createUpgradeFileUploadCMD(data, true)[2]);
    byte[] size = JXFirmwareFontUpgrade.createUpgradeFileSizeCheckCMD(0x012345, false);
    int sizeCrc = SDKUtil.crc(b(0x45, 0x23, 0x01, 0));
    // The size 0x012345 is packed as four little-endian bytes 45 23 01 00, so the length field is
    // 4, 0. The CRC covers only those four size bytes, and no trailing 0 follows it.
    assertArrayEquals(b(0x10, 0x08, 1, 4, 0, 0x45, 0x23, 0x01, 0, sizeCrc & 0xff, sizeCrc >> 8), size);
    // the later version's SDK sends the same upgrade frames to the same printers
    assertArrayEquals(size, FirmwareUpgrade.buildUpgradeSizeCheckCommand(0x012345, false));
    assertArrayEquals(JXFirmwareFontUpgrade.createUpgradeFileUploadCMD(data, true), FirmwareUpgrade.buildUpgradeFileUploadCommand(data, true));

    assertEquals(JXFirmwareFontUpgrade.SUCCESS, JXFirmwareFontUpgrade.parseUpgradeFileSizeCheckCMD(b(0x10, 0x08, 1, 0), false));
    // With the flag set, the size reply is expected on command byte 2 instead of 1, and status
    // 0xFD maps to the zero-size error.
    assertEquals(JXFirmwareFontUpgrade.ERROR_FILE_ZERO_SIZE, JXFirmwareFontUpgrade.parseUpgradeFileSizeCheckCMD(b(0x10, 0x08, 2, 0xFD), true));
    assertEquals(JXFirmwareFontUpgrade.ERROR_FILE_OVER_SIZE, JXFirmwareFontUpgrade.parseUpgradeFileSizeCheckCMD(b(0x10, 0x08, 1, 0xFC), false));
    // Command byte 2 without the flag is not a size reply, so even status 0 gives
    // ERROR_NOT_DEFINED.
    assertEquals(JXFirmwareFontUpgrade.ERROR_NOT_DEFINED, JXFirmwareFontUpgrade.parseUpgradeFileSizeCheckCMD(b(0x10, 0x08, 2, 0), false));
    assertTrue(JXFirmwareFontUpgrade.parseUpgradeFileUpload(b(0x10, 0x08, 4, 0), true));
    assertFalse(JXFirmwareFontUpgrade.parseUpgradeFileUpload(b(0x10, 0x08, 3, 1), false));
    assertTrue(JXFirmwareFontUpgrade.parseUpgradeRestartCheck(b(0x10, 0x08, 0x10, 0)));
    assertTrue(JXFirmwareFontUpgrade.parseUpgradeModeCheck(b(0x10, 0x08, 0, 0)));
  }

  @Test
  public void settingFramesAndReplies() {
    JXPrinterConfigInfo info = new JXPrinterConfigInfo();
    // 300 is 0x012C, sent as four little-endian bytes 2C 01 00 00 with length 4.
    assertArrayEquals(b(0x10, 0x02, 21, 'W', 4, 0x2C, 0x01, 0, 0), info.createCommand(21, "300"));
    assertNull("a numeric setting takes numbers only", info.createCommand(21, "dark"));
    byte[] name = info.createCommand(11, "X30");
    // Only the first eight bytes are compared, so any bytes after the name are left unchecked.
    assertArrayEquals(b(0x10, 0x02, 11, 'W', 3, 'X', '3', '0'), Arrays.copyOf(name, 8));

    assertTrue(info.parse(b(0x10, 0x02, 21, 'R', 4, 0x2C, 0x01, 0, 0)));
    assertEquals("300", info.value);
    assertTrue(info.parse(b(0x10, 0x02, 22, 'R', 1, 2)));
    assertEquals("2", info.value);
    // The trailing 0 after the three characters is not part of the parsed value.
    assertTrue(info.parse(b(0x10, 0x02, 11, 'R', 3, 'X', '3', '0', 0)));
    assertEquals("X30", info.value);
    // A reply for numeric setting 21 with a 3-byte value is refused.
    assertFalse("numeric setting with a 3-byte value", info.parse(b(0x10, 0x02, 21, 'R', 3, 1, 2, 3)));
  }

  @Test
  public void statusAndSupportReplies() {
    JXPrinterStatus status = new JXPrinterStatus();
    assertTrue(status.parse(b(0, 0)));
    assertTrue(status.isReady);
    // 0x11 sets two status bits, and together they clear isReady.
    assertTrue(status.parse(b(0x11, 0)));
    assertTrue(status.isNoPaper && status.isCoverOpened);
    assertFalse(status.isReady || status.isPrinting || status.isOverHeat || status.isBatteryLow);
    assertTrue(status.parse(b(0x08, 0)));
    assertTrue(status.isPrinting && !status.isReady);
    // A one-byte status reply is refused.
    assertFalse(status.parse(b(0)));

    JXSupportInfo support = new JXSupportInfo();
    // Width 576 is 0x0240 and page height 2400 is 0x0960, each low byte first. 0x0C has bits 4 and
    // 8 set, which gives the command types 4 and 8.
    assertTrue(support.parse(b(0x40, 0x02, 0x60, 0x09, 0x0C, 0, 0, 0)));
    assertEquals(576, support.maxWidth);
    assertEquals(2400, support.maxPageHeight);
    assertEquals(Arrays.asList(4, 8), support.getSupportCommandTypes());
    assertFalse(support.parse(new byte[6]));
  }
}
