/*
 * Builds communication test packets and checks the printer's replies against them. createCommand
 * makes a payload, either random or counting up, stores it in randomNum and wraps it in a 0x10
 * 0x05 frame whose third byte is the test type. parse later reads that stored payload, so a
 * command must be built before its reply is parsed. Replies are told apart by their third byte,
 * using the same 0, 1 and 2 codes.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxapi.JXInterfaceAPI;
import com.brirorex.printer.jxapi.JXUsbAPI;
import com.brirorex.printer.jxsdk.JXLog;
import com.brirorex.printer.utils.SDKUtil;

import java.util.Random;

public class JXCommunication implements JXParser {
    public final static int ERROR_NONE = 0;
    public final static int ERROR_WRITE_TIMEOUT = 1; // 写入超时
    public final static int ERROR_READ_TIMEOUT = 2; // 读取超时
    public final static int ERROR_PARSE_FAIL = 3;
    public final static int ERROR_EXCEPTION = 4;

    /**
     * When false, createCommand fills the payload with 0, 1, 2 and so on instead of random bytes.
     */
    private boolean isRandom = true;
    /**
     * Payload of the most recently built command; parse compares replies against it.
     */
    private byte[] randomNum;


    @Override
    public boolean parse(byte[] value) {
        // A shorter reply cannot hold the code at index 2 or the data that starts at index 4.
        if (value == null || value.length < 4) {
            JXLog.e("JXCommunicationStability", "bad param");
            return false;
        }
        try {

            byte errcode = value[2];
            if (errcode == 0) {
                // Loopback: every payload byte must come back unchanged from index 4 on; a reply
                // too short for that throws, is caught below and gives false.
                for (int i = 0; i < randomNum.length; i++) {
                    if (randomNum[i] != value[i + 4]) {
                        return false;
                    }
                }
                return true;
            } else if (errcode == 1) {
                return value[4] == 0;
            } else if (errcode == 2) {
                // The CRC the device computed over what it received is read from index 4 and must
                // match the CRC of the sent payload.
                int receiveCRC = bytes2Int(value, 4, true);
                int sendCRC = SDKUtil.crc(randomNum);
                return receiveCRC == sendCRC;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            JXLog.e("JXCommunicationStability", "parse exception" + e.getMessage());
            return false;
        }
    }

    public void setDataSourceType(boolean isRandom) {
        this.isRandom = isRandom;
    }

    /**
     * 创建命令 根据是蓝牙还是USB
     *
     * @param testType 0 回环,1校验（返回，收到的有效数据CRC），2校验（单片机，收到的有效数据CRC）
     * @param length   回环数据长度
     * @param api      用于区分USB,BlueTooth,(USB需要包的长度，60个字节的整数倍)
     * @return
     */
    public byte[] createCommand(int testType, int length, JXInterfaceAPI api) {
        byte[] outCmd = null;
        // Loopback over USB always uses a 60-byte payload, whatever length was asked for.
        if (testType == 0 && (api != null && api instanceof JXUsbAPI)) {
            length = 60;
        }
        if (length > 250) {
            length = 250;
            JXLog.w("JXCommunicationStability", "read length can't bigger than 256, set length to 250 for safety");
        }

        randomNum = new byte[length];
        if (!isRandom) {
            for (int i = 0; i < randomNum.length; i++) {
                randomNum[i] = (byte) i;
            }
        } else {
            Random random = new Random();
            for (int i = 0; i < randomNum.length; i++) {

                int k = random.nextInt(0xff);
                randomNum[i] = (byte) (k);
            }
        }

        if (testType == 1) {
            // Example: length 10 gives 17 bytes, with header 0..3, payload 4..13, CRC low and high
            // bytes at 14 and 15, and a trailing zero at 16.
            outCmd = new byte[1 + 1 + 1 + 1 + 2 + randomNum.length + 1];
            int crc = SDKUtil.crc(randomNum);
            // crc
            outCmd[outCmd.length - 3] = (byte) (crc & 0xff);
            outCmd[outCmd.length - 2] = (byte) ((crc >> 8) & 0xff);
            outCmd[outCmd.length - 1] = 0;
        } else if (testType == 0 || testType == 2) {
            outCmd = new byte[1 + 1 + 1 + 1 + randomNum.length + 1];
        } else {
            JXLog.e("JXCommunicationStability", "id = " + testType + " is not support");
            return null;
        }

        System.arraycopy(randomNum, 0, outCmd, 4, randomNum.length);

        outCmd[0] = 0x10;
        outCmd[1] = 5;
        outCmd[2] = (byte) testType;
        // 有效数据长度
        outCmd[3] = (byte) (randomNum.length + (testType == 1 ? 2 : 0));

        outCmd[outCmd.length - 1] = 0;

        return outCmd;
    }

}
