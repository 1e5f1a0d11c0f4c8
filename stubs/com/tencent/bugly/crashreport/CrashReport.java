// Stand-in for Bugly CrashReport (crash reporting SDK, not served): plain stand-in that only lets the app start.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
