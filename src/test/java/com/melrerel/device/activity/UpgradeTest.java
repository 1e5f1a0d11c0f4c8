/*
 * Drives the firmware upgrade end to end under Robolectric. Each test opens the device config
 * screen's firmware tab, picks the one firmware the server lists, lets DeviceUpgradeActivity
 * download it, and then starts UpgradeService by hand from the intent that the upgrade button
 * sends. Setup connects PrinterManager to a PrinterRig device and registers a Progress subscriber
 * on the default EventBus, and teardown undoes both in reverse order. Two tests compare the
 * server's bytes with what the rig's printer received, one of them while a second thread keeps
 * asking for printer status. The third checks that the download still finishes after the screen
 * pauses and resumes.
 */
package com.melrerel.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import cn.aigestudio.downloader.bizs.DLManager;
import com.brirorex.manufacture.config.event.UpgradeProcessEvent;
import com.brirorex.printer.jxsdk.JXPrinter;
import com.brirorex.printer.model.JXPrinterStatus;
import com.melrerel.base.network.Net;
import com.melrerel.device.PrinterRig;
import com.melrerel.device.R;
import com.melrerel.device.controller.PrinterManager;
import com.melrerel.device.controller.model.upgrade.FirmwareModel;
import com.melrerel.device.service.UpgradeService;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** From the config screen's firmware tab: the server's firmware is downloaded and UpgradeService sends it to the printer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
  private static final String SERVER = Net.BASE;
  private Application app;
  private PrinterRig rig;
  /**
   * Collects every progress value that UpgradeService posts. JUnit builds a new test instance per
   * test, so each test starts with an empty list.
   */
  private final Progress progress = new Progress();

  /**
   * EventBus subscriber for upgrade progress. The list is copy-on-write because events can arrive
   * on whichever thread posts them while the test thread reads the list.
   */
  public static class Progress {
    final List<Integer> values = new CopyOnWriteArrayList<>();
    @Subscribe public void on(UpgradeProcessEvent e) { values.add(e.getProgress()); }
  }

  @Before
  public void connect() {
    app = RuntimeEnvironment.getApplication();
    rig = new PrinterRig(app);
    PrinterManager pm = PrinterManager.getInstance();
    // The serial model is set before getPrinter is used. The connection to the rig's MAC must then
    // open, or every test fails in setup.
    pm.setDeviceSerialModel(pm.getMAllSerialsModels().get(0));
    assertTrue(pm.getPrinter().openConnection(PrinterRig.MAC));
    pm.setDevice(rig.device("X30-upgrade"));
    EventBus.getDefault().register(progress);
  }

  @After
  public void disconnect() {
    // Unregisters before closing the rig, because a subscriber left on the process-wide default
    // bus would keep collecting events in later tests.
    EventBus.getDefault().unregister(progress);
    rig.close();
  }

  /** The config screen's firmware tab: taps the server's one firmware and gives back the intent that opens the upgrade screen. */
  private Intent openFirmware() {
    // setup() drives the activity through its start-up lifecycle, and visible() attaches its
    // window so views are laid out and clickable.
    DeviceConfigActivity config = Robolectric.buildActivity(DeviceConfigActivity.class).setup().visible().get();
    ((ViewPager) config.findViewById(R.id.pager_fragment)).setCurrentItem(2);
    // A one-element array lets the polling lambda store the view it finds, since lambdas capture
    // only effectively final locals.
    ListView[] list = new ListView[1];
    // Polls for up to 10 s until the list exists, has an adapter and holds exactly one item. Any
    // other count keeps waiting until the rig's timeout.
    PrinterRig.until("the firmware list", 10000, () -> (list[0] = config.findViewById(R.id.lv_firmware)) != null
        && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 1);
    FirmwareModel firmware = (FirmwareModel) list[0].getAdapter().getItem(0);
    // The server must list exactly this version.
    assertEquals("V1.0.2", firmware.getName());
    // The click goes to the action button in a row built fresh by getView with a null convertView,
    // so the adapter attaches its listener to that row.
    list[0].getAdapter().getView(0, null, list[0]).findViewById(R.id.tv_action_btn).performClick();
    // Robolectric records started activities instead of launching them. A missing entry means the
    // click opened no upgrade screen.
    Intent open = Shadows.shadowOf(config).getNextStartedActivity();
    assertNotNull(open);
    return open;
  }

  /** Waits for the firmware's download on the upgrade screen, taps upgrade and returns the service it starts. */
  private Intent tapUpgrade(DeviceUpgradeActivity screen) {
    // The upgrade layout turning visible is the sign that the download finished.
    PrinterRig.until("the download", 10000, () -> screen.findViewById(R.id.cl_upgrade).getVisibility() == View.VISIBLE);
    screen.findViewById(R.id.btn_upgrade).performClick();
    Intent[] service = new Intent[1];
    // Service starts are recorded on the application, not on the activity. Polling covers a start
    // that happens after the click returns.
    PrinterRig.until("the upgrade service", 10000, () -> (service[0] = Shadows.shadowOf(app).getNextStartedService()) != null);
    return service[0];
  }

  @Test
  public void firmwareFromTheServerReachesThePrinter() throws Exception {
    Intent open = openFirmware();
    FirmwareModel firmware = (FirmwareModel) open.getSerializableExtra(DeviceUpgradeActivity.EXTRA_MODEL);
    DeviceUpgradeActivity screen = Robolectric.buildActivity(DeviceUpgradeActivity.class, open).setup().get();
    Intent service = tapUpgrade(screen);
    assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
    // Robolectric only records startService, so the service is created and handed one start
    // command here, with flags 0 and start id 1.
    Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);

    // the SDK waits 5 s for the printer to enter upgrade mode: let the clock run
    long end = System.currentTimeMillis() + 30000;
    // Each pass advances the main looper's clock by 100 ms so delayed posts, such as the 5 s wait,
    // can run. It then sleeps 10 ms of real time for background threads. The 30 s deadline is
    // measured in real time.
    while (screen.findViewById(R.id.cl_result).getVisibility() != View.VISIBLE) {
      assertTrue("timed out waiting for the upgrade result", System.currentTimeMillis() < end);
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(10);
    }
    // The result text must be the end-of-upgrade string and not any other message.
    assertEquals(app.getString(R.string.device_upgrade_is_end), ((TextView) screen.findViewById(R.id.tv_result_info)).getText().toString());
    byte[] served;
    // Fetches the firmware again from its URL, so the comparison is against what the server serves
    // and not against the app's downloaded copy.
    try (InputStream in = new URL(firmware.getDownloadUrl()).openStream()) { served = in.readAllBytes(); }
    assertArrayEquals(served, rig.printer.upgradeData());
    assertEquals(1, rig.printer.upgradeType());
    assertEquals(1, rig.printer.restarts());
    // At least one UpgradeProcessEvent must have reached the subscriber. The values and their
    // order are not checked.
    assertFalse(progress.values.isEmpty());
  }

  @Test
  public void statusAskedDuringTheUpgradeGetsStatusReplies() throws Exception {
    Intent open = openFirmware();
    FirmwareModel firmware = (FirmwareModel) open.getSerializableExtra(DeviceUpgradeActivity.EXTRA_MODEL);
    DeviceUpgradeActivity screen = Robolectric.buildActivity(DeviceUpgradeActivity.class, open).setup().get();
    Intent service = tapUpgrade(screen);
    JXPrinter printer = PrinterManager.getInstance().getJxPrinter();
    List<JXPrinterStatus> replies = new CopyOnWriteArrayList<>();
    AtomicBoolean asking = new AtomicBoolean(true);
    // Asks for status in a tight loop on its own thread, so status requests interleave with
    // upgrade traffic on the same printer connection.
    Thread status = new Thread(() -> { while (asking.get()) replies.add(printer.gj_info_printer_status()); });
    // Daemon, so a thread still looping after a failure cannot keep the JVM alive.
    status.setDaemon(true);
    status.start();
    Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
    try {
      // Each poll advances the main looper by 100 ms. Once the result shows, asking stops, and the
      // wait ends only after the status thread has left its loop, so replies is complete before it
      // is checked.
      PrinterRig.until("the upgrade result and the last status reply", 30000, () -> {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (screen.findViewById(R.id.cl_result).getVisibility() == View.VISIBLE) asking.set(false);
        return !status.isAlive();
      });
    } finally {
      // Stops the loop even when the wait throws, so the thread stops asking the printer before
      // teardown closes the rig.
      asking.set(false);
    }
    assertEquals(app.getString(R.string.device_upgrade_is_end), ((TextView) screen.findViewById(R.id.tv_result_info)).getText().toString());
    byte[] served;
    try (InputStream in = new URL(firmware.getDownloadUrl()).openStream()) { served = in.readAllBytes(); }
    assertArrayEquals(served, rig.printer.upgradeData());
    assertFalse(replies.isEmpty());
    // Every reply collected during the upgrade must be non-null with isReady set.
    assertTrue(replies.stream().allMatch(r -> r != null && r.isReady));
  }

  @Test
  public void downloadGoesOnWhenTheUserLeavesAndComesBack() throws Exception {
    Intent open = openFirmware();
    // the downloader's three threads are busy, so the download is still to run while the screen pauses and resumes
    ExecutorService pool = ReflectionHelpers.getField(DLManager.getInstance(app), "executor");
    CountDownLatch busy = new CountDownLatch(3), free = new CountDownLatch(1);
    // Three tasks each count down busy and then block on free, which occupies three threads. An
    // interrupt ends a task early.
    for (int i = 0; i < 3; i++) pool.execute(() -> { busy.countDown(); try { free.await(); } catch (InterruptedException e) { } });
    // All three tasks must be running within 5 s before the screen is built.
    assertTrue(busy.await(5, TimeUnit.SECONDS));
    // The screen is built, paused and resumed while the blocked threads keep its download from
    // running.
    DeviceUpgradeActivity screen = Robolectric.buildActivity(DeviceUpgradeActivity.class, open).setup().pause().resume().get();
    // Releasing the blocked tasks lets the queued download run. Its result must still reach the
    // screen that was paused and resumed.
    free.countDown();
    PrinterRig.until("the download", 10000, () -> screen.findViewById(R.id.cl_upgrade).getVisibility() == View.VISIBLE);
  }
}
