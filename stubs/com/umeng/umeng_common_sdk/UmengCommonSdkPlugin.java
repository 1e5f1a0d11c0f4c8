// Stand-in for the Umeng Flutter plugin (umeng_common_sdk): the stand-in engine attaches no plugins, so there is no plugin context (null; the MobclickAgent stand-in accepts that).
package com.umeng.umeng_common_sdk;

import android.content.Context;

public class UmengCommonSdkPlugin {

    public static Context getContext() {
        return null;
    }
}
