// Stand-in for Bugly (crash reporting / upgrade SDK, not served): plain stand-in that only lets the app start.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
