package com.brirorex.printer.jxsdk;

import com.brirorex.printer.jxapi.JXInterfaceAPI;

/**
 * Base of the command sets: holds the link and does one request/reply exchange.
 */
abstract class JXCommand {
    protected final String TAG = getClass().getSimpleName();
    protected JXInterfaceAPI mAPI;

    JXCommand(JXInterfaceAPI api) {
        mAPI = api;
    }

    boolean _write_read_data(byte[] writeData, byte[] readData) {
        return _write_read_data(writeData, readData, true);
    }

    /**
     * Flushes stale input, writes the request and reads readData.length reply bytes. On failure
     * and with reopen set, the link is reopened once and the exchange repeated.
     */
    boolean _write_read_data(byte[] writeData, byte[] readData, boolean reopen) {
        mAPI.flushReadBuffer();
        if (mAPI.writeBuffer(writeData, 0, writeData.length)
                && mAPI.readBuffer(readData, 0, readData.length, 5000)) {
            return true;
        }
        JXLog.e(TAG, "write/read failed");
        if (reopen && mAPI.reopenConnection(200)) {
            mAPI.flushReadBuffer();
            return mAPI.writeBuffer(writeData, 0, writeData.length)
                    && mAPI.readBuffer(readData, 0, readData.length, 5000);
        }
        return false;
    }
}
