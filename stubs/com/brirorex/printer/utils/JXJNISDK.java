// Stand-in for the JX SDK's native library (JNI): its init loads no library and does nothing.
package com.brirorex.printer.utils;

public class JXJNISDK {
    public static void a() {
    }
}
