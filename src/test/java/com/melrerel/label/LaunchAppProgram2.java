/*
 * Runs MainActivity with its method and event channels and calls each of them in the order the
 * Dart side would, printing every reply and event list instead of asserting. Program2Dart starts
 * the activity and sends calls, listen returns lists that fill as events arrive, and await polls a
 * condition. One TcpPrinterStub linked to the Bluetooth socket serves the printer, setting and
 * upgrade channels in turn. A second stub on loopback serves the Wi-Fi channel and answers
 * discovery, and files written to external storage feed the file scan. The result of each await is
 * ignored, so a wait that times out lets the run carry on and print what did arrive.
 */
package com.melrerel.label;

import static com.melrerel.label.Program2Dart.args;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import com.melrerel.stubprinter.TcpPrinterStub;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * "Start program 2": the Flutter generation's MainActivity under com.melrerel.LabelApplication, with this class
 * playing the Dart side on each channel (a printer stand-in on loopback TCP and on the Bluetooth socket); prints
 * every reply and event. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.melrerel.LabelApplication.class)
public class LaunchAppProgram2 {
  /**
   * Set at the start of run, and show depends on it.
   */
  private Program2Dart dart;

  /**
   * Every channel name gets the jancssin.label/ prefix. The reply is printed as it comes,
   * including null.
   */
  private void show(String channel, String method, Map<String, Object> a) {
    Object reply = dart.call("jancssin.label/" + channel, method, a);
    System.out.println("[program2] " + channel + "." + method + " " + a + " -> " + reply);
  }

  /** A 400x240 label: a black box on white. */
  private static byte[] labelPng() {
    // The black rectangle from (40,40) to (360,200) leaves a 40-pixel white margin on every side.
    Bitmap label = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(label);
    c.drawColor(Color.WHITE);
    Paint p = new Paint();
    p.setColor(Color.BLACK);
    c.drawRect(40, 40, 360, 200, p);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    label.compress(Bitmap.CompressFormat.PNG, 100, png);
    return png.toByteArray();
  }

