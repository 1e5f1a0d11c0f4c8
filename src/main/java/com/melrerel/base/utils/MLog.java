/*
 * Sends log lines to logcat and, for f, also to a file that init sets. init must run before f
 * writes anything; until then f only logs to logcat. f opens the file in append mode for each
 * line, and a class-wide lock keeps concurrent lines from interleaving.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log helper: d/i/e go to logcat; f also appends the line to files/log/log.txt once init has run.
 */
public class MLog {

    private static File sLogFile;
    private static boolean sDebug = true;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sLogFile = new File(dir, "log.txt");
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null tag or message into "null" before it reaches Log.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
        if (sLogFile == null) {
            return;
        }
        // The timestamp is taken before the lock, so lines from different threads can land in the
        // file slightly out of time order.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (MLog.class) {
            try (FileWriter writer = new FileWriter(sLogFile, true)) {
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (Exception e) {
                Log.e("MLog", "write log failed: " + e.getMessage());
            }
        }
    }
}
