/*
 * Application subclass whose startup initializes the printer SDK and then pre-initializes
 * analytics through UMConfigure before any screen is shown.
 */
package com.melrerel;

import com.umeng.commonsdk.UMConfigure;

import device.log.PrinterFacade;

import io.flutter.app.FlutterApplication;

public final class LabelApplication extends FlutterApplication {
  @Override
  public void onCreate() {
    super.onCreate();

    // 初始化PrinterFacade
    PrinterFacade.initSdk(this, false);

    // 预初始化友盟统计
    UMConfigure.preInit(
      this,
      "YOUR_UMENG_APPKEY",
      "jxbq"
    );
  }
}
