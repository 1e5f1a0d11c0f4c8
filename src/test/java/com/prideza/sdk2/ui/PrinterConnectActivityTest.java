/*
 * Starts the connect screen under Robolectric, adds a Wi-Fi printer whose address is a local
 * server socket, and clicks its row. It then waits for the screen to finish and checks that one
 * printer is recorded as connected.
 */
package com.prideza.sdk2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import printer.Printer;

/** The printer SDK's connect screen: a Wi-Fi printer added by address is connected over TCP and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectActivityTest {
  @Test
  public void addedWifiPrinterConnects() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    Robolectric.setupContentProvider(com.prideza.sdk2.PrinterContentProvider.class); // as the system does at start
    // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
    // connection the screen should make.
    try (ServerSocket printer = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
      PrinterConnectActivity screen = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
      screen.addWifiPrinter("127.0.0.1", printer.getLocalPort());
      // The newly added printer is taken to be the adapter's last row; its index is passed as both
      // position and id.
      int row = screen.deviceAdapter.getCount() - 1;
      screen.onItemClick(null, null, row, row);
      // accept returns only once the screen has opened its TCP connection to this port.
      try (Socket accepted = printer.accept()) {
        // Polls at most 50 times. Each pass runs queued main-looper work for 100 ms of looper
        // time, then sleeps 50 ms of real time so background threads can post their results.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
          ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
          Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
        assertEquals(1, Printer.connectedPrinters.size());
      }
    }
  }
}
