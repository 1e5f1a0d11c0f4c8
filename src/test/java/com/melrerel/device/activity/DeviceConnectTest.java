/*
 * Runs the printer connection flows against PrinterRig's stub printer. It covers discovery,
 * pairing and connecting, then disconnecting from a second connect screen, and reconnecting from
 * the home screen. It also covers a retry after the first open gets no answer, adding a printer
 * from a scanned QR text and choosing a model. setUp closes any connection and clears the
 * no-connect flag. It also selects the first model, so each test starts with no last printer.
 * Waits use PrinterRig.until, which idles the main looper while the SDK's threads run.
 */
package com.melrerel.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.melrerel.base.AppConfig;
import com.melrerel.device.PrinterRig;
import com.melrerel.device.R;
import com.melrerel.device.controller.PrinterManager;
import com.melrerel.label.activity.MainActivity;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Choose the model; find, pair, connect and disconnect a Bluetooth printer; reconnect from home; add by the QR text. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {
  private Application app;
  private PrinterRig rig;
  private PrinterManager pm;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    rig = new PrinterRig(app);
    pm = PrinterManager.getInstance();
    pm.init(app);
    pm.closeConnection(); // no last printer: the connect screen would reconnect it on its own
    // Clears the flag that a disconnect sets, which the first test checks after its own
    // disconnect.
    pm.setNoConnet(false);
    pm.setDeviceSerialModel(pm.getMAllSerialsModels().get(0));
    AppConfig.titleUrl = "";
  }

  @After
  public void tearDown() {
    rig.close();
  }

  /**
   * Both the adapter's bonded set and the device's own bond state are set, as after a real
   * pairing.
   */
  private void bond(BluetoothDevice d) {
    Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(d));
    Shadows.shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
  }

  @Test
  public void discoversPairsConnectsAndDisconnects() {
    BluetoothDevice found = rig.device("LPK-X30");
    DeviceConnectActivity screen = Robolectric.buildActivity(DeviceConnectActivity.class,
        new Intent().putExtra("connect_from", 1)).setup().visible().get();
    // Opening the screen with connect_from 1 starts discovery right away.
    assertTrue(rig.api.isDiscovering());
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
    PrinterRig.until("the device listed", 3000, () -> ((RecyclerView) screen.findViewById(R.id.rv_device)).getAdapter().getItemCount() == 1);
    RecyclerView list = screen.findViewById(R.id.rv_device);
    // The RecyclerView creates view holders only after measure and layout, so without these the
    // holder at position 0 would be null.
    list.measure(1080, 1920);
    list.layout(0, 0, 1080, 1920);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertFalse("discovery stops on a pick", rig.api.isDiscovering());

    // the system pairs the device and says so
    bond(found);
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found)
        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    // The screen finishes with RESULT_OK once the connection is up, and the wait allows 10 s for
    // it.
    PrinterRig.until("the connection", 10000, screen::isFinishing);
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    assertTrue(pm.isConnected());
    assertEquals("LPK-X30", pm.getPrinterDevice().getName());

    // Opened without extras, the screen shows the already connected printer, which can then be
    // disconnected.
    DeviceConnectActivity again = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
    PrinterRig.until("the connected name", 3000,
        () -> ((TextView) again.findViewById(R.id.tv_device_connected)).getText().toString().contains("LPK-X30"));
    again.findViewById(R.id.ib_disconnect).performClick();
    assertFalse(pm.isConnected());
    // An explicit disconnect marks the printer as not to be reconnected.
    assertTrue(pm.isNoConnet());
  }

  @Test
  public void homeReconnectsTheLastPrinter() {
    BluetoothDevice d = rig.device("X30-home");
    // Opening and recording the device makes it the last printer, and closing the link leaves it
    // to be reconnected.
    assertTrue(pm.getPrinter().openConnection(PrinterRig.MAC));
    pm.setDevice(d);
    rig.api.closeConnection(); // the printer went away
    assertFalse(pm.isConnected());
    // Building the home screen is what starts the reconnect.
    Robolectric.buildActivity(MainActivity.class).setup();
    PrinterRig.until("the reconnection", 10000, pm::isConnected);
    assertEquals(PrinterRig.MAC, pm.getPrinterDevice().getAddress());
  }

  @Test
  public void homeRetriesThePrinterThatDidNotAnswerAtFirst() throws Exception {
    assertTrue(pm.getPrinter().openConnection(PrinterRig.MAC));
    pm.setDevice(rig.device("X30-home"));
    rig.api.closeConnection(); // the printer went away
    synchronized (rig.printer) { // while this is held the printer takes up no link: the first open gets no answer
      Robolectric.buildActivity(MainActivity.class).setup();
      PrinterRig.until("the first open", 3000, rig.api::isConnected);
      // The socket of the first, unanswered open, watched until the SDK gives it up.
      BluetoothSocket first = ReflectionHelpers.getField(rig.api, "btSocket");
      long end = System.currentTimeMillis() + 10000;
      while (first.isConnected()) { // the SDK waits 5 s for the answer: let the clock run
        assertTrue("timed out waiting for the first open to fail", System.currentTimeMillis() < end);
        // Advances the main looper's clock 100 ms per turn so the SDK's 5 s answer timeout can
        // pass in real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
      }
    }
    // With the lock released the stub printer answers again, and the retry must connect.
    PrinterRig.until("the reconnection", 10000, pm::isConnected);
  }

  @Test
  public void addsThePrinterByItsSelfTestQrCode() {
    // The device must already be bonded, because the scanned text carries only its address.
    bond(rig.device("X30-qr"));
    DeviceConnectActivity screen = Robolectric.buildActivity(DeviceConnectActivity.class,
        new Intent().putExtra("connect_from", 1)).setup().get();
    screen.findViewById(R.id.btn_scan).performClick();
    // The scan button starts the scanner for a result, which the test intercepts instead of
    // running it.
    PrinterRig.until("the scanner", 3000, () -> Shadows.shadowOf(screen).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult scan = Shadows.shadowOf(screen).getNextStartedActivityForResult();
    Shadows.shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
        new Intent().putExtra("result_type", 1).putExtra("result_string", "X30,SN0001,001122334455"));
    PrinterRig.until("the connection", 10000, screen::isFinishing);
    assertTrue(pm.isConnected());
    assertNotNull(pm.getPrinterDevice());
    assertEquals(PrinterRig.MAC, pm.getPrinterDevice().getAddress());
  }

  @Test
  public void pickedModelIsTheOneTheConnectScreenUses() {
    DeviceConnectActivity connect = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
    connect.findViewById(R.id.cv_change_serial).performClick();
    PrinterRig.until("the model list", 3000, () -> Shadows.shadowOf(connect).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult asked = Shadows.shadowOf(connect).getNextStartedActivityForResult();
    // The model list is built from the exact intent the connect screen sent.
    DeviceSelectActivity select = Robolectric.buildActivity(DeviceSelectActivity.class, asked.intent).setup().get();
    android.widget.ListView models = select.findViewById(R.id.lv_devices);
    // Position 1 of the model list is expected to be C30.
    models.performItemClick(null, 1, 1);
    assertTrue(select.isFinishing());
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
    // Hands the select screen's result back to the connect screen, as the system would.
    Shadows.shadowOf(connect).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
    assertEquals("C30", pm.getDeviceSerialModel().getName());
    assertTrue(((TextView) connect.findViewById(R.id.tv_select_serial)).getText().toString().startsWith("C30"));
  }
}
