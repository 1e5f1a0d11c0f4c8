/*
 * Runs printing end to end against a PrinterRig stub. Before each test, a connection to the rig's
 * printer is opened, a one-template 320 by 240 label set is installed, and an event subscriber is
 * registered. PrintService is then driven either through PrintActivity and PrintDialogActivity or
 * by starting it directly with a PrintTask. Progress and outcome come back as PrintPageEvent and
 * PrintTaskResultEvent, filtered to the current task id, while the stub printer counts pages,
 * widths, data bytes and the settings written to it.
 */
package com.melrerel.printer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.melrerel.base.AppConstants;
import com.melrerel.base.model.Template;
import com.melrerel.base.model.TemplateSet;
import com.melrerel.base.model.tasks.PrintTask;
import com.melrerel.device.PrinterRig;
import com.melrerel.device.controller.PrinterManager;
import com.melrerel.printer.PrintError;
import com.melrerel.printer.R;
import com.melrerel.printer.event.PrintPageEvent;
import com.melrerel.printer.event.PrintTaskResultEvent;
import com.melrerel.printer.utils.PrintSetManagers;
import com.melrerel.stubprinter.StubPrinter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.android.controller.ServiceController;

/** Print settings → print dialog → PrintService renders the pages and sends them to the connected printer; advanced settings. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {
  private Application app;
  private PrinterRig rig;
  /**
   * A single subscriber serves the whole test; it is registered in connect and unregistered in
   * disconnect so that its events do not leak into later tests.
   */
  private final Events events = new Events();

  /**
   * Events may arrive from the service's threads while the test thread polls, hence the
   * copy-on-write list and the volatile fields.
   */
  public static class Events {
    final List<PrintTaskResultEvent> results = new CopyOnWriteArrayList<>();
    volatile int page;
    volatile long taskId; // events of other (earlier) tasks are left out
    /**
     * Only events whose id matches taskId are kept, so taskId must be set before the service
     * starts.
     */
    @Subscribe public void on(PrintTaskResultEvent e) { if (e.getTaskId() == taskId) results.add(e); }
    @Subscribe public void on(PrintPageEvent e) { if (e.getTaskId() == taskId) page = e.getIndex(); }
    /**
     * Returns the newest result, or null while none has arrived; the tests poll it until it is
     * non-null.
     */
    PrintTaskResultEvent last() { return results.isEmpty() ? null : results.get(results.size() - 1); }
  }

  @Before
  public void connect() {
    app = RuntimeEnvironment.getApplication();
    rig = new PrinterRig(app);
    PrinterManager pm = PrinterManager.getInstance();
    pm.init(app);
    // The rig's stub answers at PrinterRig.MAC; the connection must open before the device is set
    // on the manager.
    assertTrue(pm.getPrinter().openConnection(PrinterRig.MAC));
    pm.setDevice(rig.device("X30-test"));
    ArrayList<Template> templates = new ArrayList<>();
    templates.add(new Template(1, 320, 240, 0, 0));
    // Both the template and the set are 320 by 240, the size the page checks below depend on.
    AppConstants.INSTANCE.setTemplateSet(new TemplateSet(1, "label", 320, 240, 0, 0, 0, "", 1, templates, null));
    EventBus.getDefault().register(events);
  }

  @After
  public void disconnect() {
    EventBus.getDefault().unregister(events);
    rig.close();
  }

  private static PrintTask task(int copies) {
    // System.nanoTime gives each task a distinct id, so events of an earlier task are ignored;
    // copies is the ninth argument.
    return new PrintTask(System.nanoTime(), 320, 240, 1, 2, 0, 0, 0, copies, 1, 1, 1, null);
  }

  private ServiceController<PrintService> start(PrintTask task) {
    // taskId is set before the service is created so that its first events are not dropped by the
    // filter.
    events.taskId = task.getTaskId();
    Intent i = new Intent(app, PrintService.class).putExtra("print_action", 1).putExtra("print_task", task);
    ServiceController<PrintService> c = Robolectric.buildService(PrintService.class, i).create();
    // Action 1 starts the print; send reuses the same service instance with a new intent and start
    // id 2.
    c.startCommand(0, 1);
    return c;
  }

  private void send(ServiceController<PrintService> c, int action) {
    c.withIntent(new Intent(app, PrintService.class).putExtra("print_action", action)).startCommand(0, 2);
  }

  @Test
  public void printsTheCopiesWithTheChosenDarkness() {
    PrintActivity screen = Robolectric.buildActivity(PrintActivity.class).setup().get();
    // One press raises the copies to 2, the total checked at the end.
    screen.findViewById(R.id.amount_copies_view).findViewById(R.id.btnIncrease).performClick();
    ((ViewGroup) screen.findViewById(R.id.ll_print_blackening)).getChildAt(6).performClick();
    screen.findViewById(R.id.btn_print).performClick();
    Intent[] next = new Intent[1];
    // The darkness picked at child index 6 is already written to the printer's setting 21 once the
    // dialog intent appears.
    PrinterRig.until("the print dialog", 10000, () -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
    assertEquals(String.valueOf(PrintSetManagers.Companion.getInstance().getValues3().get(3).getValue()),
        rig.printer.setting(21));

    // The dialog's task id is read from its intent before the dialog is built, so the dialog's own
    // events are collected.
    events.taskId = ((PrintTask) next[0].getSerializableExtra("print_task")).getTaskId();
    PrintDialogActivity dialog = Robolectric.buildActivity(PrintDialogActivity.class, next[0]).setup().get();
    // Robolectric only records the service start the dialog made, so the service is built and
    // started by hand from that intent.
    Intent service = Shadows.shadowOf(app).getNextStartedService();
    assertNotNull(service);
    Robolectric.buildService(PrintService.class, service).create().startCommand(0, 1);
    PrinterRig.until("the end of the print", 20000, () -> events.last() != null);

    PrintTaskResultEvent done = events.last();
    // The message includes the event and its error text so that a failure explains itself.
    assertEquals(done + " " + done.getError().getMessage(), PrintTaskResultEvent.STATUS_FINISHED, done.getStatus());
    assertEquals(2, done.getTotal());
    assertEquals(2, done.getIndex());
    assertEquals(2, rig.printer.pages());
    assertEquals(320, rig.printer.pageWidth());
    // At 320 dots, each row takes 40 bytes, and 240 - 16 = 224 rows are counted, so the stub must
    // report 40 × 224 = 8960 bytes.
    assertEquals(40 * (240 - 16), rig.printer.printedDataBytes());
    assertEquals(dialog.getString(com.melrerel.base.R.string.print_task_end),
        ((TextView) dialog.findViewById(R.id.tv_print_title)).getText().toString());
  }

  @Test
  public void pauseResumeAndCancel() {
    // Twenty copies leave enough pages to pause partway through.
    ServiceController<PrintService> c = start(task(20));
    PrinterRig.until("page 3", 20000, () -> events.page >= 3);
    send(c, PrintService.ACTION_PAUSE);
    // Pausing ends in a PAUSED result whose index equals the pages the stub printed, so the index
    // counts what actually reached the printer.
    PrinterRig.until("the pause", 20000, () -> events.last() != null);
    PrintTaskResultEvent paused = events.last();
    assertEquals(PrintTaskResultEvent.STATUS_PAUSED, paused.getStatus());
    assertEquals(PrintError.OK, paused.getError());
    assertTrue(paused.getIndex() < 20);
    assertEquals(paused.getIndex(), rig.printer.pages());

    // Old results are cleared so that the wait sees only the outcome of the resume.
    events.results.clear();
    send(c, PrintService.ACTION_RESUME);
    PrinterRig.until("the end of the print", 20000, () -> events.last() != null);
    assertEquals(PrintTaskResultEvent.STATUS_FINISHED, events.last().getStatus());
    // Resuming prints the rest: 20 pages in all, not 20 more.
    assertEquals(20, rig.printer.pages());

    events.results.clear();
    events.page = 0;
    // The second task gets a new id, so the first task's events are ignored.
    ServiceController<PrintService> c2 = start(task(20));
    PrinterRig.until("page 2", 20000, () -> events.page >= 2);
    send(c2, PrintService.ACTION_EXIT);
    // ACTION_EXIT makes the service stop itself.
    PrinterRig.until("the service to stop", 5000, () -> Shadows.shadowOf(c2.get()).isStoppedBySelf());
    // The stub's page count runs across both tasks, so the first task's 20 pages are subtracted.
    int printed = rig.printer.pages() - 20;
    // Gives the service repeated chances to run before the count is checked again; an unchanged
    // count shows that nothing was printed after the exit.
    for (int i = 0; i < 30; i++) PrinterRig.until("idle", 100, () -> true);
    assertEquals(printed, rig.printer.pages() - 20);
    assertTrue(printed < 20);
  }

  @Test
  public void printerErrorsEndTheTask() {
    // With the stub reporting no paper, the task pauses with PRINTER_ERROR, its message is the
    // no-paper string, and no page is printed.
    rig.printer.status = StubPrinter.NO_PAPER;
    start(task(1));
    PrinterRig.until("the failure", 20000, () -> events.last() != null);
    assertEquals(PrintTaskResultEvent.STATUS_PAUSED, events.last().getStatus());
    assertEquals(PrintError.PRINTER_ERROR, events.last().getError());
    assertEquals(app.getString(R.string.status_no_paper), events.last().getError().getMessage());
    assertEquals(0, rig.printer.pages());

    rig.printer.status = 0;
    // With the connection closed, the next task fails with DISCONNECT instead.
    PrinterManager.getInstance().closeConnection();
    events.results.clear();
    start(task(1));
    PrinterRig.until("the failure", 20000, () -> events.last() != null);
    assertEquals(PrintError.DISCONNECT, events.last().getError());
    assertEquals(0, rig.printer.pages());
  }

  @Test
  public void advancedSettingsAreWrittenToThePrinter() {
    PrinterAdvancedSettingActivity screen = Robolectric.buildActivity(PrinterAdvancedSettingActivity.class).setup().get();
    screen.findViewById(R.id.amount_view).findViewById(R.id.btnIncrease).performClick(); // darkness level 3 -> 4
    screen.findViewById(R.id.btn_save).performClick();
    // Saving writes the settings and then finishes the screen, so a finishing screen marks the end
    // of the write.
    PrinterRig.until("the write", 10000, screen::isFinishing);
    // The screen showed level 4 while the printer receives 3 for setting 21, so the displayed
    // level and the written value differ by one.
    assertEquals("3", rig.printer.setting(21));
  }
}
