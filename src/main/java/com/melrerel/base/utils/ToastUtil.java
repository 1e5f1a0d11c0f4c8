/*
 * Shows toasts through one shared static Toast, so a new message replaces the text of the current
 * one instead of queuing another toast. missToast cancels it and drops the reference, after which
 * the next call builds a fresh Toast.
 */
package com.melrerel.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast myToast;

    /**
     * The context and duration are used only when the Toast is first created; later calls keep
     * that first duration and context.
     */
    public static void showToast(Context context, String content, int showtime) {
        if (myToast == null) {
            myToast = Toast.makeText(context, content, showtime);
        } else {
            myToast.setText(content);
        }
        myToast.show();
    }

    public static void showToast(Context context, int resId, int showtime) {
        if (myToast == null) {
            myToast = Toast.makeText(context, resId, showtime);
        } else {
            myToast.setText(resId);
        }
        myToast.show();
    }

    public static void showToast(Context context, int resId) {
        if (myToast == null) {
            myToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            myToast.setText(resId);
        }
        myToast.show();
    }

    public static void showToast(Context context, String content) {
        if (myToast == null) {
            myToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            myToast.setText(content);
        }
        myToast.show();
    }

    /**
     * 取消
     */
    public static void missToast(Context context) {
        if (myToast != null) {
            myToast.cancel();
            myToast = null;
        }
    }
}
