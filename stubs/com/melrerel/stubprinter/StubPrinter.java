// Stand-in for a printer: a JX label printer at the far end of a Bluetooth SPP link; it parses the JX SDK's frames and answers from what it was sent and set.
package com.melrerel.stubprinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One printer that keeps its state over links: settings (10 02 id R/W/S), page setup, page data and
 * print (10 21 00/03/04/01/02), link test (10 05), status (10 04 05), info (10 01 01..05), font libraries (10 04 a/A/c/C)
 * and the firmware/font upgrade (10 08 ..). {@link #attach} serves one link on its own thread; a new
 * link ends the old one. Reads only what is available, so a pipe whose writer thread ended is never
 * read empty.
 */
public class StubPrinter {
    /** Status bits as the status reply carries them. */
    public static final int NO_PAPER = 0x01, OVER_HEAT = 0x02, BATTERY_LOW = 0x04, PRINTING = 0x08, COVER_OPEN = 0x10;

    public volatile int status;
    public volatile String firmwareVersion = "V1.0.0";
    public final int maxWidth = 576, maxHeight = 2400, commandTypes = 0x0C;
    public final String[] singleByteFonts = {"ASCII 12x24"}, doubleByteFonts = {"GB2312 24x24"};

    private final Map<Integer, byte[]> settings = new HashMap<>(), saved = new HashMap<>();
    private int pages, pageWidth, pageHeight, pageDataBytes, printedDataBytes;
    private boolean upgradeMode;
    private int upgradeSize, upgradeType, restarts;
    private final ByteArrayOutputStream upgradeData = new ByteArrayOutputStream();
    private int powerOffs, coverOpens, printedDots;
    private volatile Thread link;

    /** Factory values of the settings that the apps read: numbers as 4-byte ints, the others GBK text. */
    {
        int[][] numbers = {{13, 1}, {16, 1}, {17, 0}, {18, 1}, {21, 2}, {22, 0}, {37, 0}, {38, 0}, {42, 9100}};
        for (int[] n : numbers) settings.put(n[0], b(n[1], n[1] >> 8, n[1] >> 16, n[1] >> 24));
        Map.of(1, "JX00000001", 2, "2024-01-01", 11, "JX Printer", 12, "0000", 31, "JX-Printer", 32, "12345678",
                33, "192.168.1.100", 34, "255.255.255.0", 35, "192.168.1.1", 36, "192.168.1.1")
                .forEach((id, text) -> settings.put(id, text.getBytes(Charset.forName("GBK"))));
    }

    /** Serves the link in/out (bytes from the app, bytes to the app) until another link is attached. */
    public synchronized void attach(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> serve(in, out), "stub-printer");
        t.setDaemon(true);
        link = t;
        t.start();
    }

    public synchronized void detach() {
        link = null;
    }

    public synchronized int pages() { return pages; }
    public synchronized int pageWidth() { return pageWidth; }
    public synchronized int pageHeight() { return pageHeight; }
    /** Bitmap bytes of the last printed page. */
    public synchronized int printedDataBytes() { return printedDataBytes; }
    /** A setting as the printer holds it (factory or written value, or null). */
    public synchronized String setting(int id) {
        byte[] v = settings.get(id);
        return v == null ? null : text(id, v);
    }
    public synchronized String savedSetting(int id) {
        byte[] v = saved.get(id);
        return v == null ? null : text(id, v);
    }
    public synchronized byte[] upgradeData() { return upgradeData.toByteArray(); }
    public synchronized int upgradeType() { return upgradeType; }
    public synchronized int restarts() { return restarts; }

    private static String text(int id, byte[] v) {
        if (v.length == 4) {
            return String.valueOf((v[0] & 0xff) | (v[1] & 0xff) << 8 | (v[2] & 0xff) << 16 | (v[3] & 0xff) << 24);
        }
        return new String(v, Charset.forName("GBK"));
    }

    private void serve(InputStream in, OutputStream out) {
        try {
            while (link == Thread.currentThread()) {
                if (next(in) != 0x10) continue; // between frames: skip padding bytes
                byte[] reply = frame(in);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException | InterruptedException e) {
            // link closed or replaced
        }
    }

    private int next(InputStream in) throws IOException, InterruptedException {
        while (in.available() <= 0) {
            if (link != Thread.currentThread()) throw new InterruptedException();
            Thread.sleep(2);
        }
        return in.read() & 0xff;
    }

    private byte[] read(InputStream in, int n) throws IOException, InterruptedException {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) next(in);
        return b;
    }

    private int le16(InputStream in) throws IOException, InterruptedException {
        return next(in) | next(in) << 8;
    }

    private static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) r[i] = (byte) v[i];
        return r;
    }

    private static byte[] cat(byte[] head, byte[] data) {
        byte[] r = new byte[head.length + data.length];
        System.arraycopy(head, 0, r, 0, head.length);
        System.arraycopy(data, 0, r, head.length, data.length);
        return r;
    }

    /** One frame after its 0x10; returns the reply or null. */
    private synchronized byte[] frame(InputStream in) throws IOException, InterruptedException {
        int group = next(in);
        switch (group) {
            case 0x01: return info(next(in));
            case 0x02: return setting(in);
            case 0x04: return query(in);
            case 0x05: return communication(in);
            case 0x08: return upgrade(in);
            case 0x21: return page(in);
            default: return null;
        }
    }

    /** Link test: 0 echoes the data, 1 checks the CRC sent after it, 2 answers the CRC of the data. */
    private byte[] communication(InputStream in) throws IOException, InterruptedException {
        int type = next(in), len = next(in);
        byte[] data = read(in, type == 1 ? len - 2 : len);
        int sentCrc = type == 1 ? le16(in) : 0;
        next(in); // trailing 0
        if (type == 0) return cat(b(0x10, 0x05, 0, len), data);
        int crc = crc(data);
        if (type == 1) return b(0x10, 0x05, 1, 0, crc == sentCrc ? 0 : 1);
        return b(0x10, 0x05, 2, 0, crc & 0xff, crc >> 8);
    }

    private byte[] info(int what) {
        switch (what) {
            case 0x01: {
                byte[] v = firmwareVersion.getBytes(Charset.forName("GBK"));
                return cat(b(0x10, 0x01, 0x01, v.length), v);
            }
            case 0x02: return b(36, 0, 0x68, 0x1f, 0, 0); // 36 °C, 8040 mV
            case 0x03: return b(maxWidth & 0xff, maxWidth >> 8, maxHeight & 0xff, maxHeight >> 8, commandTypes, 0, 0, 0);
            case 0x04: {
                byte[] r = new byte[16];
                int[] v = {powerOffs, coverOpens, printedDots};
                for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) r[4 + 4 * i + k] = (byte) (v[i] >> (8 * k));
                return r;
            }
            case 0x05: return b(0x10, 0x01, 0x05, 6, 120, 118, 60, 122, 121, 200);
            default: return null;
        }
    }

    private byte[] setting(InputStream in) throws IOException, InterruptedException {
        int id = next(in), op = next(in);
        if (op == 'R') {
            byte[] v = settings.get(id);
            if (v == null) v = new byte[0];
            return cat(b(0x10, 0x02, id, 'R', v.length), v);
        } else if (op == 'W') {
            int len = next(in);
            settings.put(id, read(in, len));
            return b(0x10, 0x02, id, 'W', 0);
        } else if (op == 'S') {
            saved.putAll(settings);
            return b(0x10, 0x02, id, 'S', 0);
        }
        return null;
    }

    private byte[] query(InputStream in) throws IOException, InterruptedException {
        int what = next(in);
        switch (what) {
            case 0x05: return b(status, 0);
            case 'a': return b(0x10, 0x04, 'a', 0, singleByteFonts.length);
            case 'c': return b(0x10, 0x04, 'c', 0, doubleByteFonts.length);
            case 'A':
            case 'C': {
                int index = next(in);
                String[] fonts = what == 'A' ? singleByteFonts : doubleByteFonts;
                if (index >= fonts.length) return b(0x10, 0x04, what, index, 0);
                byte[] name = fonts[index].getBytes(Charset.forName("GBK"));
                return cat(b(0x10, 0x04, what, index, 2 + name.length, index + 1, 24), name);
            }
            default: return null;
        }
    }

    private byte[] page(InputStream in) throws IOException, InterruptedException {
        int kind = next(in);
        int len = le16(in);
        byte[] body = read(in, len);
        if (kind == 0x00 && len == 5) { // page setup
            pageWidth = (body[0] & 0xff) | (body[1] & 0xff) << 8;
            pageHeight = (body[2] & 0xff) | (body[3] & 0xff) << 8;
            pageDataBytes = 0;
        } else if (kind == 0x03 || kind == 0x04) { // page data: bytes/line, lines, x, y, bits
            pageDataBytes += len - 8;
        } else if ((kind == 0x01 || kind == 0x02) && len == 1) { // print, body[0] copies
            int copies = body[0] & 0xff;
            pages += copies;
            printedDataBytes = pageDataBytes;
            printedDots += copies * pageHeight;
        }
        return null;
    }

    private static int crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte x : data) {
            crc ^= x & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    private byte[] upgrade(InputStream in) throws IOException, InterruptedException {
        int what = next(in);
        if (what == 0x20 || what == 0x21) { // enter upgrade mode (0x21: over Bluetooth)
            upgradeMode = true;
            return b(0x10, 0x08, 0);
        }
        int len = le16(in);
        byte[] data = read(in, len);
        int crc = le16(in);
        boolean ok = crc(data) == crc;
        switch (what) {
            case 0x00: return b(0x10, 0x08, 0, upgradeMode ? 0 : 1);
            case 0x01:
            case 0x02: {
                int size = (data[0] & 0xff) | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
                if (!ok || !upgradeMode) return b(0x10, 0x08, what, 1);
                if (size == 0) return b(0x10, 0x08, what, 0xFD);
                if (size > 8 * 1024 * 1024) return b(0x10, 0x08, what, 0xFC);
                upgradeSize = size;
                upgradeType = what;
                upgradeData.reset();
                return b(0x10, 0x08, what, 0);
            }
            case 0x03:
            case 0x04: {
                next(in); // trailing 0
                boolean take = ok && upgradeMode && upgradeData.size() + len <= upgradeSize;
                if (take) upgradeData.write(data, 0, len);
                return b(0x10, 0x08, what, take ? 0 : 1);
            }
            case 0x10: {
                boolean done = upgradeMode && upgradeData.size() == upgradeSize;
                if (done) {
                    restarts++;
                    upgradeMode = false;
                }
                return b(0x10, 0x08, 0x10, done ? 0 : 1);
            }
            default: return null;
        }
    }
}
