/*
 * Reads the display metrics of the context's resources to convert between dp and pixels.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int convertDpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Truncates: 1080 px at density 2.75 gives 392.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
