/*
 * Discovers printers on the local network and holds one TCP connection to a chosen one. Discovery
 * takes one of two paths: a UDP query sent repeatedly to discoveryHost on port 7200, whose replies
 * arrive on local port 7300 and are parsed by a listener thread, or a sweep that hands hosts 2 to
 * 254 of a /24 prefix to IpPinger tasks on a shared thread pool. Both paths report to the
 * ScanListener and are stopped through the shared scanning flag, which stopDiscovery clears. The
 * connection side keeps ip, port, socket and streams in fields: openConnection fills them, the
 * read and write methods require them, and closeConnection resets them.
 */
package app.ble;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import device.log.Logger;
import device.log.ScanListener;

import printer.protocol.IpPinger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkConnection implements Connection {


    public static final String TAG = "d";
    public ScanListener listener;
    public DatagramSocket udpSocket;
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    /**
     * Set by scanSubnet and startUdpListener and cleared by stopDiscovery or a failed receive; the
     * sweep loop checks it before each host.
     */
    public Boolean scanning = false;
    public ThreadPoolExecutor executor;
    /**
     * Last address passed to openConnection, reused by reopenConnection.
     */
    public String ip = "";
    public int port = 0;
    public Socket ipSocket;
    public InputStream is = null;
    public OutputStream os = null;
    /**
     * Only meaningful while ipSocket is non-null; isConnected checks both.
     */
    public Boolean connected  = false;
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    public static volatile NetworkConnection instance;
    /**
     * Where discovery goes: the UDP query is sent to this address and the ping sweep covers its /24.
     * This machine (loopback) unless the system property "printer.discovery.host" names another,
     * e.g. 255.255.255.255 for the broadcast scan and the Wi-Fi subnet sweep on a real LAN.
     */
    public static String discoveryHost = System.getProperty("printer.discovery.host", "127.0.0.1");
    public Context context;

    public NetworkConnection(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Core size 0 with a SynchronousQueue means every task goes straight to an idle or a new
        // thread, so all pings of a sweep run at once; idle threads end after 60 seconds.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * Only the first caller's Context is kept; later contexts are ignored once the instance
     * exists.
     */
    public static NetworkConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkConnection.class) {
                if (instance == null) {
                    instance = new NetworkConnection(context);
                }
            }
        }
        return instance;
    }

    /**
     * A true subnetScan runs broadcastScan and a false one runs scanSubnet, each on a new thread.
     * Returns false without starting anything when no listener is set or, for the broadcast, when
     * port 7300 cannot be bound.
     */
    public Boolean startDiscovery(Boolean subnetScan) {
        if (listener != null) {
            if (subnetScan) {
                if (!checkUdpPortFree()) {
                    return false;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the query for 10 seconds, one packet per second.
                        broadcastScan(10 * 1000);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        scanSubnet();
                    }
                }).start();
            }
        } else {
            Logger.debug(TAG, "startDiscovery   JXTcpListener is null");
            return false;
        }
        return true;
    }

    /**
     * Only the sweep loop reads the flag; the broadcast loop runs on its own timer, and with the
     * listener cleared its replies and end notice go nowhere. Always returns true.
     */
    public boolean stopDiscovery() {
        scanning = false;
        listener = null;
        return !scanning;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public final void scanSubnet() {
        if (scanning) {
            // Clearing the flag makes a sweep already in progress leave its loop within the 500 ms
            // wait below.
            scanning = false;
            // 避免两次启动扫描互相冲突，延迟部分时间
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        scanning = true;

        // For a broadcast host the phone's own Wi-Fi address supplies the subnet; otherwise the
        // configured host does.
        final String hostIp = "255.255.255.255".equals(discoveryHost) ? getLocalIp() : discoveryHost;
        final String prefix = hostIp.substring(0, hostIp.lastIndexOf(".") + 1);


        Logger.debug(TAG, "startScan  dev ip  = " + hostIp);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 2; i < 255 && scanning; i++) {
                        String remoteIp = prefix + String.valueOf(i);
                        IpPinger ipPinger = new IpPinger(remoteIp, listener);
                        executor.execute(ipPinger);
                        // The 10 ms gap spreads the 253 ping tasks over about 2.5 seconds instead
                        // of starting them at once.
                        Thread.sleep(10);
                    }
                    // onScanEnd follows a fixed 100 ms pause and does not wait for the ping tasks
                    // handed to the executor.
                    Thread.sleep(100);

                    if (listener != null) {
                        listener.onScanEnd();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public final void broadcastScan(final int timeOut) {
        try {

            // elapsedRealtime is monotonic, so changes to the wall clock do not stretch or cut the
            // scan.
            long nowTime = SystemClock.elapsedRealtime();
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null;
            }
            // Binding 7300 before sending lets the listener thread catch replies to the first
            // packet.
            udpSocket = new DatagramSocket(7300);
            startUdpListener();
            // 发送 UDP 指令，搜索打印机
            String udpCmd = "mfg;model;cmd;ip;port;";

            byte[] cmds = udpCmd.getBytes("GBK");
            Logger.dump(TAG, "startScan  send cmd", cmds);
            DatagramPacket dp = new DatagramPacket(cmds, 0, cmds.length);
            dp.setPort(7200);
            dp.setAddress(InetAddress.getByName(discoveryHost));
            // With timeOut 10000 and a 1-second sleep, about ten packets go out.
            while (SystemClock.elapsedRealtime() - nowTime < timeOut) {
                udpSocket.send(dp);

                Thread.sleep(1000);
            }
            // Nulling the field after closing ends the listener's blocking receive; its catch sees
            // the null field and stays silent, since the end of the scan is reported below.
            udpSocket.close();
            udpSocket = null;
            if (listener != null) {
                listener.onScanEnd();
            }

        } catch (IOException | InterruptedException e) {
            if (udpSocket != null) {
                udpSocket.close();
                udpSocket = null;
            }
            if (listener != null) {
                listener.onScanEnd();
            }
            Logger.error(TAG, "startScan  Exception" + e.getMessage());
        }
    }

    @Override
    public boolean isConnected() {
        if (ipSocket != null) {
            return connected;
        }
        return false;
    }

    @Override
    public boolean reopenConnection(int timeout) {
        // Reconnects to the ip and port saved by the last openConnection, after a 300 ms pause.
        closeConnection();
        Logger.error(TAG, "reopenConnection");
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.error(TAG, "reopenConnection exception: " + e.getMessage());
        }
        return openConnection(ip, port, timeout);
    }

    @Override
    public boolean closeConnection() {

        // Output, input, then socket are closed in turn; each error is logged and ignored, so all
        // three fields are always nulled and the method always returns true.
        if (os != null) {
            try {
                os.close();
            } catch (IOException ioException) {
                Logger.debug(TAG, "closeConnection  ioException = " + ioException.getMessage());
            }
            os = null;
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException ioException) {
                Logger.debug(TAG, "closeConnection  ioException = " + ioException.getMessage());
            }
            is = null;
        }

        if (ipSocket != null) {
            try {
                ipSocket.close();
            } catch (IOException ioException) {
                Logger.debug(TAG, "closeConnection  ioException = " + ioException.getMessage());
            }
            ipSocket = null;
        }
        connected = false;
        Logger.debug(TAG, "closeConnection  ");
        return true;
    }

    /**
     * With retry set, a failed write closes, waits 200 ms, reopens with a 10-second timeout and
     * tries once more with retry cleared, so recursion is at most one level deep. Any failure
     * leaves the connection closed.
     */
    private boolean writeWithRetry(byte[] buf, int offset, int length, boolean retry) {
        if (!isConnected()) {
            Logger.error(TAG, "disconnected");
            return false;
        }
        if (ipSocket==null) {
            Logger.error(TAG, "socket is null");
            return false;
        }
        if (os==null) {
            Logger.error(TAG, "osSocket is null");
            return false;
        }
        Logger.dump(TAG,"writeBuffer",buf);
        try {
            os.write(buf, offset, length);
            os.flush();
            Thread.sleep(1);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "writeBuffer exception: " + e.getMessage());
            if (retry) {
                closeConnection();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (reopenConnection(10000)) {
                    return writeWithRetry(buf, offset, length, false);
                } else {
                    closeConnection();
                    return false;
                }
            } else {
                closeConnection();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean write(byte[] buf, int offset, int length) {
        Logger.dump(TAG,"write buffer",buf);
        return writeWithRetry(buf, offset, length, false);
    }

    @Override
    public boolean flushReadBuffer() {
        byte[] tmp = new byte[64];
        if (!isConnected()) {
            return false;
        }

        if (is == null) {
            Logger.error(TAG, " is is null when flushReadBuffer");
            return false;
        }
        for (; ; ) {
            try {
                int rxLen = is.available();
                if (rxLen == 0) {
                    return true;
                }
                if (rxLen > 0) {
                    if (rxLen > 64) {
                        rxLen = 64;
                    }
                    is.read(tmp, 0, rxLen);
                    Logger.dump(TAG, "flush Reader ", tmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(TAG, "io exception when flushReadBuffer");
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each read() can block for up to the 5-second socket timeout set in openConnection; that
     * timeout, like any error, closes the connection.
     */
    private boolean readFixedLength(byte[] buf, int offset, int length, int timeout) {

        try {
            long now = SystemClock.elapsedRealtime();
            int index = offset;
            int count = length;
            while (true) {
                int available = is.available();
                // Reads byte by byte, stopping at the end of the bytes reported available or when
                // length bytes are in. E.g. length 10: 4 available leaves count 6; 8 more
                // available then reads only 6 and count reaches 0.
                if (available > 0) {
                    //  先记录一下可读长度
                    int pread = 0;
                    while (true) {
                        int r = is.read();
                        if (r == -1) {
                            break;
                        }
                        pread += 1;
                        buf[index] = (byte) r;
                        index+=1;
                        if(index>=offset+length){
                            Logger.debug("readFixLengthBytes","index = "+index+"_length = "+length + " break this read while");
                            break;
                        }
                        if (pread >= available) {
                            Logger.debug("readFixLengthBytes","available = "+available+"_read = "+pread + " break this read while");
                            break;
                        }
                    }
                    count -= pread;
                    // The timer restarts whenever data arrives, so timeout limits the silence
                    // between chunks, not the whole read.
                    now = SystemClock.elapsedRealtime();
                }
                if (count <= 0) {
                    Logger.dump("readFixLengthBytes", "read", buf);
                    return true;
                } else {
                    if (SystemClock.elapsedRealtime() - now > timeout) {
                        Logger.error(TAG, "readFixLengthBytes timeout");
                        Logger.dump("readFixLengthBytes", "read timeout", buf);
                        return false;
                    }
                    Thread.sleep(20);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "read exception " + e.getMessage());
            closeConnection();
            return false;
        }
    }

    /**
     * Bytes are stored from buf[0] whatever offset is; offset is the index of the length byte
     * within the frame. Before it count only falls below zero, so it cannot reach zero early. E.g.
     * offset 2 with bytes A B 3 x y z: count goes -1, -2, then 3 at the length byte, then 2, 1, 0
     * after z, returning a 6-byte frame.
     */
    private boolean readVariableLength(byte[] buf, int offset, int timeout) {

        try {
            long now = SystemClock.elapsedRealtime();
            int index = -1;
            int count = 0;
            while (true) {
                int available = is.available();
                if (available > 0) {

                    while (true) {
                        int r = is.read();
                        if (r == -1) {
                            break;
                        }
                        // A frame longer than buf closes the connection instead of writing past
                        // the array.
                        if (index + 1 >= buf.length) {
                            Logger.error(TAG, "readVariableLengthBytes length exceeds buffer");
                            Logger.dump("readVariableLengthBytes", "read", buf);
                            closeConnection();
                            return false;
                        }
                        buf[++index] = (byte) r;
                        count--;
                        // offset 处的字节为其后还需读取的字节数
                        if (index == offset) {
                            // Read as unsigned, so the frame can carry up to 255 bytes after the
                            // length byte; a length byte of 0 ends the read right there.
                            count = buf[index] & 0xFF;
                        }
                        if (count == 0) {
                            Logger.dump("readVariableLengthBytes", "read", buf);
                            return true;
                        }

                    }
                    now = SystemClock.elapsedRealtime();
                }
                if (SystemClock.elapsedRealtime() - now > timeout) {
                    Logger.error(TAG, "readVariableLengthBytes timeout");
                    Logger.dump("readVariableLengthBytes", "read", buf);
                    return false;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            Logger.error(TAG, "read exception " + e.getMessage());
            closeConnection();
            return false;
        }
    }

    @Override
    public boolean readBuffer(byte[] buf, int offset, int length, int timeout) {
        if (!isConnected()) {
            return false;
        }
        if (ipSocket == null) {
            Logger.error(TAG, "ipSocket is null");
            return false;
        }
        if (is == null) {
            Logger.error(TAG, "is is null");
            return false;
        }
        // Both reading paths get a timeout between 200 ms and 50 seconds.
        if (timeout < 200) timeout = 200;
        if (timeout > 50000) timeout = 50000;
        // Length is ignored in the variable-length case. E.g. an offset of -1 puts the length byte
        // at index 0, and -3 puts it at index 2.
        if (offset >= 0) {
            return readFixedLength(buf, offset, length, timeout);
        }
        // 负的 offset 表示变长读取，~offset 为长度字节的位置
        return readVariableLength(buf, ~offset, timeout);
    }


    public final String getLocalIp() {

        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        }
        // The int from getIpAddress holds the first octet in its lowest byte, which is the order
        // intToIp expects.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //获取32位整型IP地址
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * Reads octets from the low byte up: 0x2501A8C0 gives 192.168.1.37. A zero address, as when no
     * Wi-Fi address is assigned, gives an empty string.
     */
    public final String intToIp(int ipInt) {
        if(ipInt!=0) {
            StringBuilder sb = new StringBuilder();
            sb.append(ipInt & 0xFF).append(".");
            sb.append((ipInt >> 8) & 0xFF).append(".");
            sb.append((ipInt >> 16) & 0xFF).append(".");
            sb.append((ipInt >> 24) & 0xFF);
            return sb.toString();
        }else{
            return "" ;
        }
    }

    public final boolean checkIpSocketConnected() {
        // Set first so that only closeConnection on failure clears it.
        connected = true;
        if (ipSocket != null) {

            try {
                // A 300 ms timeout with no data counts as alive; -1 means the peer has already
                // closed. A byte the peer has already sent is consumed here.
                ipSocket.setSoTimeout(300);
                byte[] buf = new byte[1];
                int vaule = ipSocket.getInputStream().read(buf);
                Logger.error(TAG, "ipSocketConnected  value = " + vaule);
                if (vaule == -1) {
                    Logger.debug(TAG, "ipSocketConnected  连接失败");
                    closeConnection();
                }
            } catch (SocketTimeoutException e) {
                Logger.debug(TAG, "ipSocketConnected  连接成功" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                closeConnection();
                Logger.error(TAG, "ipSocketConnected  连接失败 Exception" + e.getMessage());
            }

        } else {
            connected = false;
        }
        return connected;
    }

    public final void startUdpListener() {

        if (udpSocket == null) {
            return;
        }
        // Set here as well so that a broadcast scan also marks scanning as active.
        scanning = true;


        new Thread(new Runnable() {
            @Override
            public void run() {
                //  创建接收消息缓存对象
                byte[] inbuf = new byte[1024];
                //  创建接收消息DatagramPacket 对象
                DatagramPacket responseUdp = new DatagramPacket(inbuf, inbuf.length);
                try {
                    while (true) {
                        // 将指令发出去后准备收数据，收到数据后会取消阻塞
                        // 此时如果close会导致正在接收的数据被取消，从而抛出receive exception
                        udpSocket.receive(responseUdp);
                        int length = responseUdp.getLength();
                        // Decoded with the platform default charset, while the query is encoded as
                        // GBK.
                        String response = new String(inbuf, 0, length);

                        // Text after the last semicolon is dropped. A reply with no semicolon
                        // leaves an empty string, which splits into one item and is ignored.
                        String valid = response.substring(0, response.lastIndexOf(";") + 1);
                        String[] items = valid.split(";");

                        if (items.length >= 5) {
                            String mfg = items[0];
                            String model = items[1];
                            String excludeHead = items[2].toUpperCase();
                            String ip = items[3];
                            int port;
                            try {
                                port = Integer.parseInt(items[4]);
                            } catch (NumberFormatException nfe) {
                                // A reply with a non-numeric port is skipped and receiving goes
                                // on.
                                continue;
                            }
                            if (listener != null) {
                                listener.onReceive(mfg, model, excludeHead, ip, port);
                            }
                        }
                    }
                } catch (IOException e) {
                    // A non-null field means the receive failed on its own, so this thread closes
                    // the socket and logs the error.
                    if (udpSocket != null) {
                        udpSocket.close();
                        udpSocket = null;
                        Logger.error(TAG, "startScan  responseUdp" + e.getMessage());
                    } else {
                        // 如果udpSocket为空，则可能是手动关闭了Socket。此时不需要在抛出异常
                        // broadcastScan reports the end of the scan itself.
                    }
                    scanning = false;
                }
            }
        }).start();
    }

    /**
     * Binds port 7300 briefly and releases it; false if this object already holds the UDP socket
     * or another socket has the port.
     */
    public boolean checkUdpPortFree() {

        if (udpSocket != null) {
            Logger.debug(TAG, "isOccupied   udpSocket is not null");
            return false;
        }
        try {
            udpSocket = new DatagramSocket(7300);
            udpSocket.close();
            udpSocket = null;
        } catch (SocketException e) {
            e.printStackTrace();
            Logger.error(TAG, "isOccupied  Exception" + e.getMessage());
            return false;
        }

        return true;
    }

    public boolean isWifiConnected() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // Answers from the system's Wi-Fi network info, independently of the printer socket.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();

    }

    public boolean openConnection(String ip, int port, int timeout) {
        if(timeout < 200) {
            timeout = 200;
        }
        if (timeout > 50000) {
            timeout = 50000;
        }
        try {
            Logger.debug(TAG, "openConnection   ip = "+ip+"  port = "+port);
            // The old socket is closed before a new one is made; its streams are left for
            // closeConnection to clear.
            if(ipSocket!=null){
                ipSocket.close();
            }
            this.ip = ip;
            this.port = port;
            ipSocket = new Socket();
            SocketAddress remoteAddr = new InetSocketAddress(ip,port);
            ipSocket.connect(remoteAddr, timeout);
            // The requested size is a hint the system may adjust, so the actual size is logged.
            ipSocket.setSendBufferSize(80*1024);
            Logger.error(TAG, "openConnection  size =  "+ipSocket.getSendBufferSize());
            if(checkIpSocketConnected()){
                // The 5-second read timeout bounds each blocking read() used by readBuffer;
                // TCP_NODELAY sends small command writes without waiting to batch them.
                ipSocket.setSoTimeout(5000);
                ipSocket.setTcpNoDelay(true);
                is = ipSocket.getInputStream();
                // The streams are only set once the check passes; on any failure closeConnection
                // leaves them null.
                os = ipSocket.getOutputStream();
                Logger.debug(TAG, "openConnection ipSocketConnected()= true");
                return true;
            }
            closeConnection();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error(TAG, "openConnection exception: " + e.getMessage());
            closeConnection();
        }
        return false;
    }

}
