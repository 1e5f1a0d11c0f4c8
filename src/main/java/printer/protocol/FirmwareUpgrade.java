/*
 * Builds and checks the byte frames of a firmware or font upgrade exchange. Every command starts
 * with 0x10 0x8 and a sub-command byte, and the isFont flag picks the font variant of the
 * size-check (2 instead of 1) and upload (4 instead of 3) sub-commands. Each parse method expects
 * a four-byte reply whose third byte echoes the sub-command and whose fourth byte is the status.
 */
package printer.protocol;

import checksum.Checksum;
import device.log.Logger;

public abstract class FirmwareUpgrade {
    /**
     * Result codes returned by parseUpgradeSizeCheckResponse; the Minus3 and Minus4 names match
     * the signed status bytes -3 and -4 that produce them.
     */
    public static int resultOk = 0;
    public static int resultCodeMinus3 = 2;
    public static int resultCodeMinus4 = 3;
    public static int resultUnknown = 4;

    // 文件大小（小端）后跟两字节校验值
    public static byte[] buildUpgradeSizeCheckCommand(int size, boolean isFont) {
        // Size is split little-endian, e.g. 70000 (0x00011170) becomes 0x70, 0x11, 0x01, 0x00.
        byte[] sizeBytes = new byte[4];
        sizeBytes[0] = (byte) (size & 0xFF);
        sizeBytes[1] = (byte) ((size >> 8) & 0xFF);
        sizeBytes[2] = (byte) ((size >> 16) & 0xFF);
        sizeBytes[3] = (byte) ((size >> 24) & 0xFF);

        // The checksum covers only the four size bytes and is appended low byte first after the
        // header, where 0x4 0x0 is the payload length in the same little-endian form as the upload
        // command.
        int crc = Checksum.compute(sizeBytes);
        byte command = (byte) (isFont ? 2 : 1);
        return new byte[] {
                0x10, 0x8, command, 0x4, 0x0,
                sizeBytes[0], sizeBytes[1], sizeBytes[2], sizeBytes[3],
                (byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)
        };
    }

    public static byte[] buildUpgradeFileUploadCommand(byte[] fileBytes, boolean isFont) {
        // Five header bytes, the file, two checksum bytes and a trailing zero make length + 8.
        // Only the low 16 bits of the file length are stored, so 70000 bytes would be announced as
        // 4464.
        byte[] cmd = new byte[fileBytes.length + 8];
        cmd[0] = 0x10;
        cmd[1] = 0x8;
        cmd[2] = (byte) (isFont ? 4 : 3);
        cmd[3] = (byte) (fileBytes.length & 0xFF);
        cmd[4] = (byte) ((fileBytes.length >> 8) & 0xFF);
        // Checksum is over the file bytes only, not the header.
        int crc = Checksum.compute(fileBytes);
        cmd[5+fileBytes.length] = (byte) (crc & 0xFF);
        cmd[5+fileBytes.length+1] = (byte) ((crc >> 8) & 0xFF);
        cmd[5+fileBytes.length+2] = 0;

        // The payload fills offsets 5 to 4 + length, which the checksum writes above do not touch,
        // so copying last is fine.
        System.arraycopy(fileBytes, 0, cmd, 5, fileBytes.length);
        return cmd;
    }

    public static byte[] buildUpgradeModeCheckCommand() {
        // Mode check and restart carry no payload (length bytes 0, 0) and send -1, -1 (0xFF 0xFF)
        // where a checksum would go.
        return new byte[] {0x10, 0x8, 0, 0, 0, -1, -1};
    }

    public static byte[] buildUpgradeRestartCommand() {
        return new byte[] {0x10, 0x8, 0x10, 0, 0, -1, -1};
    }

    public static int parseUpgradeSizeCheckResponse(byte[] response, boolean isFont) {
        Logger.dump("JXFirmwareFontUpgrade", "parseUpgradeFileSizeCheckCMD font="+isFont, response);
        int cmdid = isFont ? 2 : 1;
        // A null, wrong-length or wrong-sub-command reply yields resultUnknown, the same as an
        // undefined status.
        if (response == null || response.length != 4 || response[2] != cmdid) {
            return resultUnknown;
        }
        // response[3] is a signed byte, so a status of 0xFD arrives as -3 and 0xFC as -4.
        switch (response[3]) {
            case 0:
                return resultOk;
            case -3:
                return resultCodeMinus3;
            case -4:
                return resultCodeMinus4;
            default:
                Logger.error("JXFirmwareFontUpgrade", "parseUpgradeFileSizeCheckCMD not defined response " + response[3]);
                return resultUnknown;
        }
    }

    public static boolean parseUpgradeFileUploadResponse(byte[] response, boolean isFont) {
        Logger.dump("JXFirmwareFontUpgrade", "parseUpgradeFileUpload font="+isFont, response);
        if (response == null) {
            return false;
        }
        return response.length == 4 && response[2] == (isFont ? 4 : 3) && response[3] == 0;
    }

    public static boolean parseUpgradeModeCheckResponse(byte[] response) {
        Logger.dump("JXFirmwareFontUpgrade", "parseUpgradeModeCheck", response);
        // Unlike the other reply checks, this one also requires the 0x10 0x8 prefix.
        return response != null && response.length == 4 && response[0] == 0x10 && response[1] == 0x8 && response[2] == 0 && response[3] == 0;
    }

    public static boolean parseUpgradeRestartResponse(byte[] response) {
        Logger.dump("JXFirmwareFontUpgrade", "parseUpgradeRestartCheck ", response);
        return response != null && response.length == 4 && response[2] == 0x10 && response[3] == 0;
    }

}
