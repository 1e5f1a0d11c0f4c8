/*
 * Builds the frames for a firmware or font upgrade and checks the printer's replies. Every command
 * starts 0x10 0x08, and its third byte picks the step: 0 for the mode check, 1 or 2 for the file
 * size of firmware or font, 3 or 4 for the data upload, and 0x10 for restart. Each create method
 * has a matching parse method. A reply must be four bytes, with the step code echoed in byte 2 and
 * a status in byte 3 where zero means success; the mode check expects zero in both.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;
import com.brirorex.printer.utils.SDKUtil;

/**
 * 发送打印机固件升级命令 + 固件字体升级
 */
public class JXFirmwareFontUpgrade {
    public static int SUCCESS = 0;
    public static int ERROR_UPGRADE_MODE = 1;
    public static int ERROR_FILE_ZERO_SIZE = 2;
    public static int ERROR_FILE_OVER_SIZE = 3;
    public static int ERROR_NOT_DEFINED = 4;

    /**
     * 检测单片机是否为升级模式时，需要发送的命令
     *
     * @return
     */
    public static byte[] createUpgradeModeCheckCMD() {
        // Step 0 with a zero data length in bytes 3 and 4, followed by a fixed 0xff 0xff.
        byte[] buf = new byte[7];
        buf[0] = 0x10;
        buf[1] = 0x08;
        buf[2] = 0x00;
        buf[3] = (byte) 0x00;
        buf[4] = (byte) 0x00;
        buf[5] = (byte) 0xff;
        buf[6] = (byte) 0xff;
        return buf;
    }

    /**
     * 检测单片机是否为升级模式时，用于解析单片机返回值是否正确
     *
     * @param value
     * @return
     */
    public static boolean parseUpgradeModeCheck(byte[] value) {
        JXLog.d_bytes("JXFirmwareFontUpgrade", "parseUpgradeModeCheck", value);
        return value != null && value.length == 4 && value[2] == 0 && value[3] == 0;
    }

    /**
     * 需要升级文件大小检查指令
     *
     * @param fileSize
     * @return
     */
    public static byte[] createUpgradeFileSizeCheckCMD(int fileSize, boolean font) {

        // The size is split low byte first, so 0x00012345 becomes 45 23 01 00; the CRC covers
        // these four bytes only.
        byte[] packetLen = new byte[]{
                (byte) (fileSize & 0xff),
                (byte) ((fileSize >> 8) & 0xff),
                (byte) ((fileSize >> 16) & 0xff),
                (byte) ((fileSize >> 24) & 0xff)
        };
        int crc = SDKUtil.crc(packetLen);
        byte[] buf = new byte[11];
        buf[0] = 0x10;
        buf[1] = 0x08;
        buf[2] = (byte) (font ? 2 : 1);
        // 数据长度
        buf[3] = (byte) packetLen.length;
        buf[4] = (byte) 0x00;
        // 文件大小
        buf[5] = packetLen[0];
        buf[6] = packetLen[1];
        buf[7] = packetLen[2];
        buf[8] = packetLen[3];
        // crc 低字节在前
        buf[9] = (byte) (crc & 0xff);
        buf[10] = (byte) ((crc >> 8) & 0xff);
        return buf;
    }

    /**
     * @param value
     * @return SUCCESS = 0;
     * ERROR_FILE_ZERO_SIZE = 2;
     * ERROR_FILE_OVER_SIZE = 3;
     * ERROR_NOT_DEFINED = 4;
     */
    public static int parseUpgradeFileSizeCheckCMD(byte[] value, boolean font) {
        JXLog.d_bytes("JXFirmwareFontUpgrade", "parseUpgradeFileSizeCheckCMD font=" + font, value);
        if (value == null || value.length != 4) {
            return ERROR_NOT_DEFINED;
        }
        // A reply for the other file kind is rejected as undefined.
        if ((font ? value[2] != 2 : value[2] != 1)) {
            return ERROR_NOT_DEFINED;
        }
        if (value[3] == 0) {
            return SUCCESS;
        } else if (value[3] == (byte) 0xFD) {
            return ERROR_FILE_ZERO_SIZE;
        } else if (value[3] == (byte) 0xFC) {
            return ERROR_FILE_OVER_SIZE;
        } else {
            JXLog.e("JXFirmwareFontUpgrade", "parseUpgradeFileSizeCheckCMD not defined response " + value[3]);
            return ERROR_NOT_DEFINED;
        }
    }

    /**
     * 升级文件开始下载，固件升级都走这条命令
     *
     * @return
     */
    public static byte[] createUpgradeFileUploadCMD(byte[] packetData, boolean font) {
        // Layout is a five-byte header, the packet data, two CRC bytes and a trailing zero. For
        // example, 300 data bytes give 308 bytes, with the length 0x2C 0x01 in bytes 3 and 4 and
        // the CRC at 305 and 306.
        byte[] buf = new byte[1 + 1 + 1 + 2 + packetData.length + 2 + 1];
        buf[0] = 0x10;
        buf[1] = 0x08;
        buf[2] = (byte) (font ? 4 : 3); //0x04 字库  0x03固件
        buf[3] = (byte) (packetData.length & 0xff);
        buf[4] = (byte) ((packetData.length >> 8) & 0xff);
        int crc = SDKUtil.crc(packetData);
        // crc
        buf[buf.length - 3] = (byte) (crc & 0xff);
        buf[buf.length - 2] = (byte) ((crc >> 8) & 0xff);
        buf[buf.length - 1] = 0;

        System.arraycopy(packetData, 0, buf, 5, packetData.length);
        return buf;
    }

    public static boolean parseUpgradeFileUpload(byte[] value, boolean font) {
        JXLog.d_bytes("JXFirmwareFontUpgrade", "parseUpgradeFileUpload font=" + font, value);
        if (value == null) {
            return false;
        }
        if (value.length == 4 && (font ? value[2] == 0x04 : value[2] == 0x03)) {
            return value[3] == 0;
        }
        return false;
    }

    public static boolean parseUpgradeRestartCheck(byte[] value) {
        JXLog.d_bytes("JXFirmwareFontUpgrade", "parseUpgradeRestartCheck ", value);
        if (value == null) {
            return false;
        }
        if (value.length == 4 && value[2] == 0x10) {
            return value[3] == 0;
        }
        return false;
    }

    /**
     * 升级重启命令
     *
     * @return
     */
    public static byte[] createUpgradeRestartCMD() {
        // Same layout as the mode check frame, but with step 0x10.
        byte[] buf = new byte[7];
        buf[0] = 0x10;
        buf[1] = 0x08;
        buf[2] = 0x10;
        buf[3] = (byte) 0x00;
        buf[4] = (byte) 0x00;
        buf[5] = (byte) 0xff;
        buf[6] = (byte) 0xff;
        return buf;
    }


}
