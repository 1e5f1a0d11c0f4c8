/*
 * Writes three settings to the stub printer through the same command classes the app uses, then
 * saves them. It opens the config screen and waits until its read list has rows. Each read row
 * must carry a result, and several rows are compared with the written values or resource strings.
 * The setup order matters: PrinterRig must reset the SDK link before PrinterManager is
 * initialised. The printer connection must be opened before the device is recorded, and setBtLast
 * must be set before the screen is built.
 */
package com.melrerel.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import com.brirorex.printer.jxsdk.JXPrinter;
import com.melrerel.device.PrinterRig;
import com.melrerel.device.R;
import com.melrerel.device.controller.ConfigController;
import com.melrerel.device.controller.PrinterManager;
import com.melrerel.device.controller.model.cmd.CmdModel;
import com.melrerel.device.controller.model.cmd.CmdParam;
import com.melrerel.device.controller.model.cmd.CmdReadItemModel;
import com.melrerel.device.controller.model.cmd.ReadConfigCmd;
import com.melrerel.device.controller.model.cmd.WriteCmdModel;
import com.melrerel.device.controller.model.cmd.WriteConfigCmd;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config screen's read tab reads every row and shows what the write commands set on the printer. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigTest {
  private Application app;
  private PrinterRig rig;

  @Before
  public void connect() {
    app = RuntimeEnvironment.getApplication();
    // The rig clears the SDK singleton and PrinterManager's printer map, and it attaches the stub
    // printer to each new socket.
    rig = new PrinterRig(app);
    PrinterManager pm = PrinterManager.getInstance();
    pm.init(app);
    // Uses the first model in the list, so that getPrinter returns a printer for it.
    pm.setDeviceSerialModel(pm.getMAllSerialsModels().get(0));
    // The open goes through the Robolectric socket that the rig joins to the stub printer.
    assertTrue(pm.getPrinter().openConnection(PrinterRig.MAC));
    pm.setDevice(rig.device("X30-config"));
    pm.setBtLast(true); // as the connect screen leaves it: the read tab reads the new printer
  }

  @After
  public void disconnect() {
    // Closing stops the socket watcher and the reconnect service, so no link leaks into the next
    // test.
    rig.close();
  }

  /**
   * Wraps one setting id and value in a write command and returns whether the printer accepted it.
   */
  private static boolean write(JXPrinter p, int id, String value) {
    return new WriteConfigCmd(new WriteCmdModel(new CmdModel(1000, "setting " + id, id, null, 1,
        new CmdParam(2, null, null, null))), value).execute(p);
  }

  /**
   * Returns the first row whose name matches, and fails the test when no row has that name.
   */
  private static String result(Application app, List<CmdReadItemModel> items, String name) {
    for (CmdReadItemModel m : items) if (m.getName().equals(name)) return String.valueOf(m.getCmd().getResult(app));
    throw new AssertionError("no read item " + name);
  }

  private static void readDone(DeviceConfigActivity screen) {
    // Waits up to 20 s, idling the main looper, until the read list has an adapter with at least
    // one row.
    PrinterRig.until("the read rows", 20000, () -> {
      ListView rows = screen.findViewById(R.id.lv_read_console);
      return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
    });
  }

  @Test
  public void writtenSettingsReadBackOnTheReadTab() {
    JXPrinter p = PrinterManager.getInstance().getJXPrinter();
    assertTrue(write(p, 21, "3"));
    assertTrue(write(p, 22, "2"));
    assertTrue(write(p, 11, "Shelf printer"));
    assertTrue(p.gj_set_save_configuration());
    // The stub records the value only once the configuration is saved.
    assertEquals("3", rig.printer.savedSetting(21));
    // Reads setting 11 directly, before the screen does, to prove the name write reached the
    // printer.
    assertEquals("Shelf printer", new ReadConfigCmd(ReadConfigCmd.CONFIGURATION, 11).execute(p));

    DeviceConfigActivity screen = Robolectric.buildActivity(DeviceConfigActivity.class).setup().visible().get();
    readDone(screen); // the read tab reads the printer when shown
    List<CmdReadItemModel> items = ConfigController.Companion.getInstance().getReadItems(app);
    // Each row must have been read, since an unread row has no result.
    for (CmdReadItemModel m : items) assertNotNull("every row is read: " + m.getName(), m.getCmd().getResult(app));
    assertEquals(rig.printer.firmwareVersion, result(app, items, app.getString(com.melrerel.base.R.string.cmd_firmware_version)));
    assertEquals("4（1-5）", result(app, items, app.getString(com.melrerel.base.R.string.cmd_print_black)));
    assertEquals(app.getString(com.melrerel.base.R.string.print_distinct),
        result(app, items, app.getString(com.melrerel.base.R.string.cmd_print_quality)));
    assertEquals("Shelf printer", result(app, items, app.getString(com.melrerel.base.R.string.cmd_device_name)));
  }
}
