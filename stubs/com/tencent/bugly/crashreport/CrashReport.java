// Stand-in for Bugly CrashReport (crash reporting SDK, served; it sends to the vendor's servers from init, which no run here may reach): plain stand-in that only lets the app start.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
