/*
 * Parses an exactly six-byte reply into head temperature and battery voltage, each an unsigned
 * 16-bit little-endian value at offsets 0 and 2, then a printer state byte and a battery
 * percentage byte.
 */
package printer.protocol;

import device.log.Logger;

public class HeadBatteryInfo implements ResponseParser {
    /** 打印头温度 */
    public int headTemperature;
    /** 电池电压，单位毫伏 */
    public int batteryVoltage;
    /** 打印机状态 */
    public int printerState;
    /** 电池电量百分比 */
    public int batteryPercent;

    public boolean parse(byte[] data) {
        if (data == null || data.length != 6) {
            Logger.error("JXHeadAndBatteryInfo", "bad param !");
            return false;
        }
        // Read as unsigned: bytes 0x10 0x01 give 0x0110 = 272, and 0xFF 0xFF gives 65535 rather
        // than -1.
        headTemperature = readLittleEndianValue(data,0,true);
        batteryVoltage = readLittleEndianValue(data,2,true);
        printerState = toUnsigned(data[4]);
        batteryPercent = toUnsigned(data[5]);
        return true;
    }


    @Override
    public String toString() {
        return "打印头温度 " + headTemperature + "°C, 电池电压 " + batteryVoltage + " mv,"
                + "打印机状态 " + printerState + ", 电池电量百分比 " + batteryPercent +"%";
    }
}
