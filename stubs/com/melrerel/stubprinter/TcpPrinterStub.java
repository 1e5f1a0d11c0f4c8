// Stand-in for a printer: a label printer on a loopback TCP port (or on any stream pair) that reads the TSPL lines, ESC bytes and 0x10 frames the drivers send, keeps what they set, and answers status, info, setting, font and upgrade queries from that state.
package com.melrerel.stubprinter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TcpPrinterStub implements Closeable {
    private static final Charset GBK = Charset.forName("GBK");
    /** Setting ids held as 4-byte numbers; all others are text. */
    private static final int[] NUMBER_IDS = {6, 13, 16, 17, 18, 21, 22, 37, 38, 39, 40, 41, 42};

    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();
    public final List<String> fonts = new ArrayList<>(Arrays.asList("ASCII 8x16", "ASCII 12x24"));
    public final List<String> cjkFonts = new ArrayList<>(Collections.singletonList("GB2312 24x24"));
    public volatile String firmware = "STUB-1.0.0";
    /** Status byte as the printer reports it: 1 no paper, 2 overheat, 4 low battery, 8 printing, 16 cover open. */
    public volatile int status = 0;
    public volatile int printed, bitmaps, bitmapBytes, widthMm, heightMm, gapMm = -1, density = -1, speed = -1;
    public volatile int upgradeSize = -1;
    public volatile boolean upgradeMode, restarted;
    public final ByteArrayOutputStream upgradeData = new ByteArrayOutputStream();
    private ServerSocket server;
    private DatagramSocket discovery;

    /** Listens on 127.0.0.1:port (0 picks a free one); each connection is served on its own thread. */
    public static TcpPrinterStub start(int port) throws IOException {
        TcpPrinterStub p = new TcpPrinterStub();
        p.server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!p.server.isClosed()) {
                try {
                    Socket s = p.server.accept();
                    p.attach(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-printer-accept");
        t.setDaemon(true);
        t.start();
        return p;
    }

    /**
     * Answers the app's Wi-Fi discovery query ("mfg;model;cmd;ip;port;" sent to udpPort) with this printer's
     * maker, model, command language, address and TCP port.
     */
    public void answerDiscovery(int udpPort, String model) throws IOException {
        DatagramSocket udp = new DatagramSocket(udpPort, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            byte[] buf = new byte[256];
            try {
                while (!server.isClosed()) {
                    DatagramPacket q = new DatagramPacket(buf, buf.length);
                    udp.receive(q);
                    if (!new String(buf, 0, q.getLength(), GBK).startsWith("mfg;model;cmd;ip;port;")) continue;
                    byte[] a = ("STUB;" + model + ";TSPL;127.0.0.1;" + port() + ";").getBytes(GBK);
                    udp.send(new DatagramPacket(a, a.length, q.getSocketAddress()));
                }
            } catch (IOException ignored) {
                // closed
            } finally {
                udp.close();
            }
        }, "stub-printer-discovery");
        t.setDaemon(true);
        t.start();
        discovery = udp;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Serves one link (socket or stream pair) on a daemon thread. */
    public void attach(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            try {
                serve(in, out);
            } catch (IOException ignored) {
                // the app closed the link
            }
        }, "stub-printer-link");
        t.setDaemon(true);
        t.start();
    }

    public void serve(InputStream input, OutputStream out) throws IOException {
        DataInputStream in = new DataInputStream(input);
        while (true) {
            int b = in.read();
            if (b < 0) return;
            if (b == 0x10) {
                frame(in, out);
            } else if (b == 0x1B) {
                // Only the one byte after ESC is read here. The parameter bytes of ESC/POS
                // commands such as ESC a n or ESC ! n therefore go back to the main loop, and
                // there a byte in 'A'..'Z' starts a TSPL line. A real ESC/POS printer consumes
                // those bytes as part of the command. Every ESC command except ESC @ leaves no
                // entry in commands.
                int c = in.readUnsignedByte();
                if (c == '@') commands.add("ESC @");
            } else if (b == 0x1D) {
                // GS is handled the same way. Only GS v 0 reads its parameters and its raster
                // data, which is x bytes per row times y rows, as in ESC/POS. The parameters of
                // any other GS command, such as the n of GS ! n, are left to the main loop.
                int c = in.readUnsignedByte();
                if (c == 'v' && in.readUnsignedByte() == '0') {
                    in.readUnsignedByte();
                    int w = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    int h = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    in.readFully(new byte[w * h]);
                    bitmaps++;
                    bitmapBytes += w * h;
                    commands.add("RASTER " + w + "," + h);
                }
            } else if (b == 0x0C) {
                printed++;
                commands.add("FORMFEED");
            } else if (b >= 'A' && b <= 'Z') {
                tspl(line(in, (char) b), in);
            }
        }
    }

    /** A TSPL line; a BITMAP line ends at the comma before its data. */
    private static String line(DataInputStream in, char first) throws IOException {
        StringBuilder s = new StringBuilder().append(first);
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') s.append((char) c);
            if (s.toString().startsWith("BITMAP ") && c == ',' && count(s, ',') == 5) break;
        }
        return s.toString();
    }

    private static int count(CharSequence s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == c) n++;
        return n;
    }

    private void tspl(String cmd, DataInputStream in) throws IOException {
        cmd = cmd.trim();
        if (cmd.isEmpty()) return;
        commands.add(cmd);
        String[] a = cmd.split("[ ,]+");
        if (cmd.startsWith("BITMAP ")) {
            int w = Integer.parseInt(a[3]), h = Integer.parseInt(a[4]);
            in.readFully(new byte[w * h]);
            bitmaps++;
            bitmapBytes += w * h;
        } else if (cmd.startsWith("SIZE ")) {
            // TSPL also takes SIZE in inches with no unit (SIZE 2,1) and decimal sizes (SIZE 40.5
            // mm). This stub keeps only whole millimetres with the unit written. For SIZE 40 mm,30
            // mm, a[3] is 30, but a SIZE without units or with decimals is not parsed.
            widthMm = Integer.parseInt(a[1]);
            heightMm = Integer.parseInt(a[3]);
        } else if (cmd.startsWith("GAP ") || cmd.startsWith("BLINE ")) {
            // Only the first number of GAP or BLINE is kept, as whole millimetres. TSPL also
            // accepts inch and decimal values here, which parseInt rejects.
            gapMm = Integer.parseInt(a[1]);
        } else if (cmd.startsWith("DENSITY ")) {
            density = Integer.parseInt(a[1]);
        } else if (cmd.startsWith("SPEED ")) {
            speed = Integer.parseInt(a[1]);
        } else if (cmd.startsWith("PRINT ")) {
            printed += Integer.parseInt(a[1]) * (a.length > 2 ? Integer.parseInt(a[2]) : 1);
        }
    }

    private void frame(DataInputStream in, OutputStream out) throws IOException {
        int group = in.readUnsignedByte();
        switch (group) {
            case 0x01: info(in.readUnsignedByte(), out); break;
            case 0x02: setting(in, out); break;
            case 0x04: {
                int kind = in.readUnsignedByte();
                if (kind == 0x05) {
                    reply(out, status, 0);
                } else if (kind == 'a' || kind == 'c') {
                    reply(out, 0x10, 0x04, kind, 1, (kind == 'a' ? fonts : cjkFonts).size());
                } else if (kind == 'A' || kind == 'C') {
                    int index = in.readUnsignedByte();
                    List<String> list = kind == 'A' ? fonts : cjkFonts;
                    byte[] name = index < list.size() ? list.get(index).getBytes(GBK) : new byte[0];
                    String[] size = index < list.size() ? list.get(index).replaceAll(".* ", "").split("x") : new String[]{"0", "0"};
                    byte[] r = new byte[7 + name.length];
                    r[0] = 0x10; r[1] = 0x04; r[2] = (byte) kind; r[3] = (byte) index; r[4] = (byte) (name.length + 2);
                    r[5] = (byte) Integer.parseInt(size[0]); r[6] = (byte) Integer.parseInt(size[1]);
                    System.arraycopy(name, 0, r, 7, name.length);
                    out.write(r);
                    out.flush();
                }
                break;
            }
            case 0x05: in.readFully(new byte[5]); commands.add("MOTOR"); break;
            case 0x21: {
                int op = in.readUnsignedByte();
                if (op == 0x00) {
                    byte[] p = new byte[7];
                    in.readFully(p);
                    commands.add("PAGE " + ((p[2] & 0xff) | (p[3] & 0xff) << 8) + "x" + ((p[4] & 0xff) | (p[5] & 0xff) << 8));
                } else if (op == 0x03 || op == 0x04) { // page data: length, then bytes/line, lines, x, y and the bits
                    int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
                    in.readFully(new byte[len]);
                    bitmaps++;
                    bitmapBytes += len - 8;
                } else {
                    byte[] p = new byte[3];
                    in.readFully(p);
                    printed += p[2] & 0xff;
                    commands.add("PAGE PRINT " + (p[2] & 0xff));
                }
                break;
            }
            case 0x08: upgrade(in, out); break;
            default: break;
        }
    }

    private void info(int n, OutputStream out) throws IOException {
        if (n == 0x01) {
            byte[] v = firmware.getBytes(GBK);
            byte[] r = Arrays.copyOf(new byte[]{0x10, 0x01, 0x01, (byte) v.length}, 4 + v.length);
            System.arraycopy(v, 0, r, 4, v.length);
            out.write(r);
            out.flush();
        } else if (n == 0x02) {
            // head temperature 30 C, battery 8400 mV, state byte, battery 100 %
            reply(out, 30, 0, 8400 & 0xff, 8400 >> 8, status, 100);
        } else if (n == 0x03) {
            int w = widthMm * 8;
            reply(out, w & 0xff, w >> 8, 0, 0, 0, 0, 0, 0);
        } else if (n == 0x04) {
            byte[] r = new byte[16];
            int dots = printed * heightMm * 8;
            r[12] = (byte) dots; r[13] = (byte) (dots >> 8); r[14] = (byte) (dots >> 16); r[15] = (byte) (dots >> 24);
            out.write(r);
            out.flush();
        } else if (n == 0x05) {
            reply(out, 0x10, 0x01, 0x05, 3, 0x80, 0x80, 0x80);
        }
    }

    private void setting(DataInputStream in, OutputStream out) throws IOException {
        int id = in.readUnsignedByte();
        int op = in.readUnsignedByte();
        if (op == 'R') {
            byte[] v = settings.getOrDefault(id, number(id) ? new byte[]{0, 0, 0, 0} : new byte[0]);
            byte[] r = Arrays.copyOf(new byte[]{0x10, 0x02, (byte) id, 'R', (byte) v.length}, 5 + v.length);
            System.arraycopy(v, 0, r, 5, v.length);
            out.write(r);
            out.flush();
        } else if (op == 'W') {
            int len = in.readUnsignedByte();
            byte[] v = new byte[len];
            in.readFully(v);
            if (!number(id)) in.readFully(new byte[2]);
            settings.put(id, v);
            reply(out, 0x10, 0x02, id, 'W', 0);
        } else if (op == 'S') {
            commands.add("SAVE SETTINGS");
            reply(out, 0x10, 0x02, 0, 'S', 0);
        }
    }

    private static boolean number(int id) {
        for (int n : NUMBER_IDS) if (n == id) return true;
        return false;
    }

    private void upgrade(DataInputStream in, OutputStream out) throws IOException {
        int op = in.readUnsignedByte();
        if (op == 0x20 || op == 0x21) {
            upgradeMode = true;
            reply(out, 0x10, 0x08, 0);
        } else if (op == 0x00) {
            in.readFully(new byte[4]);
            reply(out, 0x10, 0x08, 0, upgradeMode ? 0 : 1);
        } else if (op == 0x01 || op == 0x02) {
            byte[] p = new byte[8];
            in.readFully(p);
            upgradeSize = (p[2] & 0xff) | (p[3] & 0xff) << 8 | (p[4] & 0xff) << 16 | (p[5] & 0xff) << 24;
            upgradeData.reset();
            reply(out, 0x10, 0x08, op, upgradeMode && upgradeSize > 0 ? 0 : -3);
        } else if (op == 0x03 || op == 0x04) {
            int len = in.readUnsignedByte() | in.readUnsignedByte() << 8;
            byte[] block = new byte[len];
            in.readFully(block);
            in.readFully(new byte[3]);
            boolean fits = upgradeMode && upgradeData.size() + len <= upgradeSize;
            if (fits) upgradeData.write(block);
            reply(out, 0x10, 0x08, op, fits ? 0 : 1);
        } else if (op == 0x10) {
            in.readFully(new byte[4]);
            boolean whole = upgradeMode && upgradeData.size() == upgradeSize;
            if (whole) {
                restarted = true;
                upgradeMode = false;
            }
            reply(out, 0x10, 0x08, 0x10, whole ? 0 : 1);
        }
    }

    private static void reply(OutputStream out, int... bytes) throws IOException {
        byte[] r = new byte[bytes.length];
        for (int i = 0; i < r.length; i++) r[i] = (byte) bytes[i];
        out.write(r);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (server != null) server.close();
        if (discovery != null) discovery.close();
    }
}