  @Test
  public void run() throws Exception {
    System.out.println("[program2] application " + RuntimeEnvironment.getApplication().getClass().getName());
    dart = Program2Dart.start();
    System.out.println("[program2] activity " + dart.activity.getClass().getName());
    // Listeners are attached before any call so events raised during the calls are kept.
    // appEventChannel is listened to only so that channel has a receiver.
    List<Object> btEvents = dart.listen("jancssin.label/bluetoothEvent");
    List<Object> tcpEvents = dart.listen("jancssin.label/tcpEvent");
    List<Object> upgradeEvents = dart.listen("jancssin.label/upgradeEvent");
    List<Object> fileEvents = dart.listen("jancssin.label/scanFileEventChannel");
    dart.listen("jancssin.label/appEventChannel");

    // bluetooth: a printer the system finds while scanning
    String mac = "00:11:22:33:44:55";
    // getRemoteDevice returns a device for any valid address, and the name set on its shadow is
    // the one the scan sees.
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    org.robolectric.Shadows.shadowOf(device).setName("LPK-80 stub");
    show("bluetooth", "bluetoothIsEnable", args());
    show("bluetooth", "bluetoothEnable", args());
    show("bluetooth", "bluetoothIsEnable", args());
    show("bluetooth", "getBluetoothName", args("address", mac));
    show("bluetooth", "bluetoothScan", args("ble", false));
    // Robolectric performs no real scan, so the found device (with signal strength -40) and the
    // end of discovery are broadcast by hand.
    dart.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
        .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
    dart.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    Program2Dart.await(() -> btEvents.size() >= 2, 2000);
    System.out.println("[program2] bluetoothEvent " + btEvents);

    // printer: the Bluetooth printer (ptType 1) is the stand-in
    TcpPrinterStub btPrinter = new TcpPrinterStub();
    // Wires the stub to the Bluetooth socket that the following printer calls connect over.
    dart.linkBluetooth(btPrinter);
    show("printer", "ptIsConnected", args("ptType", 1));
    show("printer", "ptConnect", args("ptType", 1, "address", mac, "pairing", false));
    show("printer", "ptIsConnected", args("ptType", 1));
    show("printer", "ptStatus", args("ptType", 1));
    // Status 0x10 is in place for one ptStatus call and is then cleared, so the printed reply
    // shows how the app reports that code.
    btPrinter.status = 0x10;
    show("printer", "ptStatus", args("ptType", 1));
    btPrinter.status = 0;
    show("printer", "ptSetupPage", args("ptType", 1, "width", 400, "height", 240, "paperType", 0));
    // The PNG bytes go in as data, and their 400x240 size matches the page set up just before.
    show("printer", "ptDrawBitmap", args("ptType", 1, "data", labelPng(), "x", 0, "y", 0, "width", 400, "height", 240));
    show("printer", "ptPrintNoResponse", args("ptType", 1, "count", 1));
    // Waits up to 5 s for the stub to count one printed page.
    Program2Dart.await(() -> btPrinter.printed >= 1, 5000);
    System.out.println("[program2] bluetooth stand-in: commands " + btPrinter.commands + ", bitmaps " + btPrinter.bitmaps
        + " (" + btPrinter.bitmapBytes + " bytes), printed " + btPrinter.printed);

    // settingChannel over the same link
    show("settingChannel", "readFirmwareVersionInfo", args("ptType", 1));
    // Writes 12 to setting 21, reads it back and saves, so the output shows whether the change was
    // kept.
    show("settingChannel", "modifySetting", args("ptType", 1, "id", 21, "value", "12"));
    show("settingChannel", "readSetting", args("ptType", 1, "id", 21));
    show("settingChannel", "saveSetting", args("ptType", 1));
    show("settingChannel", "readTemperatureAndVoltage", args("ptType", 1));

    // upgrade: a small firmware file, progress on upgradeEvent
    File fw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
    // 3000 bytes whose values are the low byte of their index, 0 to 255 repeating, so bytes in the
    // wrong place show in the received data.
    byte[] firmware = new byte[3000];
    for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
    Files.write(fw.toPath(), firmware);
    dart.call("jancssin.label/upgrade", "sendUpgradeData", args("ptType", 1, "path", fw.getPath(), "upgradeType", 1));
    // Stops waiting after at most 60 s, or sooner when the stub was restarted or an event's text
    // matches one of two status strings. Which case ended the wait is visible in the lines printed
    // below.
    Program2Dart.await(() -> btPrinter.restarted || upgradeEvents.toString().contains("status=1, code=1")
        || upgradeEvents.toString().contains("status=4"), 60_000);
    System.out.println("[program2] upgradeEvent " + upgradeEvents);
    // Received and announced upgrade sizes are only printed, not compared.
    System.out.println("[program2] stand-in got " + btPrinter.upgradeData.size() + " of " + btPrinter.upgradeSize
        + " upgrade bytes, restarted=" + btPrinter.restarted);

    // tcp: a Wi-Fi printer stand-in on loopback
    try (TcpPrinterStub wifi = TcpPrinterStub.start(0)) {
      // ptType 214 addresses the Wi-Fi printer kind, and cmd names the command set the app uses
      // for it.
      show("tcp", "WiFiPtConnect", args("IPAddress", "127.0.0.1", "port", wifi.port(), "ptType", 214, "cmd", "TSPL"));
      show("tcp", "WiFiPtStatus", args("ptType", 214));
      show("tcp", "WiFiPtSetupPage", args("ptType", 214, "width", 400, "height", 240, "paperType", 0));
      show("tcp", "WiFiPtSetDarkness", args("ptType", 214, "value", 10));
      show("tcp", "WiFiPtDrawBitmap", args("ptType", 214, "data", labelPng(), "x", 0, "y", 0, "width", 400, "height", 240));
      // Two copies, so the wait below needs printed to reach 2.
      show("tcp", "WiFiPtPrint", args("ptType", 214, "count", 2));
      Program2Dart.await(() -> wifi.printed >= 2, 5000);
      System.out.println("[program2] wifi stand-in: commands " + wifi.commands);
      // Prints the page size, gap and density the stub parsed from the commands sent for a
      // 400x240-dot page.
      System.out.println("[program2] wifi stand-in: page " + wifi.widthMm + "x" + wifi.heightMm + " mm, gap " + wifi.gapMm
          + ", density " + wifi.density + ", bitmaps " + wifi.bitmaps + " (" + wifi.bitmapBytes + " bytes), printed " + wifi.printed);
      show("tcp", "WiFiPtDisconnect", args("ptType", 214));
      // discovery: the ping sweep of the discovery host's /24, then the UDP query the stand-in answers
      wifi.answerDiscovery(7200, "LPK-W1");
      show("tcp", "WiFiScan", args());
      Program2Dart.await(() -> tcpEvents.toString().contains("LPK-W1"), 60_000);
      System.out.println("[program2] tcpEvent " + tcpEvents);
      show("tcp", "WiFiStopScan", args());
    }

    // scanFileChannel: a spreadsheet and a PDF on storage
    File storage = Environment.getExternalStorageDirectory();
    // prices.xlsx sits in a subfolder, so finding it shows that the scan walks into directories.
    new File(storage, "docs").mkdirs();
    // Each file gets only a few leading bytes of its format.
    Files.write(new File(storage, "docs/prices.xlsx").toPath(), new byte[]{'P', 'K', 3, 4});
    Files.write(new File(storage, "manual.pdf").toPath(), "%PDF-1.4".getBytes());
    // Type 0 and type 1 run in turn. The waits look for the spreadsheet after the first and the
    // PDF after the second.
    show("scanFileChannel", "scanFile", args("type", 0));
    Program2Dart.await(() -> fileEvents.toString().contains("prices.xlsx"), 5000);
    show("scanFileChannel", "scanFile", args("type", 1));
    Program2Dart.await(() -> fileEvents.toString().contains("manual.pdf"), 5000);
    System.out.println("[program2] scanFileEvent " + fileEvents);

    // appChannel
    Object bin = dart.call("jancssin.label/appChannel", "string2Binary", args("data", "标签 label"));
    System.out.println("[program2] appChannel.string2Binary -> " + bin);
    show("appChannel", "binary2String", args("data", ((Map<?, ?>) bin).get("data")));
  }
}
