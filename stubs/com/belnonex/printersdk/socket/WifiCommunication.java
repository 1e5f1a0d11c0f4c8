// Stand-in for the LPK/MPL SDK's Wi-Fi port: a TCP socket to the printer (port 9100) that takes the bytes and reads replies.
package com.belnonex.printersdk.socket;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class WifiCommunication {
    /** Handler message what / arg1 values, as the printer impls name them. */
    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 3;

    private final Handler handler;
    private volatile Socket socket;
    private volatile InputStream in;
    private volatile OutputStream out;

    public WifiCommunication(Handler handler) {
        this.handler = handler;
    }

    /** Connects on a worker thread and reports the state to the handler. */
    public void initSocket(String ip, int port) {
        new Thread(() -> {
            int state = STATE_NONE;
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(ip, port), 5000);
                s.setSoTimeout(3000);
                socket = s;
                in = s.getInputStream();
                out = s.getOutputStream();
                state = STATE_CONNECTED;
            } catch (IOException e) {
                close();
            }
            if (handler != null) {
                handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
            }
        }, "wifi-printer").start();
    }

    public void close() {
        Socket s = socket;
        socket = null;
        in = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized void sndByte(byte[] data) {
        OutputStream o = out;
        if (o == null || data == null) {
            return;
        }
        try {
            o.write(data);
            o.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void sendMsg(String text, String charset) {
        if (text == null) {
            return;
        }
        try {
            sndByte(text.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            sndByte(text.getBytes());
        }
    }

    /** Bytes the printer sent back (waits up to 3 s), or null. */
    public byte[] revMsg() {
        InputStream i = in;
        if (i == null) {
            return null;
        }
        try {
            byte[] buf = new byte[1024];
            int n = i.read(buf);
            return n > 0 ? Arrays.copyOf(buf, n) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
