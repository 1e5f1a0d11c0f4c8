/*
 * Writes messages to android.util.Log under one fixed tag, but only while
 * FscBleCentralBwApiBwImp.isDebug is set; before each write it looks up the caller's stack frame.
 */
package ixsavex.sdk;

import android.util.Log;

import com.brinovia.ble.FscBleCentralBwApiBwImp;

public abstract class SdkLog {
    private static final String TAG = "AcmeLink SDK-VERSION: 2.0.3";

    public static void logError(String message) {
        if (FscBleCentralBwApiBwImp.isDebug) {
            describeCaller();
            Log.e(TAG, message);
        }
    }

    public static void logInfo(String message) {
        if (FscBleCentralBwApiBwImp.isDebug) {
            describeCaller();
            Log.i(TAG, message);
        }
    }


    public static String describeCaller() {
        // Frame 0 is this method and frame 1 is logInfo or logError, so frame 2 is the code that
        // asked to log.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        // The caller location is formatted but not used; the log tag is returned.
        String.format("%s.%s(L:%d)",
                caller.getClassName().substring(caller.getClassName().lastIndexOf(".") + 1),
                caller.getMethodName(), caller.getLineNumber());
        return TAG;
    }
}
