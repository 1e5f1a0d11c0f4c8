/*
 * Decodes the head-temperature and battery-voltage reply into two ints.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

public class JXHeadAndBatteryInfo implements JXParser {
    /** °C */
    public int headTemperature;
    /** mV */
    public int batteryVoltage;

    /** Six bytes: temperature and voltage as 16-bit little-endian values. */
    @Override
    public boolean parse(byte[] value) {
        // Exactly six bytes, no more and no fewer; bytes 4 and 5 are not read.
        if (value == null || value.length != 6) {
            JXLog.e("JXHeadAndBatteryInfo", "bad param !");
            return false;
        }
        headTemperature = bytes2Int(value, 0, true);
        // Unsigned little-endian: bytes 0x74 0x0E give 3700 mV.
        batteryVoltage = bytes2Int(value, 2, true);
        return true;
    }

    @Override
    public String toString() {
        return "打印头温度 " + headTemperature + "°C, 电池电压 " + batteryVoltage + " mv";
    }
}
