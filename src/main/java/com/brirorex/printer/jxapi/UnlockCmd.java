/*
 * Runs an unlock handshake when a connection opens: pid 1 gets a request built from a random
 * number and passes only on a matching three-byte reply, while any other pid passes untouched.
 */
package com.brirorex.printer.jxapi;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.Random;

class UnlockCmd {
    public static boolean unlockIfNecessary(JXInterfaceAPI api, int pid) {
        if (pid == 1) {
            if (!unlock_x301(api)) {
                JXLog.e("openConnection","unlock x301 failed, close connection");
                return false;
            }
            JXLog.e("openConnection","unlock x301 succeed");
        }
        return true;
    }

    private static boolean unlock_x301(JXInterfaceAPI api) {
        byte[] read = new byte[3];
        Random rand = new Random();
        // For value 300 the quotients are 42, 15, 2, 1 and 1; below 500 the last two never exceed
        // 1, so one byte each suffices.
        int value = rand.nextInt(500);
        int md7 = value/7;
        int md19 = value/19;
        int md101 = value/101;
        int md257 = value/257;
        int md263 = value/263;
        // unlock request built from a random value and its quotients
        byte[] write = new byte[]{0x10, 0x0a,
                (byte)(value&0xff), (byte)((value>>8)&0xff),
                (byte)(md7&0xff), (byte)((md7>>8)&0xff),
                (byte)(md19&0xff), (byte)((md19>>8)&0xff),
                (byte)(md101&0xff), (byte)((md101>>8)&0xff),
                (byte)(md257&0xff), (byte)(md263&0xff)};

        boolean ret = _write_read_data(api, write, read);
        // Only the first and third reply bytes are checked; the middle byte may hold anything.
        if(!ret || (read[0] != 0x10) || (read[2] != 0x00)){
            ret = false;
        }else{
            ret = true;
        }
        return ret;
    }

    protected static boolean _write_read_data(JXInterfaceAPI api, byte[] write_data, byte[] read_data){
        // Flushing first stops stale bytes from being read as this reply; 5000 is the read timeout
        // argument.
        api.flushReadBuffer();
        if(!api.writeBuffer(write_data,0,write_data.length)){
            return false;
        }
        if(!api.readBuffer(read_data,0,read_data.length,5000)){
            return false;
        }
        return true;
    }

}
