/*
 * Bridges printer connection events to a PrinterView. It registers itself as a Printer state
 * listener and posts each event to its handler, so the view is updated on the handler's thread.
 * removeListener undoes the registration and empties the controller queue.
 */
package printer;

import android.content.Context;
import android.os.Handler;

import device.DeviceInfo;
import device.NetworkDeviceInfo;

public class PrinterPresenter implements PrinterStateListener {

    public final PrinterView view;
    public final Context context;
    public final Handler handler;
    public final PrinterController queue;

    public PrinterPresenter(Context context, PrinterView view) {
        this.view = view;
        this.context = context;
        // A Handler made without a Looper binds to the constructing thread's Looper, so the
        // presenter must be built on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.queue = new PrinterController();
        if (this.context == null) {
            throw new NullPointerException("the context cannot bu null");
        }
        if (this.view == null) {
            throw new NullPointerException("the view cannot be null");
        }
        // Registration happens last, after both null checks pass.
        Printer.addListener(this);
    }

    @Override
    public void onDisconnected(Printer printer) {
        handler.post(() -> view.setBusy(false));
    }

    @Override
    public void onConnectFailed(Printer printer) {
        handler.post(() -> {
            view.onSuccess();
            view.setBusy(false);
        });
    }

    @Override
    public void onConnected(Printer printer) {
        handler.post(() -> {
            view.onSuccess();
            view.setBusy(true);
        });
    }

    public void removeListener() {
        Printer.removeListener(this);
        this.clearQueue();
    }

    public void addCallback(PrinterController.StatusListener callback) {
        if (callback == null) {
            return;
        }
        queue.addStatusListener(callback);
    }

    public void print(DeviceInfo item) {
        // Pending work is cleared before each new connection attempt.
        clearQueue();
        try {
            if (!(item instanceof NetworkDeviceInfo)) {
                view.onFailure();
            }
            Printer.connect(item);
        } catch (Exception exception) {
            exception.printStackTrace();
            view.onSuccess();
        }
    }

    public void clearQueue() {
        queue.clearQueue();
    }
}
