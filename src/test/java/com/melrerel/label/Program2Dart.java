package com.melrerel.label;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Environment;
import android.os.Looper;
import app.ble.BluetoothConnection;
import com.melrerel.stubprinter.TcpPrinterStub;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays the Dart side of program 2: starts MainActivity (which installs the channels), calls methods and
 * listens to event channels over its engine's messenger, and links a printer stand-in to the app's Bluetooth socket.
 */
final class Program2Dart {
  final MainActivity activity;
  final BinaryMessenger messenger;

  private Program2Dart(MainActivity activity) {
    this.activity = activity;
    this.messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
  }

  static Program2Dart start() {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    return new Program2Dart(Robolectric.buildActivity(MainActivity.class).setup().get());
  }

  static Map<String, Object> args(Object... keyValues) {
    Map<String, Object> m = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
    return m;
  }

  /** The reply (success value, "error:code:message" or "notImplemented"); "no reply" if none came in 30 s. */
  Object call(String channel, String method, Map<String, Object> arguments) {
    Object[] reply = new Object[1];
    boolean[] done = new boolean[1];
    new MethodChannel(messenger, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
      @Override public void success(Object result) { reply[0] = result; done[0] = true; }
      @Override public void error(String code, String message, Object details) { reply[0] = "error:" + code + ":" + message; done[0] = true; }
      @Override public void notImplemented() { reply[0] = "notImplemented"; done[0] = true; }
    });
    return await(() -> done[0], 30_000) ? reply[0] : "no reply";
  }

  List<Object> listen(String channel) {
    List<Object> events = Collections.synchronizedList(new ArrayList<>());
    new EventChannel(messenger, channel).listen(null, new EventChannel.EventSink() {
      @Override public void success(Object event) { events.add(event); }
      @Override public void error(String code, String message, Object details) { events.add("error:" + code + ":" + message); }
      @Override public void endOfStream() { events.add("endOfStream"); }
    });
    return events;
  }

  /**
   * Runs the main looper (replies come through runOnUiThread) and moves the clock on, so the drivers' time-outs
   * and delayed steps run, until cond holds or realMillis pass.
   */
  static boolean await(BooleanSupplier cond, long realMillis) {
    long end = System.currentTimeMillis() + realMillis;
    while (!cond.getAsBoolean()) {
      if (System.currentTimeMillis() > end) return false;
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        return false;
      }
    }
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return true;
  }

  /** The phone's Bluetooth is on (both for the adapter the app asks for now and the one its connection keeps). */
  void bluetoothOn() {
    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    Shadows.shadowOf(BluetoothConnection.getInstance(activity).adapter).setEnabled(true);
  }

  private static volatile TcpPrinterStub linked;
  private static Thread linker;

  /**
   * Each socket the app's Bluetooth connection opens from now on is served by this printer stand-in (as a device
   * would be); one watcher per JVM, since the connection is a process-wide singleton.
   */
  void linkBluetooth(TcpPrinterStub printer) {
    linked = printer;
    BluetoothConnection connection = BluetoothConnection.getInstance(activity);
    synchronized (Program2Dart.class) {
      if (linker != null) return;
      linker = new Thread(() -> {
        BluetoothSocket served = null;
        while (true) {
          BluetoothSocket s = connection.socket;
          if (s != null && s != served) {
            ShadowBluetoothSocket shadow = Shadows.shadowOf(s);
            linked.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            served = s;
          }
          try {
            Thread.sleep(2);
          } catch (InterruptedException e) {
            return;
          }
        }
      }, "bluetooth-link");
      linker.setDaemon(true);
      linker.start();
    }
  }
}
