package printer;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import util.TaskExecutor;

/**
 * Connection to a network printer over a TCP socket, using the base class stream reads and writes.
 */
public class TcpConnection extends Connection {

    public final String host;
    public final int port;
    public Socket socket;

    public TcpConnection(Context context, String host, int port, ConnectionCallback connectionListener) {
        super(context, connectionListener);
        this.type = ConnectionType.WIFI;
        this.host = host;
        this.port = port;
    }

    @Override
    public void connect() {
        // The socket blocks while connecting, so it is opened off the calling thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), 5000);
                    socket = s;
                    inputStream = s.getInputStream();
                    outputStream = s.getOutputStream();
                } catch (Exception ex) {
                    Logging.Logger.error("TcpConnection", ex);
                    onConnectFailed();
                    return;
                }
                onConnected();
            }
        });
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int len = super.read(buffer);
        // A socket closed by the printer reads -1 for ever; ReadThread ends the link on IOException.
        if (len < 0) {
            throw new IOException("connection closed by peer");
        }
        return len;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception ignored) {
        }
    }
}
