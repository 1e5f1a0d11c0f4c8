package com.brirorex.printer.jxsdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirorex.printer.jxapi.JXInterfaceAPI;
import com.brirorex.printer.model.JXFontLibInfo;
import com.brirorex.printer.model.JXHeadAndBatteryInfo;
import com.brirorex.printer.model.JXOptocouplerInfo;
import com.brirorex.printer.model.JXPrinterStatus;
import com.brirorex.printer.model.JXSupportInfo;
import com.brirorex.printer.model.JXUsageDataInfo;
import com.brirorex.printer.utils.JXJNISDK;

/**
 * Facade of the SDK for one link: the own protocol (gj_*), the raster page mode (global_*), CPCL
 * (cpcl_*) and raw ESC bytes. Calls are serialised on this object, so request and reply of two
 * threads never interleave on the link. The gj_* names are looked up by name (Kotlin reflection)
 * by the app's config commands, so keep them public and with one signature each.
 */
public class JXPrinter {
    private static final String TAG = "JXPrinter";

    private final JXInterfaceAPI interfaceAPI;
    private final GuoJiang_CMD gjCmd;
    private final Global_CMD globalCmd;
    private final CPCL_CMD cpclCmd;

    /**
     * Debug turns on logcat output of the SDK; f() logs also go to a file under
     * "jxsdk/log" (3 days kept).
     */
    public static void init(Context context, boolean debug) {
        JXJNISDK.a();
        JXLog.setDebug(debug);
        if (context != null) {
            JXLogManager.LogOwner owner = new JXLogManager.LogOwner(TAG, "jxsdk/log", 3);
            JXLogManager.registerLogOwner(context, owner);
            JXLog.setFileOwner(owner);
        }
    }

    public JXPrinter(JXInterfaceAPI api) {
        if (api == null) {
            JXLog.e(TAG, "interfaceAPI must not be null!");
            throw new IllegalArgumentException("interfaceAPI must not be null");
        }
        interfaceAPI = api;
        gjCmd = new GuoJiang_CMD(api);
        globalCmd = new Global_CMD(api);
        cpclCmd = new CPCL_CMD(api);
    }

    public JXInterfaceAPI getInterfaceAPI() {
        return interfaceAPI;
    }

    // ---- printer information ----

    public synchronized JXPrinterStatus gj_info_printer_status() {
        return gjCmd.gj_printer_status();
    }

    public synchronized JXSupportInfo gj_info_support() {
        return gjCmd.gj_info_support();
    }

    public synchronized String gj_info_firmware_version() {
        return gjCmd.gj_info_firmware_version();
    }

    public synchronized String gj_info_configuration(int id) {
        return gjCmd.gj_info_configuration(id);
    }

    public synchronized JXOptocouplerInfo gj_info_optocoupler_volume() {
        return gjCmd.gj_info_optocoupler_volume();
    }

    public synchronized JXUsageDataInfo gj_info_usage_data() {
        return gjCmd.gj_info_usage_data();
    }

    public synchronized JXHeadAndBatteryInfo gj_info_head_temperature_voltage() {
        return gjCmd.gj_info_head_temperature_voltage();
    }

    /** -1 when not connected or no reply. */
    public synchronized int gj_info_single_byte_font_lib_count() {
        return gjCmd.gj_info_single_byte_font_lib_count();
    }

    public synchronized int gj_info_double_byte_font_lib_count() {
        return gjCmd.gj_info_double_byte_font_lib_count();
    }

    public synchronized JXFontLibInfo gj_info_single_byte_font_lib(int index) {
        return gjCmd.gj_info_single_byte_font_lib(index);
    }

    public synchronized JXFontLibInfo gj_info_double_byte_font_lib(int index) {
        return gjCmd.gj_info_double_byte_font_lib(index);
    }

    // ---- configuration and tests ----

    /** Sets one setting; it is kept over power-off only after gj_set_save_configuration. */
    public synchronized boolean gj_set_configuration(int id, String value) {
        JXLog.d(TAG, "gj_set_configuration " + id + "=" + value);
        return gjCmd.gj_set_configuration(id, value);
    }

    public synchronized boolean gj_set_save_configuration() {
        return gjCmd.gj_set_save_configuration();
    }

    /** id 0 loop-back, 1 and 2 CRC checks, over val data bytes. */
    public synchronized boolean gj_test_communication(int id, int val) {
        return gjCmd.gj_test_communication(id, val);
    }

    // ---- upgrade ----

    /**
     * Starts the upgrade on its own thread and returns it (quit() stops it). type: 1 Bluetooth,
     * 2 USB. Returns null and starts nothing for an empty file or no listener.
     */
    public JXUpgradeService gj_upgrade_firmware(int type, byte[] data, JXUpgradeListener listener) {
        if (data == null || data.length == 0 || listener == null) {
            JXLog.e(TAG, "gj_upgrade_firmware bad param");
            return null;
        }
        JXUpgradeService service = new JXUpgradeService("JXFirmwareUpgrade");
        service.lock = this;
        listener.onStart();
        service.upgradeFirmware(type, gjCmd, data, listener);
        return service;
    }

    public JXUpgradeService gj_upgrade_font(int type, byte[] data, JXUpgradeListener listener) {
        if (data == null || data.length == 0 || listener == null) {
            JXLog.e(TAG, "gj_upgrade_font bad param");
            return null;
        }
        JXUpgradeService service = new JXUpgradeService("JXFontUpgrade");
        service.lock = this;
        listener.onStart();
        service.upgradeFont(type, gjCmd, data, listener);
        return service;
    }

    // ---- raster page mode ----

    /** paperType 0, 1 or 2; width 1..576 dots. */
    public synchronized boolean global_page_setup(int width, int height, int paperType) {
        return globalCmd.pageSetup(width, height, (byte) paperType);
    }

    public synchronized void global_set_white_bg_mode(boolean flag) {
        globalCmd.setWhiteBGMode(flag);
    }

    public synchronized boolean global_draw_graphic(int x, int y, Bitmap bitmap) {
        return bitmap != null && globalCmd.drawGraphic(x, y, bitmap);
    }

    public synchronized boolean global_page_print(boolean multiPagesSeparately, int copies) {
        return globalCmd.pagePrint(multiPagesSeparately, copies);
    }

    // ---- CPCL ----

    public synchronized boolean cpcl_pageSetup(int width, int height) {
        return cpclCmd.pageSetup(width, height);
    }

    public synchronized boolean cpcl_drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        return cpclCmd.drawGraphic(x, y, width, height, bitmap);
    }

    /** mode 0 PRINT, 1 POPRINT; paperType above 0 sends FORM first. */
    public synchronized boolean cpcl_print(int mode, int paperType) {
        return cpclCmd.print(mode, paperType);
    }

    public synchronized boolean cpcl_writeCmd(String cmd) {
        return cpclCmd.writeCmd(cmd);
    }

    public synchronized boolean cpcl_feed() {
        return cpclCmd.feed();
    }

    // ---- ESC ----

    public synchronized boolean esc_write_bytes(byte[] data) {
        return data != null && interfaceAPI.isConnected() && interfaceAPI.writeBuffer(data, 0, data.length);
    }
}
