package com.melrerel.label;

public final class Lz4JNI {

  static {
    // Loaded on first use; if the library is missing, the class is unusable from then on.
    System.loadLibrary("lz4_jni");
  }

  public static native byte[] compress(byte[] data);

  public static native byte[] compressWithAccel(byte[] data, int acceleration);

  public static native int compressBound(int inputLength);

  public static native byte[] decompress(byte[] compressed, int originalSize);
}
