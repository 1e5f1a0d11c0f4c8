package com.melrerel.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Unit conversions and device checks. Editor views sit on a canvas scaled by viewRatio and framed
 * by an offset of value px on each side; the template stores unframed, unscaled values.
 */
public class Utils {

    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float dip2pxF(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Height of the window's visible area (screen less status and navigation bars). */
    public static int getOutRectHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        return height > 0 ? height : getScreenHeight(activity);
    }

    public static String getPhoneProducer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if ("com.tencent.mm".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** Digits only. */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /** A whole number, optionally signed. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?[0-9]+");
    }

    public static int roundingOff(double value) {
        return (int) Math.round(value);
    }

    public static int roundingOff(float value) {
        return Math.round(value);
    }

    /** value rounded half-up to scale decimals. */
    public static float roundingOff(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** View position (px) -> stored position. */
    public static int getSaveNumber(int viewValue, double viewRatio, int value) {
        return roundingOff((viewValue + value) / viewRatio);
    }

    /** View length (px, e.g. a stroke) -> stored length. */
    public static float getSaveNumber(int viewValue, double viewRatio) {
        return roundingOff(viewValue / viewRatio, 2);
    }

    /** View size (px, frame on both sides) -> stored size. */
    public static int getSaveWidthAndHeight(int viewValue, double viewRatio, int value) {
        return roundingOff((viewValue - value * 2) / viewRatio);
    }

    /** Stored position -> view position (px). */
    public static int getShowNumber(int saveValue, double viewRatio, int value) {
        return roundingOff(saveValue * viewRatio - value);
    }

    /** Stored length -> view length (px). */
    public static int getShowNumber(float saveValue, double viewRatio) {
        return roundingOff(saveValue * viewRatio);
    }

    /** Stored size -> view size (px, frame on both sides). */
    public static int getShowWithAndHeight(int saveValue, double viewRatio, int value) {
        return roundingOff(saveValue * viewRatio + value * 2);
    }
}
