/*
 * Turns a string into UTF-8 bytes, gzips them and Base64-encodes the result without line breaks.
 * unCompress runs the same steps backwards, and either method returns null when an IOException is
 * thrown.
 */
package com.melrerel.template.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip a string and carry the result as Base64 text, and back. A null input gives null.
 */
public class GzipUtils {

    public static String compress(String str) {
        if (str == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            // Closing the gzip stream writes its trailer; taking the bytes before this would give
            // truncated data.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String unCompress(String str) {
        if (str == null) return null;
        try {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[4096];
            int n;
            while ((n = gzip.read(buf)) > 0) out.write(buf, 0, n);
            gzip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
