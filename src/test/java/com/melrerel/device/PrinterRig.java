package com.melrerel.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import com.brirorex.printer.jxapi.JXBluetoothAPI;
import com.melrerel.device.controller.PrinterManager;
import com.melrerel.stubprinter.StubPrinter;
import java.util.function.BooleanSupplier;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test glue: an enabled Bluetooth adapter, and the printer stand-in joined to every RFCOMM socket that
 * the JX SDK's JXBluetoothAPI opens (through Robolectric's socket pipes).
 */
public final class PrinterRig implements AutoCloseable {
  public static final String MAC = "00:11:22:33:44:55";
  public final StubPrinter printer = new StubPrinter();
  public final JXBluetoothAPI api;
  private volatile boolean on = true;

  public PrinterRig(Context ctx) {
    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    // a fresh SDK link (and printers built on it) over this test's Bluetooth adapter
    ReflectionHelpers.setStaticField(JXBluetoothAPI.class, "mDefault", null);
    ((java.util.Map<?, ?>) ReflectionHelpers.getField(PrinterManager.getInstance(), "mPrinterMap")).clear();
    PrinterManager.getInstance().init(ctx);
    api = JXBluetoothAPI.getDefault(ctx);
    Thread watcher = new Thread(() -> {
      Object last = null;
      while (on) {
        BluetoothSocket s = ReflectionHelpers.getField(api, "btSocket");
        if (s != null && s != last) {
          last = s;
          ShadowBluetoothSocket sh = Shadow.extract(s);
          printer.attach(sh.getOutputStreamSink(), sh.getInputStreamFeeder());
        }
        try { Thread.sleep(1); } catch (InterruptedException e) { return; }
      }
    }, "printer-rig");
    watcher.setDaemon(true);
    watcher.start();
  }

  /** A printer-class device with this name at MAC, as discovery reports it. */
  public BluetoothDevice device(String name) {
    BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    ShadowBluetoothDevice sd = Shadow.extract(d);
    sd.setName(name);
    return d;
  }

  /** Idles the main looper until done holds (the app's background threads run meanwhile). */
  public static void until(String what, long ms, BooleanSupplier done) {
    long end = System.currentTimeMillis() + ms;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  public void close() {
    on = false;
    PrinterManager.getInstance().exitBackgroundConnectService(); // no reconnect attempts into the next test
    if (api.isConnected()) api.closeConnection();
    printer.detach();
  }
}
