/*
 * Each query builds a command frame, sends it over the shared connection and checks or parses the
 * reply. On any failure it returns null, -1 or false. Queries and settings that expect a reply go
 * through exchange, which flushes stale input, writes, reads with a 5-second timeout and retries
 * once over a reopened link. The motor and page commands only write, and the upgrade size check
 * uses its own 120-second read without a retry.
 */
package device.log;

import app.ble.Connection;
import printer.protocol.FirmwareInfo;
import printer.protocol.FirmwareUpgrade;
import printer.protocol.FontLibInfo;
import printer.protocol.HeadBatteryInfo;
import printer.protocol.OptocouplerInfo;
import printer.protocol.PrinterCapabilityInfo;
import printer.protocol.PrinterConfigInfo;
import printer.protocol.PrinterStatus2;
import printer.protocol.UsageStatsInfo;

/**
 * Query and settings exchanges with the printer: a 0x10 frame goes out and its reply is parsed by
 * the printer.protocol parsers. Queries 0x10 0x01 n; settings 0x10 0x02 id 'R'/'W'/'S';
 * font libraries 0x10 0x04 'A'/'C'; motor 0x10 0x05; page 0x10 0x21; upgrade 0x10 0x08.
 */
public class InfoQuery extends BasePrinter {

    public InfoQuery(Connection connection) {
        super(connection);
    }

    /**
     * The reply has a fixed length and is read into the buffer from index 0.
     */
    private boolean writeRead(byte[] cmd, byte[] reply) {
        return exchange(cmd, reply, 0);
    }

    /** The reply length sits at byte lengthPos of the reply. */
    private boolean writeReadVariable(byte[] cmd, int lengthPos, byte[] reply) {
        // The length position is passed on as its bitwise complement, a negative offset (3 becomes
        // -4), unlike the non-negative offsets that writeRead and printerStatus pass.
        return exchange(cmd, reply, ~lengthPos);
    }

    /**
     * Returns false without any I/O when the link is down. Otherwise it makes at most two
     * write-and-read attempts, the second only after reopenConnection(200) succeeds.
     */
    private boolean exchange(byte[] cmd, byte[] reply, int offset) {
        if (!connection.isConnected()) {
            Logger.error(tag, "not connected");
            return false;
        }
        // Flushing drops bytes left over from earlier exchanges, so the reply buffer only holds
        // the answer to this command.
        connection.flushReadBuffer();
        if (connection.write(cmd, 0, cmd.length) && connection.readBuffer(reply, offset, reply.length, 5000)) {
            return true;
        }
        // one retry over a reopened link
        return connection.reopenConnection(200)
                && connection.write(cmd, 0, cmd.length) && connection.readBuffer(reply, offset, reply.length, 5000);
    }

    public String firmwareVersion() {
        byte[] reply = new byte[128];
        FirmwareInfo info = new FirmwareInfo();
        // Returns null when the exchange fails or the reply does not parse. Otherwise it returns
        // only the parsed version text.
        return writeReadVariable(new byte[]{0x10, 0x01, 0x01}, 3, reply) && info.parse(reply) ? info.version : null;
    }

    public HeadBatteryInfo headBatteryInfo() {
        byte[] reply = new byte[6];
        HeadBatteryInfo info = new HeadBatteryInfo();
        return writeRead(new byte[]{0x10, 0x01, 0x02}, reply) && info.parse(reply) ? info : null;
    }

    public PrinterCapabilityInfo capabilityInfo() {
        byte[] reply = new byte[8];
        PrinterCapabilityInfo info = new PrinterCapabilityInfo();
        return writeRead(new byte[]{0x10, 0x01, 0x03}, reply) && info.parse(reply) ? info : null;
    }

    public UsageStatsInfo usageStatsInfo() {
        byte[] reply = new byte[16];
        UsageStatsInfo info = new UsageStatsInfo();
        return writeRead(new byte[]{0x10, 0x01, 0x04}, reply) && info.parse(reply) ? info : null;
    }

    public OptocouplerInfo optocouplerInfo() {
        byte[] reply = new byte[13];
        OptocouplerInfo info = new OptocouplerInfo();
        return writeReadVariable(new byte[]{0x10, 0x01, 0x05}, 3, reply) && info.parse(reply) ? info : null;
    }

    /** Reads the 2-byte status reply starting at offset. */
    public PrinterStatus2 printerStatus(int offset) {
        PrinterStatus2 status = new PrinterStatus2();
        byte[] reply = new byte[2];
        // The caller's offset goes straight to readBuffer, unlike the other queries, which always
        // read from 0 or pass a complemented length position.
        return exchange(status.buildStatusQuery(), reply, offset) && status.parseStatus(reply) ? status : null;
    }

    /** Number of single-byte (English) font libraries, -1 on failure. */
    public int infoValue() {
        byte[] reply = new byte[5];
        // Masking with 0xff reads the count byte as 0 to 255, so a byte of 0xFF gives 255 and
        // cannot be confused with the -1 failure value.
        return writeRead(new byte[]{0x10, 0x04, 'a'}, reply) ? reply[4] & 0xff : -1;
    }

    /** Number of double-byte (Chinese) font libraries, -1 on failure. */
    public int infoCount() {
        byte[] reply = new byte[5];
        return writeRead(new byte[]{0x10, 0x04, 'c'}, reply) ? reply[4] & 0xff : -1;
    }

    public FontLibInfo fontItem(int index) {
        return fontLib('A', index);
    }

    public FontLibInfo fontEntry(int index) {
        return fontLib('C', index);
    }

