/*
 * Parses a sixteen-byte usage-statistics reply whose three 32-bit little-endian counters sit at
 * offsets 4, 8 and 12; the first four bytes are not read.
 */
package printer.protocol;

public class UsageStatsInfo implements ResponseParser {
    /** 关机次数 */
    public int shutdownCount;
    /** 开机次数 */
    public int powerOnCount;
    /** 开盖次数 */
    public int coverOpenCount;
    /** 累计打印点数 */
    public int printLengthDots;
    /** 累计打印长度 */
    public float printLengthMeters;

    public boolean parse(byte[] bytes) {
        if (bytes == null || bytes.length != 16) {
            return false;
        }
        shutdownCount = readLittleEndianValue(bytes, 4, false);
        // Power-on count is derived rather than read: one more than the shutdown count.
        powerOnCount = shutdownCount + 1;
        coverOpenCount = readLittleEndianValue(bytes, 8, false);
        printLengthDots = readLittleEndianValue(bytes, 12, false);
        // Dots convert at 8000 per metre, e.g. 400000 dots gives 50.0.
        printLengthMeters = printLengthDots / 8000.0F;
        return true;
    }

    @Override
    public String toString() {
        return "关机次数：" + shutdownCount + "，开机次数：" + powerOnCount + "，开盖次数：" + coverOpenCount
                + ", 打印长度：" + printLengthDots + "点，打印长度：" + printLengthMeters + "米";
    }
}
