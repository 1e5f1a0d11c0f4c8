package com.melrerel.label;

public final class LzoJNI {

  static {
    // Loaded on first use; if the library is missing, the class is unusable from then on.
    System.loadLibrary("lzo_jni");
  }

  public static native byte[] compress(byte[] data);

  public static native byte[] decompress(byte[] compressed, int originalSize);
}
