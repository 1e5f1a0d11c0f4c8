/*
 * Two static fields, set from JXPrinter.init, gate all output; callers just pick a level, and each
 * method does its own check.
 */
package com.brirorex.printer.jxsdk;

import android.util.Log;

/**
 * SDK log: logcat output only in debug mode (JXPrinter.init); f() is always written, to logcat
 * and to the SDK's log file once JXPrinter.init has registered it with JXLogManager.
 */
public class JXLog {
    private static boolean debug = false;
    private static JXLogManager.LogOwner fileOwner;

    static void setDebug(boolean enabled) {
        debug = enabled;
    }

    static void setFileOwner(JXLogManager.LogOwner owner) {
        fileOwner = owner;
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    /**
     * Errors bypass the debug switch.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        // Before an owner is registered, f reaches logcat only.
        if (fileOwner != null) {
            JXLogManager.write(fileOwner, tag, msg);
        }
    }

    public static void d_bytes(String tag, String msg, byte[] data) {
        if (debug) Log.d(tag, msg + " " + toHex(data));
    }

    /**
     * Two upper-case hex digits and a space per byte, with the last space trimmed: {0x0A, 0xFF}
     * gives "0A FF"; an empty array gives "" and null gives "null".
     */
    static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString().trim();
    }
}
