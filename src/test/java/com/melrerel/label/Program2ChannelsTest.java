/*
 * Tests MainActivity's channels one at a time through Program2Dart, checking reply codes and what
 * reached a printer. Most Bluetooth tests link a TcpPrinterStub to the socket, and one reads the
 * socket's output directly; each turns Bluetooth on before connecting. The Wi-Fi tests run the
 * stub on a free loopback port. Replies are maps whose code entry is 0 on success and whose data
 * entry carries results, and the helpers code and data read them. Every test starts its own
 * Program2Dart.
 */
package com.melrerel.label;

import static com.melrerel.label.Program2Dart.args;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import com.melrerel.stubprinter.TcpPrinterStub;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Program 2: each channel as MainActivity installs it, driven the way the Dart side calls it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.melrerel.LabelApplication.class)
public class Program2ChannelsTest {
  private static final String MAC = "00:11:22:33:44:55";
  /**
   * A reply equal to this map holds code 0 and nothing else. It is used where the whole reply is
   * compared.
   */
  private static final Map<String, Object> CODE_OK = Map.of("code", 0);

  /**
   * Both helpers throw ClassCastException when a reply is not a map, and return null for a missing
   * key.
   */
  private static Object code(Object reply) {
    return ((Map<?, ?>) reply).get("code");
  }

  private static Object data(Object reply) {
    return ((Map<?, ?>) reply).get("data");
  }

  /**
   * An all-black 400x240 PNG, so every dot prints. At one bit per dot the graphic takes 400/8*240
   * = 12000 bytes.
   */
  private static byte[] blackLabelPng() {
    Bitmap label = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
    label.eraseColor(Color.BLACK);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    label.compress(Bitmap.CompressFormat.PNG, 100, png);
    return png.toByteArray();
  }

