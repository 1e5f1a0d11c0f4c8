// Stand-in for Bugly (crash reporting / upgrade SDK, served; it sends to the vendor's servers from init, which no run here may reach): plain stand-in that only lets the app start.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
