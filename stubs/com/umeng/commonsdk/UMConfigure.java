// Stand-in for Umeng common SDK (com.umeng.commonsdk, served; it sends to the vendor's servers from init, which no run here may reach): keeps the settings, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean sLogEnabled;
    private static boolean sProcessEvent;
    private static boolean sInitialized;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void setProcessEvent(boolean processEvent) {
        sProcessEvent = processEvent;
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (sLogEnabled) Log.d("UMConfigure", "preInit " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sInitialized = true;
        if (sLogEnabled) Log.d("UMConfigure", "init " + channel + " device " + deviceType);
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