    private FontLibInfo fontLib(char kind, int index) {
        byte[] reply = new byte[128];
        FontLibInfo info = new FontLibInfo();
        // The index is sent as one byte, so only its low 8 bits reach the printer: 256 goes out as
        // 0.
        return writeReadVariable(new byte[]{0x10, 0x04, (byte) kind, (byte) index}, 4, reply) && info.parse(reply) ? info : null;
    }

    /** Reads setting id as text. */
    public String usageData(int id) {
        byte[] reply = new byte[128];
        PrinterConfigInfo info = new PrinterConfigInfo();
        // Returns null if the exchange fails or parseConfigResponse rejects the reply.
        return writeReadVariable(new byte[]{0x10, 0x02, (byte) id, 'R'}, 4, reply) && info.parseConfigResponse(reply) ? info.value : null;
    }

    public boolean setConfiguration(int id, String value) {
        byte[] cmd = new PrinterConfigInfo().buildConfigCommand(id, value);
        byte[] reply = new byte[5];
        // Success needs byte 2 of the reply to echo the setting id and byte 4 to be 0. A null
        // command from the builder returns false before anything is sent.
        return cmd != null && writeRead(cmd, reply) && (reply[2] & 0xff) == id && reply[4] == 0;
    }

    public boolean setStringParam(int id, String value) {
        return setConfiguration(id, value);
    }

    public boolean saveConfiguration() {
        byte[] reply = new byte[5];
        // Saving uses the 'S' form with setting id 0, and a zero status byte means it was stored.
        return writeRead(new byte[]{0x10, 0x02, 0x00, 'S'}, reply) && reply[4] == 0;
    }

    /** Motor control: id, then two 16-bit little-endian parameters. */
    public boolean configureParams(int id, int value, int extra) {
        // Each parameter is sent low byte first and cut to 16 bits, so 0x1234 goes out as 0x34,
        // 0x12.
        byte[] cmd = {0x10, 0x05, (byte) id, (byte) value, (byte) (value >> 8), (byte) extra, (byte) (extra >> 8)};
        // Write-only: no reply is read, and there is no flush or retry as in exchange.
        return connection.isConnected() && connection.write(cmd, 0, cmd.length);
    }

    /** Prints the page: tear-off mode, and the copy count (at most 255). */
    public boolean configure(boolean isTearOff, int printedCount) {
        // Byte 2 is 0x02 for tear-off and 0x01 otherwise. The copy count is capped at 255 by
        // Math.min before the cast to a byte.
        byte[] cmd = {0x10, 0x21, (byte) (isTearOff ? 0x02 : 0x01), 0x01, 0x00, (byte) Math.min(printedCount, 255)};
        return connection.isConnected() && connection.write(cmd, 0, cmd.length);
    }

    /** Page setup: width rounded up to whole bytes, height, paper type. */
    public boolean applyPrintWidth(int width, int height, byte paperType) {
        // Rounds the width up to a multiple of 8 pixels: 100 gives (99/8+1)*8 = 104, 96 stays 96,
        // and 0 gives 8 because -1/8 is 0 in integer division.
        int w = ((width - 1) / 8 + 1) * 8;
        // Width and height each go out as 16-bit little-endian values, followed by the paper type
        // byte.
        byte[] cmd = {0x10, 0x21, 0x00, 0x05, 0x00, (byte) w, (byte) (w >> 8), (byte) height, (byte) (height >> 8), paperType};
        return connection.isConnected() && connection.write(cmd, 0, cmd.length);
    }

    public boolean setUpgradeModeNormal() {
        byte[] reply = new byte[3];
        // A zero in byte 2 of the 3-byte reply means the printer accepted the mode.
        return writeRead(new byte[]{0x10, 0x08, 0x20}, reply) && reply[2] == 0;
    }

    public boolean setUpgradeModeBluetooth() {
        byte[] reply = new byte[3];
        return writeRead(new byte[]{0x10, 0x08, 0x21}, reply) && reply[2] == 0;
    }

    public boolean isBluetoothUpgradeMode() {
        byte[] reply = new byte[4];
        return writeRead(FirmwareUpgrade.buildUpgradeModeCheckCommand(), reply) && FirmwareUpgrade.parseUpgradeModeCheckResponse(reply);
    }

    public int checkFileSize(boolean isFont, int size) {
        byte[] cmd = FirmwareUpgrade.buildUpgradeSizeCheckCommand(size, isFont);
        byte[] reply = new byte[4];
        // This bypasses exchange, so there is no connection check and no retry. The read waits up
        // to 120000 ms instead of 5000.
        connection.flushReadBuffer();
        if (connection.write(cmd, 0, cmd.length) && connection.readBuffer(reply, 0, 4, 120000)) {
            // An I/O failure returns -1. Otherwise the parser's result is returned as it is.
            return FirmwareUpgrade.parseUpgradeSizeCheckResponse(reply, isFont);
        }
        return -1;
    }

    public boolean sendFirmwareBlock(byte[] block, boolean isFont) {
        byte[] reply = new byte[4];
        // Each block goes through writeRead, so a failed block is retried once over a reopened
        // link before false is returned.
        return writeRead(FirmwareUpgrade.buildUpgradeFileUploadCommand(block, isFont), reply)
                && FirmwareUpgrade.parseUpgradeFileUploadResponse(reply, isFont);
    }

    public boolean restartDevice() {
        byte[] reply = new byte[4];
        return writeRead(FirmwareUpgrade.buildUpgradeRestartCommand(), reply) && FirmwareUpgrade.parseUpgradeRestartResponse(reply);
    }
}
