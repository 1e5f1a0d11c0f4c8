/*
 * Pins down program 2's printer rules without a device. It checks which driver PrinterManager
 * returns for a ptType over Bluetooth and over TCP, including the cached TE40 that switches mode.
 * It also checks the exact TSPL and GJ command bytes a page setup produces, and how PrinterStatus
 * and PrinterStatus2 read status replies. The tests that use PrinterManager.INSTANCE call init
 * first, because it is a single shared object.
 */
package com.melrerel.label.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melrerel.label.printer.printer.CpclPrinter;
import com.melrerel.label.printer.printer.ESC1Print;
import com.melrerel.label.printer.printer.MelrerelPrinter;
import com.melrerel.label.printer.printer.MelrerelTE40Printer;
import com.melrerel.label.printer.printer.TCPPrinter;
import com.melrerel.label.printer.printer.TSPLPrint;
import com.melrerel.label.printer.printer.TSPLWifiPrinter;
import com.melrerel.label.printer.printer.WifiCommonPrinter;
import com.melrerel.label.utils.MelrerelOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import printer.protocol.PrinterStatus2;

/** Program 2's printer rules: ptType to driver, the bytes of a page, and how status replies read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.melrerel.LabelApplication.class)
public class PrinterRulesTest {

  @Test
  public void ptTypePicksTheDriver() {
    PrinterManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    assertTrue(PrinterManager.INSTANCE.getPrinter(3, true) instanceof MelrerelPrinter);
    assertTrue(PrinterManager.INSTANCE.getPrinter(107, true) instanceof ESC1Print);
    assertTrue(PrinterManager.INSTANCE.getPrinter(108, true) instanceof TSPLPrint);
    // Any ptType without a driver of its own, such as 999, gets the CPCL printer.
    assertTrue("unknown types fall back to CPCL", PrinterManager.INSTANCE.getPrinter(999, true) instanceof CpclPrinter);
    // The second argument selects TSPL mode; type 6 returns one cached TE40 instance, and each
    // call updates its mode instead of creating a new driver.
    MelrerelTE40Printer te40 = (MelrerelTE40Printer) PrinterManager.INSTANCE.getPrinter(6, false);
    assertFalse(te40.isTSPL());
    assertSame(te40, PrinterManager.INSTANCE.getPrinter(6, true));
    assertTrue("the cached TE40 takes the new mode", te40.isTSPL());
    // The TCP lookup maps 6 to TCPPrinter and 214 to the TSPL Wi-Fi printer.
    assertTrue(PrinterManager.INSTANCE.getTCPPrinter(6) instanceof TCPPrinter);
    assertTrue(PrinterManager.INSTANCE.getTCPPrinter(214) instanceof TSPLWifiPrinter);
  }

  @Test
  public void aPageSetupBecomesTsplAndGjCommands() {
    PrinterManager.INSTANCE.init(RuntimeEnvironment.getApplication());
    TSPLWifiPrinter printer = new TSPLWifiPrinter();
    printer.init(RuntimeEnvironment.getApplication());
    // The 403 by 240 dot page comes out in the SIZE line below as 50 mm and 30 mm, which fits 8
    // dots per mm with the fraction dropped: 403 / 8 = 50.375 gives 50, and 240 / 8 gives 30.
    assertTrue(printer.setupPage(403, 240, WifiCommonPrinter.PAPER_BLACK_LABEL, false, new PrintOffset(0, 0), null,
        1024, 0, 180, 0, 8, 0, 125, true));
    List<String> sent = new ArrayList<>();
    // Each command is a separate byte array; the first two are SIZE and the black-mark BLINE.
    for (byte[] b : printer.getByteData()) sent.add(new String(b));
    assertEquals("SIZE 50 mm, 30 mm\r\n", sent.get(0));
    assertEquals("BLINE 3 mm,0 mm\r\n", sent.get(1));
    // Out-of-range inputs come out at a limit: density 20 is written as 15, and 70000 copies as
    // 65535, the largest unsigned 16-bit value, in the first PRINT command.
    assertEquals("DENSITY 15\r\n", new String(MelrerelOrder.tspl_density(20)));
    assertEquals("PRINT 1,65535\r\n", new String(MelrerelOrder.tspl_print_n(70000).get(0)));
    // width rounded up to whole bytes (401 -> 408 = 0x198), little-endian
    assertArrayEquals(new byte[] {0x10, 0x21, 0x00, 0x05, 0x00, (byte) 0x98, 0x01, (byte) 0xF0, 0x00, 0x01},
        MelrerelOrder.gj_page_setup(401, 240, (byte) 1));
  }

  @Test
  public void statusRepliesReadTheSecondToLastByte() {
    // PrinterStatus reads the second-to-last byte of a reply; in {0x41, 0x00} that byte is 0x41,
    // which sets both no-paper flags and clears idle.
    PrinterStatus s = new PrinterStatus();
    assertTrue(s.parse(new byte[] {0x41, 0x00}));
    assertTrue(s.isNoPaper());
    assertTrue(s.isPrintSuccessNoPaper());
    assertFalse(s.isIdle());
    // A one-byte reply has no second-to-last byte, so parse returns false and the status reads as
    // busy.
    assertFalse(s.parse(new byte[] {0x00}));
    assertTrue("a short reply reads as busy", s.isBusy());

    PrinterStatus2 s2 = new PrinterStatus2();
    // From {0x18, 0x00}, PrinterStatus2 reports printing and cover open but not ready; from {0x00,
    // 0x55}, the same object reports ready.
    assertTrue(s2.parseStatus(new byte[] {0x18, 0x00}));
    assertTrue(s2.printing);
    assertTrue(s2.coverOpen);
    assertFalse(s2.ready);
    assertTrue(s2.parseStatus(new byte[] {0x00, 0x55}));
    assertTrue(s2.ready);
  }
}