  /** Connecting, status, printing, settings and the upgrade share one Bluetooth link to the printer stand-in. */
  @Test
  public void bluetoothPrinterConnectsReportsStatusKeepsSettingsAndTakesAnUpgrade() throws Exception {
    Program2Dart dart = Program2Dart.start();
    TcpPrinterStub printer = new TcpPrinterStub();
    dart.linkBluetooth(printer);
    // linkBluetooth comes before connecting, so the connection lands on the stub, and Bluetooth is
    // turned on before ptConnect.
    dart.bluetoothOn();
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptConnect", args("ptType", 1, "address", MAC, "pairing", false))));
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptIsConnected", args("ptType", 1))));
    // Status 0x01 must come back as reply code 4.
    printer.status = 0x01;
    assertEquals("no paper", 4, code(dart.call("jancssin.label/printer", "ptStatus", args("ptType", 1))));
    printer.status = 0;
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptSetupPage", args("ptType", 1, "width", 400, "height", 240, "paperType", 0))));
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptDrawBitmap",
        args("ptType", 1, "data", blackLabelPng(), "x", 0, "y", 0, "width", 400, "height", 240))));
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptPrintNoResponse", args("ptType", 1, "count", 1))));
    assertTrue(Program2Dart.await(() -> printer.printed == 1, 5000));
    // 400 dots at 8 per byte is 50 bytes a row, times 240 rows, which gives 12000 bytes.
    assertEquals(400 / 8 * 240, printer.bitmapBytes);
    // after a multi-copy job has finished, printer faults are reported again
    assertEquals(0, code(dart.call("jancssin.label/printer", "ptPrintNoResponse", args("ptType", 1, "count", 2))));
    // The job is closed with ptOnFinish before the fault is set.
    dart.call("jancssin.label/printer", "ptOnFinish", args("ptType", 1));
    printer.status = 0x01;
    assertEquals("no paper after a 2-copy job", 4, code(dart.call("jancssin.label/printer", "ptStatus", args("ptType", 1))));
    printer.status = 0;

    String setting = "jancssin.label/settingChannel";
    // The firmware text read through the setting channel must equal the stub's firmware field.
    assertEquals(printer.firmware, data(dart.call(setting, "readFirmwareVersionInfo", args("ptType", 1))));
    assertEquals(0, code(dart.call(setting, "modifySetting", args("ptType", 1, "id", 21, "value", "12"))));
    // Setting 21 is written as 12 and must read back as the same string.
    assertEquals("12", data(dart.call(setting, "readSetting", args("ptType", 1, "id", 21))));

    // Listening starts before sendUpgradeData so no upgrade event is missed.
    List<Object> events = dart.listen("jancssin.label/upgradeEvent");
    File fw = new File(dart.activity.getCacheDir(), "fw.bin");
    byte[] firmware = new byte[3000];
    // Byte i is i*7 mod 256. Because 7 is odd, each run of 256 bytes holds every value once, and
    // the received file is compared byte for byte.
    for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
    Files.write(fw.toPath(), firmware);
    dart.call("jancssin.label/upgrade", "sendUpgradeData", args("ptType", 1, "path", fw.getPath(), "upgradeType", 1));
    // Waits up to 60 s for an event whose text contains status=4. On failure the message prints
    // every event.
    assertTrue("upgrade finished: " + events, Program2Dart.await(() -> events.toString().contains("status=4"), 60_000));
    // The stub must hold exactly the file's bytes and must have been restarted.
    assertArrayEquals(firmware, printer.upgradeData.toByteArray());
    assertTrue(printer.restarted);
  }

  @Test
  public void jcPrinterPrintsTheAskedCopies() throws Exception {
    Program2Dart dart = Program2Dart.start();
    dart.bluetoothOn();
    String p = "jancssin.label/printer";
    // No stub is linked for ptType 104, so the bytes are read from the socket itself.
    assertEquals(0, code(dart.call(p, "ptConnect", args("ptType", 104, "address", MAC, "pairing", false))));
    // The socket is a static field of printport.BluetoothPort, read by reflection with null as the
    // instance.
    Field port = printport.BluetoothPort.class.getDeclaredField("socket");
    port.setAccessible(true);
    // Robolectric's shadow socket exposes everything written to its output stream as this input
    // stream.
    InputStream link = Shadows.shadowOf((BluetoothSocket) port.get(null)).getOutputStreamSink();
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    // Copies the sent bytes in the background because reading the sink blocks until data arrives.
    // Daemon, so it cannot hold the JVM open.
    Thread copier = new Thread(() -> { try { link.transferTo(sent); } catch (IOException ignored) { } });
    copier.setDaemon(true);
    copier.start();
    assertEquals(0, code(dart.call(p, "ptSetupPage", args("ptType", 104, "width", 400, "height", 240, "paperType", 0))));
    assertEquals(0, code(dart.call(p, "ptDrawBitmap", args("ptType", 104, "data", blackLabelPng(), "x", 0, "y", 0, "width", 400, "height", 240))));
    assertEquals(0, code(dart.call(p, "ptPrintNoResponse", args("ptType", 104, "count", 3))));
    // Waits until the sent text ends with a PRINT line followed by CR LF. (?s) lets .* cross line
    // breaks.
    assertTrue(Program2Dart.await(() -> sent.toString().matches("(?s).*PRINT \\d+\r\n"), 5000));
    // The greedy .* leaves only the last PRINT n line, which must carry the asked count of 3.
    assertEquals("PRINT 3", sent.toString().replaceAll("(?s).*(PRINT \\d+)\r\n", "$1"));
  }

  @Test
  public void pplbPrinterGetsItsPageAsSingleByteText() throws Exception {
    Program2Dart dart = Program2Dart.start();
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    // Overrides attach to wrap the printer side's input, so every byte the app sends is copied
    // into sent as the stub reads it.
    dart.linkBluetooth(new TcpPrinterStub() {
      @Override public void attach(InputStream in, OutputStream out) {
        super.attach(new FilterInputStream(in) {
          // A single-byte read copies the byte only when it is not end of stream (-1).
          @Override public int read() throws IOException { int b = super.read(); if (b >= 0) sent.write(b); return b; }
          @Override public int read(byte[] b, int off, int len) throws IOException { int n = super.read(b, off, len); if (n > 0) sent.write(b, off, n); return n; }
        }, out);
      }
    });
    dart.bluetoothOn();
    String p = "jancssin.label/printer";
    assertEquals(0, code(dart.call(p, "ptConnect", args("ptType", 215, "address", MAC, "pairing", false))));
    // Marks where the page's bytes begin, leaving out what the connect step sent.
    int start = sent.size();
    assertEquals(0, code(dart.call(p, "ptSetupPage", args("ptType", 215, "width", 400, "height", 240, "paperType", 0))));
    assertEquals(0, code(dart.call(p, "ptDrawBitmap", args("ptType", 215, "data", blackLabelPng(), "x", 0, "y", 0, "width", 400, "height", 240))));
    assertEquals(0, code(dart.call(p, "ptPrintNoResponse", args("ptType", 215, "count", 1))));
    // Waits until more than 12000 bytes past start have arrived, more than the graphic alone, so
    // the header and the graphic are both in sent.
    assertTrue(Program2Dart.await(() -> sent.size() > start + 400 / 8 * 240, 5000));
    // ISO-8859-1 maps each byte to one char, so offsets in page are byte offsets and a 0 byte
    // stays a NUL char.
    String page = new String(sent.toByteArray(), start, sent.size() - start, StandardCharsets.ISO_8859_1);
    // The header is everything before the first "0,0,". If that text is absent, indexOf gives -1
    // and substring throws.
    String head = page.substring(0, page.indexOf("0,0,"));
    assertEquals("no NUL before the graphic", -1, head.indexOf(0));
  }

  @Test
  public void bluetoothScanReportsOnlyPrinters() {
    Program2Dart dart = Program2Dart.start();
    List<Object> events = dart.listen("jancssin.label/bluetoothEvent");
    dart.bluetoothOn();
    // Two devices are then found, one named LPK-80 and one named Headset.
    assertEquals(0, code(dart.call("jancssin.label/bluetooth", "bluetoothScan", args("ble", false))));
    for (String[] d : new String[][] {{MAC, "LPK-80"}, {"00:11:22:33:44:66", "Headset"}}) {
      BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(d[0]);
      Shadows.shadowOf(device).setName(d[1]);
      dart.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }
    // A condition that is never true turns await into a plain 300 ms wait for late events before
    // counting.
    Program2Dart.await(() -> false, 300);
    // Exactly one event, carrying the LPK-80 device's address.
    assertEquals(1, events.size());
    assertEquals(MAC, ((Map<?, ?>) events.get(0)).get("address"));
  }

  @Test
  public void wifiPrinterGetsAPageAndPrintsIt() throws Exception {
    Program2Dart dart = Program2Dart.start();
    try (TcpPrinterStub printer = TcpPrinterStub.start(0)) {
      String tcp = "jancssin.label/tcp";
      // Wi-Fi replies are compared whole with CODE_OK, so any extra entry fails.
      assertEquals(CODE_OK, dart.call(tcp, "WiFiPtConnect", args("IPAddress", "127.0.0.1", "port", printer.port(), "ptType", 214)));
      assertEquals(CODE_OK, dart.call(tcp, "WiFiPtSetupPage", args("ptType", 214, "width", 400, "height", 240, "paperType", 0)));
      assertEquals(CODE_OK, dart.call(tcp, "WiFiPtDrawBitmap",
          args("ptType", 214, "data", blackLabelPng(), "x", 0, "y", 0, "width", 400, "height", 240)));
      assertEquals(CODE_OK, dart.call(tcp, "WiFiPtPrint", args("ptType", 214, "count", 2)));
      assertTrue(Program2Dart.await(() -> printer.printed == 2, 5000));
      // For a 400x240-dot page the stub sees 50 x 30 mm with a 2 mm gap, since 400 dots over 50 mm
      // is 8 dots per mm and 240 / 8 = 30.
      assertEquals(50, printer.widthMm);
      assertEquals(30, printer.heightMm);
      assertEquals(2, printer.gapMm);
      assertEquals(400 / 8 * 240, printer.bitmapBytes);
    }
  }

  @Test
  public void wifiDiscoveryReportsTheAnsweringPrinter() throws Exception {
    Program2Dart dart = Program2Dart.start();
    List<Object> events = dart.listen("jancssin.label/tcpEvent");
    try (TcpPrinterStub printer = TcpPrinterStub.start(0)) {
      // The stub answers discovery as LPK-W1, and the event must carry the stub's TCP port to
      // pass.
      printer.answerDiscovery(7200, "LPK-W1");
      assertEquals(CODE_OK, dart.call("jancssin.label/tcp", "WiFiScan", args()));
      // Allows 60 s because discovery sweeps the whole /24 before its UDP query.
      assertTrue(events.toString(), Program2Dart.await(() -> events.toString().contains("port=" + printer.port()), 60_000));
      // Stops the scan before the stub closes.
      dart.call("jancssin.label/tcp", "WiFiStopScan", args());
    }
  }

  @Test
  public void scanFileFindsSpreadsheetsOrPdfs() throws Exception {
    Program2Dart dart = Program2Dart.start();
    List<Object> events = dart.listen("jancssin.label/scanFileEventChannel");
    File storage = Environment.getExternalStorageDirectory();
    new File(storage, "docs").mkdirs();
    // Both a spreadsheet and a PDF are present, so type 0 is checked for what it leaves out as
    // well as what it finds.
    Files.write(new File(storage, "docs/prices.xlsx").toPath(), new byte[] {'P', 'K'});
    Files.write(new File(storage, "manual.pdf").toPath(), new byte[] {'%'});
    assertEquals(0, code(dart.call("jancssin.label/scanFileChannel", "scanFile", args("type", 0))));
    assertTrue(Program2Dart.await(() -> events.toString().contains("prices.xlsx"), 5000));
    // Waits another 300 ms for late events, after which the PDF must not have been reported.
    Program2Dart.await(() -> false, 300);
    assertTrue(events.toString(), !events.toString().contains("manual.pdf"));
  }

  @Test
  public void appChannelTurnsAStringIntoBytesAndBack() {
    Program2Dart dart = Program2Dart.start();
    // The data from string2Binary goes unchanged to binary2String, which must give back the exact
    // string, CJK characters included.
    Object bytes = data(dart.call("jancssin.label/appChannel", "string2Binary", args("data", "标签 label")));
    assertEquals("标签 label", data(dart.call("jancssin.label/appChannel", "binary2String", args("data", bytes))));
    // mainPageInit and umInit take no arguments and must reply null.
    for (String method : new String[] {"mainPageInit", "umInit"}) {
      assertNull(method, dart.call("jancssin.label/appChannel", method, args()));
    }
  }
}
