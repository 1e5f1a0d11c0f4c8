package com.melrerel.label;

public final class MinizJNI {

  // zlib stream as miniz's mz_compress2 makes it, done by java.util.zip (the native miniz_jni is not shipped).
  public static byte[] compress(byte[] data, int level) {
    java.util.zip.Deflater deflater = new java.util.zip.Deflater(level);
    deflater.setInput(data);
    deflater.finish();
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(data.length);
    byte[] buf = new byte[1024];
    while (!deflater.finished()) {
      out.write(buf, 0, deflater.deflate(buf));
    }
    deflater.end();
    return out.toByteArray();
  }

  public static native byte[] uncompress(byte[] compressed);

  public static native long adler32(byte[] data);

  public static native long crc32(byte[] data);
}
