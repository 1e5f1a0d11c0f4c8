package util;

import android.util.Log;

/**
 * Log output of the printer SDK (printer.*), written to logcat under one tag unless a tag is given.
 */
public class Logger {

    public static final String TAG = "PrinterSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
