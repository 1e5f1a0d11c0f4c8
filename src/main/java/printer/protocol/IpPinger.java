/*
 * Runs one system ping to a host and, when the ping process exits with status 0, posts the host to
 * the callback's onAllReceive on the Android main thread. run blocks its calling thread until ping
 * finishes, and each instance checks a single host.
 */
package printer.protocol;

import android.os.Handler;
import android.os.Looper;

import device.log.Logger;
import device.log.ScanListener;

import java.io.IOException;

public class IpPinger implements Runnable {
    public static final String logTag = "g";
    public ScanListener callback;
    public String host;
    /**
     * Handler bound to the main looper so the callback runs on the UI thread whatever thread
     * executes run.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public IpPinger(String host, ScanListener cb) {
        this.host = host;
        this.callback = cb;
    }

    @Override
    public void run() {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ping -c 1 " + this.host);
            // waitFor blocks until ping ends; any non-zero exit, such as an unreachable host,
            // produces no callback at all.
            int e = p.waitFor();
            // ping 通时在主线程回调该地址
            if (e == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callback is read when the posted task runs, so if it is null at that
                        // moment the result is dropped.
                        if (callback != null) {
                            callback.onAllReceive(host);
                            Logger.info(logTag, " get ip = " + host);
                        }
                    }
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed whenever it was started, including after an interrupt.
            if (p != null) {
                p.destroy();
            }
        }
    }
}
