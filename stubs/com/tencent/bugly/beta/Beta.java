// Stand-in for Bugly Beta (upgrade SDK, served; it sends to the vendor's servers from init, which no run here may reach): plain stand-in that only lets the app start.
package com.tencent.bugly.beta;

import android.content.Context;

public class Beta {
    public static void init(Context context, boolean isDebug) {
    }
}
