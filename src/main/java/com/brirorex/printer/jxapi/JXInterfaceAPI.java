/*
 * Transport contract for printer links: connection lifecycle, unlock type, raw writes, flushing,
 * and two read forms whose defaults log an error and return false unless an implementation
 * overrides them.
 */
package com.brirorex.printer.jxapi;

import com.brirorex.printer.jxsdk.JXLog;

public interface JXInterfaceAPI {
    int UNLOCK_TYPE_NONE = 0;
    int UNLOCK_TYPE_X301 = 1;

    void setUnlockType(int type);

    boolean closeConnection();

    boolean isConnected();

    boolean writeBuffer(byte[] buffer,int start, int count);

    boolean reopenConnection(int time);

    boolean flushReadBuffer();

    default boolean readBuffer(byte[] cmd, byte[] data, long[] timestamp, int time){
        JXLog.e("JXInterfaceAPI", "readBuffer no implementation");
        return false;
    }

    default boolean readBuffer(byte[] buffer,int start, int count, int time){
        JXLog.e("JXInterfaceAPI", "readBuffer no implementation");
        return false;
    }

}
