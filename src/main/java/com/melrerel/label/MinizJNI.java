package com.melrerel.label;

public final class MinizJNI {

  static {
    // Loaded on first use; if the library is missing, the class is unusable from then on.
    System.loadLibrary("miniz_jni");
  }

  public static native byte[] compress(byte[] data, int level);

  public static native byte[] uncompress(byte[] compressed);

  public static native long adler32(byte[] data);

  public static native long crc32(byte[] data);
}
