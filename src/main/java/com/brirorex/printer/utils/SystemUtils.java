package com.brirorex.printer.utils;

import android.os.Build;

import java.util.Locale;

public class SystemUtils {
    /** MediaTek devices need the insecure RFCOMM socket and a retry on connect. */
    public static boolean isMediatekPlatform() {
        String hw = (Build.HARDWARE == null ? "" : Build.HARDWARE).toLowerCase(Locale.ROOT);
        String board = (Build.BOARD == null ? "" : Build.BOARD).toLowerCase(Locale.ROOT);
        return hw.startsWith("mt") || board.startsWith("mt") || hw.contains("mediatek");
    }
}
