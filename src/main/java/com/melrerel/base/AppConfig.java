package com.melrerel.base;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's state in memory: the signed-in user (filled from SpUtils at start and by UserUtil),
 * the last server error message, the language, the printer link and screen hand-offs.
 */
public class AppConfig {
    public static String token;
    public static String nickname;
    public static String headimgurl;
    public static String username;
    public static String openId;
    /** Message of the last failed server answer; "" after a success. */
    public static String errorMsg;

    /** RegisterActivity registers when true, resets the password when false. */
    public static boolean isRegister = false;

    public static String locale;
    public static boolean isConnected = false;
    /** Route the device-connect screen returns to; "" for the default. */
    public static String titleUrl = "";

    public static boolean IS_NEW_TEMPLATE = true;
    /** Number appended to the default name of the next new template. */
    public static final AtomicInteger NEW_TEMPLATE_NAME = new AtomicInteger(1);

    /** Picture handed to the WeChat share. */
    public static Bitmap bitmap;
}
