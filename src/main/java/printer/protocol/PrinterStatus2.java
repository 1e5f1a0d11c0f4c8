/*
 * Builds the three-byte status query and decodes the reply's status byte into fault flags.
 * parseStatus reads the second-to-last byte, where bits 0 to 4 map to out of paper, overheated,
 * low battery, printing and cover open.
 */
package printer.protocol;

public class PrinterStatus2 implements ResponseParser {
    /** 没有缺纸或其他错误，允许打印 */
    public boolean ready;
    /** 正在打印 */
    public boolean printing;
    /** 开盖了 */
    public boolean coverOpen;
    /** 缺纸了 */
    public boolean outOfPaper;
    /** 过热保护 */
    public boolean overheated;
    /** 低电量保护 */
    public boolean lowBattery;
    /** 其他无法定位的打印错误 */
    public boolean unknownError;

    public byte[] buildStatusQuery() {
        return new byte[]{0x10, 0x4, 0x5};
    }

    /**
     * 可以从打印机发回的应答数据中解析打印机状态判断缺纸故障信息
     *
     * @param response 应答的数据
     * @return 数据长度不足时返回false
     */
    public boolean parseStatus(byte[] response) {
        // 根据状态值序列的倒数第二个数判断故障原因
        if (response.length > 1) {
            // A null response throws before this point, and a reply of one byte or less returns
            // false with the fields unchanged. The byte is sign-extended, which does not affect
            // the bit tests; e.g. 0x11 sets outOfPaper and coverOpen.
            int status = response[response.length - 2];
            outOfPaper = (status & 1) != 0;
            overheated = (status & (0x1 << 1)) != 0;
            lowBattery = (status & (0x1 << 2)) != 0;
            printing = (status & (0x1 << 3)) != 0;
            coverOpen = (status & (0x1 << 4)) != 0;
            // Ready needs the whole byte to be zero, so bits 5 to 7, though mapped to no field,
            // also clear it.
            ready = status == 0;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("就绪=%b,正在打印=%b,开盖=%b,缺纸=%b,过热=%b,电量低=%b,未知异常=%b", ready, printing, coverOpen, outOfPaper, overheated, lowBattery, unknownError);
    }
}
