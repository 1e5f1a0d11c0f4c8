/*
 * Provides LZ4 block compression in Java through aircompressor; the other LZ4 operations are
 * declared as native methods.
 */
package com.melrerel.label;

public final class Lz4JNI {

  // LZ4 block compression, done by aircompressor (the native lz4_jni is not shipped).
  public static byte[] compress(byte[] data) {
    io.airlift.compress.lz4.Lz4Compressor compressor = new io.airlift.compress.lz4.Lz4Compressor();
    // The buffer is sized to the worst-case compressed length so compress cannot run out of room;
    // copyOf then trims it to the length compress returns.
    byte[] out = new byte[compressor.maxCompressedLength(data.length)];
    return java.util.Arrays.copyOf(out, compressor.compress(data, 0, data.length, out, 0, out.length));
  }

  public static native byte[] compressWithAccel(byte[] data, int acceleration);

  public static native int compressBound(int inputLength);

  public static native byte[] decompress(byte[] compressed, int originalSize);
}
