/*
 * Sends UDP datagrams and can listen on one local port. While a listening socket is open, sends
 * reuse it; otherwise each send opens a temporary socket and closes it afterwards. open starts a
 * receive loop through TaskExecutor that hands each datagram's bytes to the DataListener. The loop
 * runs until close, or a reopen on another port, replaces the socket field.
 */
package printer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import util.Logger;
import util.TaskExecutor;

/**
 * UDP通信類
 */
public class UdpConnection {

    public DataListener listener;
    /**
     * 緩存的Socket對象
     */
    public DatagramSocket socket;

    /**
     * Port last passed to open; 0 until open is first called.
     */
    public int port;

    public synchronized void send(String host, int port, byte[] bytes) throws IOException {

        sendRange(host, port, bytes, 0, bytes.length);
    }

    public synchronized void sendRange(String address, int port, byte[] bytes, int offset, int length) throws IOException {
        // Host names are resolved here, so an unknown host throws before any socket is touched.
        DatagramPacket packet = new DatagramPacket(bytes, offset, length, InetAddress.getByName(address), port);
        if (socket != null) {
            socket.send(packet);
        } else {
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.send(packet);
            } finally {
                socket.close();
            }
        }
        Logger.debug(String.format("udp write %d bytes: %s", length, new String(bytes)));
    }

    public void open(int port, DataListener listener) {
        // Reopening the same port while its socket is live does nothing, and the earlier listener
        // stays in place.
        if (this.port == port && socket != null) {
            return;
        }

        // Switching ports closes the current socket, which makes the old loop's blocking receive
        // throw and end. The same port with no live socket skips this step and simply opens again.
        if (this.port != port) {
            close();
        }

        Logger.debug("open udp monitor --> " + port);
        this.port = port;
        this.listener = listener;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                DatagramSocket s = null;
                try {
                    s = new DatagramSocket(port);
                    socket = s;
                    // One buffer of 1024 bytes is reused for every receive.
                    DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                    // Loops only while this socket is still the current one; close() or a newer
                    // open replaces the field.
                    while (socket == s) {
                        s.receive(packet);
                        // Copies only the received bytes, so a 5-byte datagram reaches the
                        // listener as a 5-element array.
                        byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                        Logger.debug(String.format("udp read %d bytes from [%s:%d]: %s", data.length, packet.getAddress().getHostAddress(), packet.getPort(), new String(data)));
                        if (UdpConnection.this.listener != null) {
                            UdpConnection.this.listener.onData(data);
                        }
                    }
                } catch (IOException e) {
                    // An exception caused by close() finds the field null and is not printed.
                    if (socket != null) {
                        e.printStackTrace();
                    }
                } finally {
                    if (s != null) {
                        s.close();
                        // Clears the field only if no newer socket has replaced it.
                        if (socket == s) {
                            socket = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Closing the socket makes the loop's pending receive throw; port keeps its last value.
     */
    public void close() {
        Logger.debug("close udp monitor --> " + port);
        listener = null;
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
