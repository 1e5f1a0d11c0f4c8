package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

/**
 * Sensor readings of the paper optocouplers: reference and operating volumes with paper (P) and
 * without paper (NP).
 */
public class JXOptocouplerInfo implements JXParser {
    public int volume_P_Ref1;
    public int volume_P_Ref2;
    public int volume_P_Op1;
    public int volume_NP_Ref1;
    public int volume_NP_Ref2;
    public int volume_NP_Op1;

    /** Byte 3 is the data length; the six volumes follow from byte 4, one byte each. */
    @Override
    public boolean parse(byte[] value) {
        if (value == null || value.length < 10 || (value[3] & 0xff) < 6) {
            JXLog.e("JXOptocouplerInfo", "bad param");
            return false;
        }
        volume_P_Ref1 = value[4] & 0xff;
        volume_P_Ref2 = value[5] & 0xff;
        volume_P_Op1 = value[6] & 0xff;
        volume_NP_Ref1 = value[7] & 0xff;
        volume_NP_Ref2 = value[8] & 0xff;
        volume_NP_Op1 = value[9] & 0xff;
        return true;
    }
}
