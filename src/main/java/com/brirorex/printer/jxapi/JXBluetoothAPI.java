/*
 * Wraps the Android Bluetooth adapter in one process-wide instance that turns Bluetooth on and
 * off, scans for and bonds devices, and holds a single RFCOMM link to a printer. openConnection
 * builds a socket through createSocket and connectRfcommSocket, keeps its streams in fields, marks
 * the state connected and then runs the unlock step. writeBuffer, flushReadBuffer and both
 * readBuffer forms share those streams and return false unless the state is connected. I/O
 * failures in writeBuffer and the readBuffer paths call closeConnection, so callers come back
 * through openConnection or reopenConnection. Reads poll available() with short sleeps instead of
 * blocking, bounded by clamped timeouts.
 */
package com.brirorex.printer.jxapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.brirorex.printer.jxsdk.JXLog;
import com.brirorex.printer.utils.SystemUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * Provide interface to operate bluetooth on android.
 */
public class JXBluetoothAPI implements JXInterfaceAPI {

    private static final String TAG = JXBluetoothAPI.class.getSimpleName();
    /**
     * Fixed service UUID used for every RFCOMM socket this class creates, in both the secure and
     * the insecure variant.
     */
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Same value as BluetoothAdapter.STATE_OFF; getBTState returns it when the device has no
     * adapter.
     */
    public static final int STATE_OFF = 10;
    /**
     * Connection states kept in connectState, separate from the adapter state codes; only
     * STATE_CONNECTED makes isConnected true.
     */
    public static final int STATE_NONE = 200;
    public static final int STATE_CONNECTED = 203;
    /**
     * Bounds for the timeout in readBuffer(buffer, start, count, timeout); the command/data
     * readBuffer uses MIN_TIMEOUT but caps at 20000 ms instead.
     */
    public static final int MIN_TIMEOUT = 200;
    public static final int MAX_TIMEOUT = 50000;

    /**
     * Volatile so that the double-checked locking in getDefault hands other threads a fully built
     * instance.
     */
    private static volatile JXBluetoothAPI mDefault = null;
    private BluetoothAdapter btAdapter;
    private BluetoothDevice btDevice;
    /**
     * Socket and streams belong to the current link from openConnection onward and are closed
     * together in closeConnection.
     */
    private BluetoothSocket btSocket;
    private InputStream is = null;
    private OutputStream os = null;
    private Context context;
    /**
     * Decided once in the constructor from whether a default adapter exists, and never rechecked.
     */
    private boolean btSupport;

    private int connectState;
    /**
     * Read by openConnection on every connect, so a type set through setUnlockType takes effect on
     * the next connection.
     */
    private int mUnlockType = UNLOCK_TYPE_NONE;
    /**
     * Address of the current link; reopenConnection reconnects to it and closeConnection clears
     * it.
     */
    private String mConnectedAddress;

