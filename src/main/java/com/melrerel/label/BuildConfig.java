package com.melrerel.label;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrerel.label";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 40440;
    public static final String VERSION_NAME = "4.4.4";
}
