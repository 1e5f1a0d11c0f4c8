/*
 * Thin static wrappers over android.util.Log. debug appends each extra argument after a space, and
 * byte arrays in debug and dump are printed as hex.
 */
package device.log;

import android.util.Log;

/**
 * Log front of the printer SDK; all output goes to android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String msg, Object... args) {
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            // A byte[] argument is shown as hex. Any other value goes through
            // StringBuilder.append(Object), so null prints as "null".
            sb.append(' ').append(arg instanceof byte[] ? hex((byte[]) arg) : arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Logs the bytes as hex. */
    public static void dump(String tag, String msg, byte[] data) {
        Log.d(tag, msg + ": " + hex(data));
    }

    private static String hex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes two uppercase hex digits and a space, and trim drops the final
            // space: {0x10, (byte) 0xFF} gives "10 FF", and an empty array gives "".
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString().trim();
    }
}