    JXBluetoothAPI(Context context) {
        // Keeps the application context, so the singleton holds no reference to a caller's
        // Activity; setDiscoverable starts its intent from this context.
        this.context = context.getApplicationContext();
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == btAdapter) {
            btSupport = false;
        } else {
            btSupport = true;
        }
        setConnectState(STATE_NONE);//默认是未连接的
    }

    /**
     * Only the context of the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static JXBluetoothAPI getDefault(Context context) {
        if (mDefault == null) {
            synchronized (JXBluetoothAPI.class) {
                if (mDefault == null) {
                    mDefault = new JXBluetoothAPI(context);
                }
            }
        }
        return mDefault;
    }

    public boolean isBTSupport() {
        return btSupport;
    }

    public String getAddress() {
        String addr = null;
        if (null != btAdapter) {
            addr = btAdapter.getAddress();
        }
        return addr;
    }

    public String getName() {
        String name = null;
        if (null != btAdapter) {
            name = btAdapter.getName();
        }

        return name;
    }

    /**
     * @return the adapter state, or {@link #STATE_OFF} without an adapter
     * @see BluetoothAdapter#getState()
     */
    public int getBTState() {
        if (null != btAdapter) {
            return btAdapter.getState();
        }
        return STATE_OFF;
    }

    public boolean isBTEnabled() {
        boolean enabled = false;
        if (null != btAdapter) {
            enabled = btAdapter.isEnabled();
        }

        return enabled;
    }

    private void setConnectState(int state) {
        connectState = state;
    }

    public int getConnectState() {
        return connectState;
    }

    @Override
    public void setUnlockType(int type) {
        this.mUnlockType = type;
    }

    @Override
    public boolean isConnected() {
        // Reports the state recorded by openConnection and closeConnection; the socket itself is
        // not queried.
        return connectState == STATE_CONNECTED;
    }

    /**
     * 尝试打开蓝牙，打开蓝牙前先调用{@link #isBTSupport()}
     * 判断是否支持蓝牙
     * @return 尝试打开蓝牙，true为可以打开蓝牙；false为不可打开
     */
    public boolean openBluetooth() {
        try {
            if (null == btAdapter) {
                return false;
            }

            // An adapter that is already on gives false, so false alone does not mean Bluetooth is
            // off; true means enable() was requested, and the adapter turns on asynchronously, so
            // check isBTEnabled or getBTState afterwards.
            if (!btAdapter.isEnabled()) {
                btAdapter.enable();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JXLog.e(TAG, "open bluetooth exception: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 尝试关闭蓝牙，关闭蓝牙前先调用{@link #isBTSupport()}
     * 判断是否支持蓝牙
     * @return true 关闭成功
     */
    public boolean closeBluetooth() {
        // Starts true, so a missing adapter or one that is already off counts as success; only an
        // exception from disable() gives false.
        boolean opRes = true;
        try {
            if (null != btAdapter && btAdapter.isEnabled()) {
                btAdapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            opRes = false;
            JXLog.e(TAG, "close bluetooth exception: " + e.getMessage());
        }
        return opRes;
    }

    /**
     * 调用系统Intent 启动设置蓝牙可被搜索
     * @param time 可被搜索的时间
     * @return true if the request was started
     */
    public boolean setDiscoverable(int time) {
        // The duration is in seconds; values outside 1 to 300 are refused before any intent is
        // sent, for example 0 or 600 return false.
        if (time <= 0 || time > 300) {
            JXLog.e(TAG, "setDiscoverable error time:" + time);
            return false;
        }
        if (null != btAdapter) {
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, time);
            // The stored context is the application context, not an Activity, and starting an
            // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
            discoverableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(discoverableIntent);
            return true;
        }

        return false;
    }

    /**
     * 搜索其它蓝牙设备
     * @return true 搜索蓝牙设备开始
     */
    public boolean startDiscovery() {
        boolean opRes = false;
        if (null != btAdapter) {
            // Discovery is only attempted while the adapter is fully on; a scan already running is
            // cancelled first so that a fresh one starts.
            if (btAdapter.getState() == BluetoothAdapter.STATE_ON) {
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }

                opRes = btAdapter.startDiscovery();
            }
        }

        return opRes;
    }

    /**
     *	判断蓝牙是否正在搜索中
     * @return true 正在搜索
     */
    public boolean isDiscovering() {
        return null != btAdapter && btAdapter.isDiscovering();
    }

    /**
     *	取消搜索蓝牙设备
     * @return true 取消搜索蓝牙设备成功
     */
    public boolean cancelDiscovery() {
        // False covers both the case where no scan is running and the case where cancelDiscovery
        // reports failure.
        if (null != btAdapter && btAdapter.isDiscovering())
            return btAdapter.cancelDiscovery();
        else {
            return false;
        }
    }

    /**
     * @return 已配对的蓝牙设备
     */
    public Set<BluetoothDevice> getBondedDevices() {
        // Gives null rather than an empty set when there is no adapter, so callers must check for
        // null.
        if (null != btAdapter) {
            return btAdapter.getBondedDevices();
        } else {
            return null;
        }
    }

    /**
     * 执行配对
     * @return true 执行配对成功
     */
    public boolean createBTBond(BluetoothDevice dev) {
        try {
            // Looks up createBond by reflection; true only means the invocation did not throw, and
            // the boolean that createBond returns is not read.
            Method ccBond = BluetoothDevice.class.getMethod("createBond");
            if (ccBond != null) {
                ccBond.invoke(dev);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JXLog.e(TAG, "create bt bond exception " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 解除配对
     * @return true 解除配对成功
     */
    public boolean removeBTBond(BluetoothDevice btDev) {
        try {
            // Same reflective pattern for removeBond; any lookup or invocation exception,
            // including one from a null device, gives false.
            Method removeBondMethod = btDev.getClass().getMethod("removeBond");
            removeBondMethod.invoke(btDev);
        } catch (Exception e) {
            e.printStackTrace();
            JXLog.e(TAG, "remove bt bond exception " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 尝试连接你指定Mac的蓝牙设备,连接之前请先尝试搜索{@link #startDiscovery()}
     * 或者已配对{@link #getBondedDevices()}的可用的蓝牙设备
     * @param addr 蓝牙Mac 地址
     * @return 是否连接成功
     */
    public boolean openConnection(String addr) {
        JXLog.d(TAG, "openConnection");
        if (btAdapter == null) {
            JXLog.e(TAG, "btAdapter is null");
            return false;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(addr)) {
            JXLog.e(TAG, "bad mac address");
            return false;
        }

        /**
         * 在打开蓝牙设备前先查询一下，当前是否已打开蓝牙设备
         * 如果是则先关闭，防止一个程序同时打开多个蓝牙连接。
         */
        if (isConnected()) {
            // At most one link is held: an existing connection is closed, which resets state and
            // address, before the new device is connected.
            closeConnection();
        }

        //get bluetooth device
        btDevice = btAdapter.getRemoteDevice(addr);

        try {
            //open rfcomm socket
            if (connectRfcommSocket(btDevice)) {
                is = btSocket.getInputStream();
                os = btSocket.getOutputStream();

                // State and address are set before the unlock step, which receives this instance,
                // because this class's writeBuffer and readBuffer refuse to run until the state is
                // connected.
                setConnectState(STATE_CONNECTED);
                mConnectedAddress = addr;

                Thread.sleep(100);
                // If unlocking reports failure, the new link is closed again and false is
                // returned.
                if (!UnlockCmd.unlockIfNecessary(this, mUnlockType)) {
                    closeConnection();
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions from getting the streams, from the 100 ms pause or from the unlock step
            // are logged here, and the method returns false.
            JXLog.e(TAG, "open device exception: " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    // create an insecure rfcomm socket, reflection method equivalent to:
    // mmSocket =
    // mmDevice.createInsecureRfcommSocketToServiceRecord(uuid);
    private BluetoothSocket createSocket(BluetoothDevice btDev) {
        // Returns null when no socket could be made; connectRfcommSocket then logs that and
        // reports a failed connect.
        BluetoothSocket socket = null;
        Method createMethod = null;
        // Each exception on either path is printed and leaves socket null, so a null result stands
        // for every kind of creation failure.
        if (Build.VERSION.SDK_INT < 10 || SystemUtils.isMediatekPlatform()) {
            // secure rfcomm socket below API 10 and on MTK platforms
            try {
                socket = btDev.createRfcommSocketToServiceRecord(uuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                createMethod = BluetoothDevice.class.getMethod("createInsecureRfcommSocketToServiceRecord",
                                new Class[]{UUID.class});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (createMethod != null) {
                try {
                    socket = (BluetoothSocket) createMethod.invoke(btDev, uuid);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return socket;
    }

    private boolean connectRfcommSocket(BluetoothDevice btDev) {
        boolean res;

        // Two retries allow at most three connect() calls, and they are spent only on an
        // IOException whose message is exactly "Service discovery failed".
        int maxConnectRetry = 2;

        btSocket = createSocket(btDev);

        // MTK platform waits some time before connecting
        if (SystemUtils.isMediatekPlatform()) {
            try {
                JXLog.i(TAG, "it is MTK platform");
                // This 3 s pause is added to every openConnection on such platforms, and so to
                // each attempt inside reopenConnection.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //excute connect operation
        do {
            res = false;
            try {
                if (btSocket != null) {
                    Log.i(TAG, "socket connect");
                    btSocket.connect();
                    res = true;
                } else {
                    Log.e(TAG, "socket is null");
                }
            } catch (IOException e) {
                if (e.getMessage() != null && e.getMessage().equals("Service discovery failed")) {
                    JXLog.e(TAG, "no service found");

                    // continue jumps back to connect() on the same socket after 300 ms; every
                    // other path reaches the break below. Example: two discovery failures and then
                    // a success give three calls and res true.
                    if (maxConnectRetry > 0) {
                        JXLog.i(TAG, "retry");
                        maxConnectRetry--;
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                        continue;
                    }
                    JXLog.e(TAG, "max retry count reached");
                } else {
                    JXLog.e(TAG, "connect failed");
                    if (e.getMessage() != null) {
                        JXLog.e(TAG, "error is " + e.getMessage());
                    }
                }
            }
            break;
        } while (true);

        JXLog.i(TAG, "connectRfcommSocket result =" + res);
        // A socket that never connected is closed and cleared, so no half-open socket stays in the
        // field.
        if (!res && btSocket != null) {
            closeStream(btSocket);
            btSocket = null;
        }
        return res;
    }

    /**
     * Treats null as already closed and returns false only when close() throws IOException.
     */
    private boolean closeStream(Closeable c) {
        if (c == null) {
            return true;
        }
        try {
            c.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            JXLog.e(TAG, "close device exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * 关闭已连接的蓝牙打印设备
     * @return true 尝试关闭已连接的蓝牙设备成功
     */
    @Override
    public boolean closeConnection() {
        boolean opRes = true;
        JXLog.d(TAG, "closeConnection");

        if (null != btDevice) {
            btDevice = null;
        }

        // Each close is tried even if an earlier one throws. State and address are reset either
        // way, and false is returned if any close failed.
        opRes &= closeStream(is);
        opRes &= closeStream(os);
        opRes &= closeStream(btSocket);
        setConnectState(STATE_NONE);
        mConnectedAddress = null;

        return opRes;
    }

    /**
     * reopen device
     * @param timeout 等待蓝牙重连成功时间，单位毫秒ms
     * @return true success
     */
    @Override
    public boolean reopenConnection(int timeout) {
        JXLog.d(TAG, "reopenConnection");

        boolean opRes = false;
        // closeConnection clears the field, so keep the address
        String addr = mConnectedAddress;
        if (isConnected() && addr != null) {
            try {
                // close device
                closeConnection();
                Thread.sleep(20);

                // opendevice
                long curTime = SystemClock.elapsedRealtime();
                // openConnection is retried every 20 ms until it succeeds; elapsed time is checked
                // only after a failed attempt, so at least one attempt always runs, and a single
                // slow attempt can run past the timeout, which is not clamped.
                while (!openConnection(addr)) {
                    // timeout
                    if (SystemClock.elapsedRealtime() - curTime > timeout) {
                        JXLog.f(TAG, "reopenConnection timeout and failed!");
                        return opRes;
                    }

                    Thread.sleep(20);
                }

                opRes = true;
                JXLog.i(TAG, "reopenConnection succeed!");
            } catch (Exception e) {
                JXLog.e(TAG, "reopenConnection exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Reached when nothing is connected or no address is stored; the first connection has
            // to be made with openConnection.
            JXLog.e(TAG, "reopenConnection failed, please invoke method openConnection(address) ");
        }

        return opRes;
    }

    @Override
    public boolean flushReadBuffer() {
        byte[] mBuffer = new byte[64];
        int rSize;

        if (!isConnected()) {
            return false;
        }

        if (null == is) {
            JXLog.e(TAG, " is is null when flushReadBuffer");
            return false;
        }

        // Drains what is already buffered and discards it, at most 64 bytes per pass with 10 ms
        // between passes, stopping at the first pass where available() reports 0. Example: 150
        // waiting bytes with no new arrivals are read as 64, 64 and 22.
        do {
            try {
                rSize = is.available();
                if (rSize == 0) {
                    break;
                } else if (rSize > 0) {
                    if (rSize > 64) {
                        rSize = 64;
                    }

                    is.read(mBuffer, 0, rSize);
                    JXLog.d_bytes(TAG, "flush Reader ", mBuffer);
                }
            } catch (IOException e) {
                // An IOException here returns false without closing the connection, unlike the
                // write and read paths.
                e.printStackTrace();
                JXLog.e(TAG, "io exception when flushReadBuffer");
                return false;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (true);

        return true;
    }

    /**
     * 发送命令给蓝牙打印设备
     * @param data the bytes data send to device
     * @param start data start index
     * @param count 发送数据长度
     * @return true success
     */
    @Override
    public boolean writeBuffer(byte[] data, int start, int count) {
        // Logs the whole array, not only the slice from start for count bytes.
        JXLog.d_bytes(TAG, "write buffer", data);

        if (!isConnected()) {
            return false;
        }

        if (null == btSocket) {
            JXLog.e(TAG, "btSocket is null");
            return false;
        }

        if (os == null) {
            JXLog.e(TAG, "os is null");
            return false;
        }

        try {
            // Out-of-range start or count makes OutputStream.write throw an unchecked exception,
            // which reaches the caller because only IOException is caught.
            os.write(data, start, count);
        } catch (IOException e) {
            JXLog.e(TAG, "io exception when write outStream");
            // A write failure drops the whole link, so isConnected turns false and later calls
            // need openConnection or reopenConnection.
            closeConnection();
            return false;
        }

        return true;
    }

    /**
     * 与蓝牙打印设备同步
     * @param readCmd 先读入的数据
     * @param readData 随后读入的数据
     * @param timestamps 读取时间戳：timestamps[0] 为 readCmd 最后一个字节的时间，
     *                   timestamps[1] 为 readData 最后一个字节的时间
     * @param timeout 等待数据超时时间,单位毫秒ms
     * @return true success
     */
    @Override
    public boolean readBuffer(byte[] readCmd, byte[] readData, long[] timestamps, int timeout) {
        JXLog.d_bytes(TAG, "read buffer1", readCmd);
        JXLog.d_bytes(TAG, "read buffer2", readData);

        if (!isConnected()) {
            return false;
        }

        if (null == btSocket) {
            JXLog.e(TAG, "btSocket is null");
            return false;
        }

        if (null == is) {
            JXLog.e(TAG, "is is null");
            return false;
        }
        
        // The timeout is clamped to 200..20000 ms and, unlike in the fixed-length reader, it is
        // counted from the start of the call and not reset when bytes arrive.
        if (timeout < MIN_TIMEOUT) {
            timeout = MIN_TIMEOUT;
        }

        try {
            if (timeout > 20000) { //20s
                timeout = 20000;
            }

            long curTime = SystemClock.elapsedRealtime();
            int index = 0, length, read;
            boolean readCmdFlag = true;
            // Both arrays are filled as one stream of length bytes, readCmd first, and timestamps
            // needs at least two slots. Example: readCmd of 2 and readData of 3 give length 5;
            // index 1 stamps timestamps[0], index 2 goes to readData[0], and index 4 stamps
            // timestamps[1].
            length = readCmd.length + readData.length;
            while (true) {
                // has new data
                if (is.available() > 0) {
                    // Once data shows up, is.read() is called only while available() reports
                    // bytes, until both arrays are full.
                    while (index < length && is.available() > 0 && (read = is.read()) != -1) {
                        if (0 == index) { // start index
                            readCmdFlag = true;
                        }
                        if (index == readCmd.length - 1) {
                            timestamps[0] = SystemClock.elapsedRealtime();
                        }
                        if (index == readCmd.length) { // begin readData
                            readCmdFlag = false;
                        }
                        if (index == length - 1) { // last receive
                            timestamps[1] = SystemClock.elapsedRealtime();
                        }

                        if (readCmdFlag) {
                            readCmd[index] = (byte) read;
                        } else {
                            readData[index - readCmd.length] = (byte) read;
                        }

                        index++;
                    }
                }

                // read over
                if (index == length) {
                    break;
                }

                // timeout
                if (SystemClock.elapsedRealtime() - curTime > timeout) {
                    JXLog.e(TAG, "read timeout and read index is " + index);

                    return false;
                }

                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception here, including an interrupted sleep, closes the connection before
            // returning false.
            JXLog.e(TAG, "read exception " + e.getMessage());
            closeConnection();
            return false;
        }

        return true;
    }

    /**
     * 尝试从蓝牙打印设备读取响应内容
     * @param buffer 接收数据的缓冲区
     * @param start 如果start>=0那么读取count个长度, 否则buffer[~start]为其后的数据长度
     * @param count 读取的长度
     * @param timeout 等待数据超时时间,单位毫秒ms
     * @return true success
     */
    @Override
    public boolean readBuffer(byte[] buffer, int start, int count, int timeout) {
        if (!isConnected()) {
            return false;
        }

        if (null == btSocket) {
            JXLog.e(TAG, "btSocket is null");
            return false;
        }

        if (null == is) {
            JXLog.e(TAG, "is is null");
            return false;
        }

        if (timeout < MIN_TIMEOUT) {
            timeout = MIN_TIMEOUT;
        }

        if (timeout > MAX_TIMEOUT) {
            timeout = MAX_TIMEOUT;
        }

        // start index
        if (start >= 0) {
            return readFixLengthBytes(buffer, start, count, timeout);
        } else {
            return readVariableLengthBytes(buffer, ~start, timeout);
        }
    }

    /**
     * Fills buffer from start for count bytes in passes, each reading no more than available()
     * reported, and restarts the timeout clock whenever a pass gets data, so the timeout limits
     * silence between bytes rather than the whole read. Example: count 10 with 4 bytes available
     * reads 4, leaves length 6 and waits for the rest.
     */
    private boolean readFixLengthBytes(byte[] buffer, int start, int count, int timeout) {
        try {
            long curTime = SystemClock.elapsedRealtime();
            int index = start, data, read;
            int length = count;
            int len;
            while (true) {
                // has new data
                len = is.available();
                if (len > 0) {
                    read = 0;
                    // Leaves this inner loop at the requested end or after the counted available
                    // bytes, so read() is not called once the reported bytes are used up.
                    while ((data = is.read()) != -1) {
                        buffer[index] = (byte) data;
                        read++;
                        index++;

                        if (index >= count + start) {
                            JXLog.d("readFixLengthBytes", "index = " + index + "_length = " + count + " break this read while");
                            break;
                        }

                        if (read >= len) {
                            JXLog.d("readFixLengthBytes", "available = " + len + "_read = " + read + " break this read while");
                            break;
                        }
                    }

                    length -= read;
                    // reset current time
                    curTime = SystemClock.elapsedRealtime();
                }

                // read over
                if (length <= 0) {
                    break;
                }

                // timeout
                if (SystemClock.elapsedRealtime() - curTime > timeout) {
                    JXLog.e(TAG, "readFixLengthBytes timeout");
                    JXLog.d_bytes("readFixLengthBytes", "read timeout", buffer);
                    return false;
                }

                Thread.sleep(20);
            }

            JXLog.d_bytes("readFixLengthBytes", "read", buffer);
        } catch (Exception e) {
            JXLog.e(TAG, "read exception " + e.getMessage());
            closeConnection();
            return false;
        }

        return true;
    }

    /**
     * Reads from buffer[0]; the byte at buffer[index] says how many more bytes follow, and the
     * method returns true as soon as that many have arrived.
     */
    private boolean readVariableLengthBytes(byte[] buffer, int index, int timeout) {
        try {
            long curTime = SystemClock.elapsedRealtime();
            int start, read = 0;
            int length = index + 1; //bytes up to and including the length byte
            while (true) {
                // has new data
                if (is.available() > 0) {
                    while (is.available() > 0 && (start = is.read()) != -1) {
                        // Guards the write below; a stream longer than the buffer closes the
                        // connection.
                        if (read >= buffer.length) {
                            JXLog.e(TAG, "readVariableLengthBytes buffer too small");
                            closeConnection();
                            return false;
                        }
                        buffer[read] = (byte) start;
                        length--;

                        // buffer[index] 表示其后的数据长度
                        if (read == index) {
                            // Example: index 2 with incoming bytes a, b, 3, x, y, z: length goes
                            // 2, 1, 0 over the first three bytes, is then set to 3, and reaches 0
                            // on z, returning true with buffer[0..5] filled. A length byte of 0
                            // ends the read at that byte. The byte is signed, so values 128 to 255
                            // come out negative and are rejected, as is a count that would run
                            // past the end of the buffer.
                            length = buffer[read];
                            if (length < 0 || length > buffer.length - 1 - index) {
                                JXLog.e(TAG, "readVariableLengthBytes bad length " + length);
                                closeConnection();
                                return false;
                            }
                        }

                        // read over
                        if (length == 0) {
                            JXLog.d_bytes("readVariableLengthBytes", "read", buffer);
                            return true;
                        }

                        read++;
                    }

                    // The clock restarts after each burst, so the timeout, clamped to 200..50000
                    // ms by readBuffer, limits silence and not total time.
                    curTime = SystemClock.elapsedRealtime();
                }

                // timeout
                if (SystemClock.elapsedRealtime() - curTime > timeout) {
                    JXLog.e(TAG, "readVariableLengthBytes timeout");
                    JXLog.d_bytes("readVariableLengthBytes", "read", buffer);
                    return false;
                }
                
                Thread.sleep(20);
            }
        } catch (Exception e) {
            JXLog.e(TAG, "read exception " + e.getMessage());
            closeConnection();
            return false;
        }
    }
    
    /**
     * Requires an adapter, so check isBTSupport() first; BluetoothAdapter.getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    public BluetoothDevice getRemoteDevice(String addr) {
        return btAdapter.getRemoteDevice(addr);
    }
}
