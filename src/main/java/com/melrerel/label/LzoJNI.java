package com.melrerel.label;

public final class LzoJNI {

  // LZO1X compression, done by aircompressor (the native lzo_jni is not shipped).
  public static byte[] compress(byte[] data) {
    io.airlift.compress.lzo.LzoCompressor compressor = new io.airlift.compress.lzo.LzoCompressor();
    byte[] out = new byte[compressor.maxCompressedLength(data.length)];
    return java.util.Arrays.copyOf(out, compressor.compress(data, 0, data.length, out, 0, out.length));
  }

  public static native byte[] decompress(byte[] compressed, int originalSize);
}
