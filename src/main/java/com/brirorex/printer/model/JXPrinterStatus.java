/*
 * Holds the printer status decoded from the reply to the three-byte query 0x10 0x04 0x05.
 */
package com.brirorex.printer.model;

public class JXPrinterStatus implements JXParser {
    public boolean isReady;
    public boolean isPrinting;
    public boolean isCoverOpened;
    public boolean isNoPaper;
    public boolean isOverHeat;
    public boolean isBatteryLow;

    @Override
    public byte[] createCommand() {
        return new byte[]{0x10, 0x04, 0x05};
    }

    @Override
    public boolean parse(byte[] value) {
        if (value == null || (value.length <= 1)) {
            return false;
        }
        // Only the first byte is decoded, one flag per bit. For example, 0x09 means no paper and
        // printing, and ready is set only when all bits are zero.
        isNoPaper = (value[0] & (0x01)) != 0x00;
        isOverHeat = (value[0] & (0x02)) != 0x00;
        isBatteryLow = (value[0] & (0x04)) != 0x00;
        isPrinting = (value[0] & (0x08)) != 0x00;
        isCoverOpened = (value[0] & (0x10)) != 0x00;
        isReady = value[0] == 0x00;
        return true;
    }

    @Override
    public String toString() {
        return String.format("就绪=%b,正在打印=%b,开盖=%b,缺纸=%b,过热=%b,电量低=%b", isReady, isPrinting, isCoverOpened, isNoPaper, isOverHeat, isBatteryLow);
    }
}
