/*
 * Static logging helpers for the printer links, written to android.util.Log. log uses the fixed
 * tag "Connection", and the others take a caller's tag.
 */
package printer;

import android.util.Log;

/**
 * Log output of the printer links (Connection and its subclasses).
 */
public class Logging {

    public static class Logger {

        public static void log(String msg) {
            Log.d("Connection", msg);
        }

        public static void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        /**
         * Logs the exception's string form as the message and passes the throwable so Log also
         * prints its stack trace.
         */
        public static void error(String tag, Throwable e) {
            Log.e(tag, String.valueOf(e), e);
        }
    }
}
