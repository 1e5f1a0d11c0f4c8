/*
 * Gives one object that owns a command helper per protocol plus a device query helper, all built
 * on the single Connection passed in. Each public call submits its matching ...Now method to
 * TaskRunner's shared instance and blocks on the future, so the caller still gets a direct result.
 * Any exception from submitting, waiting or the task is printed, logged and turned into false,
 * null or -1, depending on the return type. The ...Now methods forward to one helper and box its
 * result. Firmware upgrades instead start a FirmwareUpgradeThread with infoQuery as its transport
 * and return at once.
 */
package device.log;

import android.content.Context;
import android.graphics.Bitmap;

import app.ble.Connection;
import com.brirorex.printer.utils.JXJNISDK;

import printer.protocol.FontLibInfo;
import printer.protocol.HeadBatteryInfo;
import printer.protocol.OptocouplerInfo;
import printer.protocol.PrinterCapabilityInfo;
import printer.protocol.PrinterStatus2;
import printer.protocol.UsageStatsInfo;

public final class PrinterFacade {
   /**
    * Handles device queries and settings. It is also handed to firmware upgrade threads as their
    * transport, so an upgrade uses this same instance.
    */
   public InfoQuery infoQuery;
   /**
    * Backs the esc* wrappers: dot feed, form feed, raster image, raw read and write, and
    * initialize.
    */
   public EscPosPrinter connection;
   /**
    * Backs the cpcl* wrappers: beginPage, printGraphics, endPage and initPrinter.
    */
   public CpclPrinter2 cpclCommands;
   /**
    * Backs drawBitmap, setPrintParam, checkCapability, checkFeature, checkOption, getStatusFlag,
    * isConnected, setFlagState and setDebugMode.
    */
   public CommandPrinter escCommands;
   /**
    * Backs drawBitmapWithMode, setCommandString, setLabelOption and setOptionFlag.
    */
   public TsplPrinter printSettings;
   /**
    * Used only by printImageNow, which first calls initMaxWidth on it with infoQuery.
    */
   public CompressedRasterPrinter imageCommands;
   /**
    * The one connection that every helper above was built with; getInterfaceApi returns it
    * unchanged.
    */
   public Connection interfaceApi;

   public PrinterFacade(Connection interfaceApi) {
      // A null is rejected before any helper is built, so a constructed facade always holds all
      // six helpers.
      if (interfaceApi == null) {
         Logger.error("JXPrinter", "interfaceApi must not be null!");
         throw new IllegalArgumentException("interfaceApi must not be null");
      } else {
         this.interfaceApi = interfaceApi;
         this.infoQuery = new InfoQuery(interfaceApi);
         this.connection = new EscPosPrinter(interfaceApi);
         this.cpclCommands = new CpclPrinter2(interfaceApi);
         this.escCommands = new CommandPrinter(interfaceApi);
         this.printSettings = new TsplPrinter(interfaceApi);
         this.imageCommands = new CompressedRasterPrinter(interfaceApi);
      }
   }

   public static void initSdk(Context context, boolean enabled) {
      JXJNISDK.a();
   }

   /**
    * Blocks the caller until printImageNow finishes on TaskRunner's instance. Future.get rethrows
    * a failure inside the task as ExecutionException, which lands in the catch and gives false.
    */
   public boolean printImage(Bitmap bitmap, boolean flag, String extra) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.printImageNow(bitmap, flag, extra);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * A null here can come from the catch or from the version query itself.
    */
   public String getFirmwareVersion() {
      Logger.debug("JXPrinter", "gj_info_firmware_version");

      try {
         return (String)TaskRunner.getInstance().submit(() -> {
            return this.getFirmwareVersionNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * The arguments are logged before the task is queued, so the request is recorded even when it
    * later fails.
    */
   public boolean cpclDrawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
      try {
         Logger.debug("JXPrinter", "cpcl_drawGraphic", x, y, width, height, bitmap);
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.cpclDrawGraphicNow(x, y, width, height, bitmap);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * As with the other info getters, null means the query or the wait failed.
    */
   public HeadBatteryInfo getHeadTemperatureVoltage() {
      Logger.debug("JXPrinter", "gj_info_head_temperature_voltage");

      try {
         return (HeadBatteryInfo)TaskRunner.getInstance().submit(() -> {
            return this.getHeadTemperatureVoltageNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * The work done is cpclCommands.initPrinter, through cpclFeedNow.
    */
   public boolean cpclFeed() {
      try {
         Logger.debug("JXPrinter", "cpcl_feed");
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.cpclFeedNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Returns infoQuery.optocouplerInfo, or null on any exception.
    */
   public OptocouplerInfo getSettingsInfo() {
      try {
         return (OptocouplerInfo)TaskRunner.getInstance().submit(() -> {
            return this.getSettingsInfoNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * Forwards width and height to cpclCommands.beginPage; cpclPrint calls the matching endPage.
    */
   public boolean cpclPageSetup(int width, int height) {
      try {
         Logger.debug("JXPrinter", "cpcl_pageSetup", width, height);
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.cpclPageSetupNow(width, height);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * The status query always passes argument 0, through getPrinterStatusNow.
    */
   public PrinterStatus2 getPrinterStatus() {
      Logger.debug("JXPrinter", "info_printer_status");

      try {
         return (PrinterStatus2)TaskRunner.getInstance().submit(() -> {
            return this.getPrinterStatusNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * Forwards mode and value unchanged to cpclCommands.endPage.
    */
   public boolean cpclPrint(int mode, int value) {
      try {
         Logger.debug("JXPrinter", "cpcl_print", mode, value);
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.cpclPrintNow(mode, value);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * queryInfoEntry and queryInfoItem take the same index but reach different infoQuery calls:
    * fontEntry and fontItem.
    */
   public FontLibInfo queryInfoEntry(int index) {
      try {
         return (FontLibInfo)TaskRunner.getInstance().submit(() -> {
            return this.queryInfoEntryNow(index);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * dots goes unchanged to connection.feedDots.
    */
   public boolean escPrintFormfeed(int dots) {
      try {
         Logger.debug("JXPrinter", "esc_print_formfeed", dots);
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escPrintFormfeedNow(dots);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * -1 is the failure value for this int getter, because a primitive return cannot be null.
    */
   public int queryInfoValue() {
      try {
         return (Integer)TaskRunner.getInstance().submit(() -> {
            return this.queryInfoValueNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return -1;
      }
   }

   /**
    * Calls connection.formFeed through escPrintLabelNow.
    */
   public boolean escPrintLabel() {
      try {
         Logger.debug("JXPrinter", "esc_print_label");
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escPrintLabelNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Returns capability info, or null when the query throws.
    */
   public PrinterCapabilityInfo getSupportInfo() {
      Logger.debug("JXPrinter", "gj_info_support");

      try {
         return (PrinterCapabilityInfo)TaskRunner.getInstance().submit(() -> {
            return this.getSupportInfoNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   public boolean escRasterImage(Bitmap bitmap) {
      try {
         Logger.debug("JXPrinter", "esc_raster_image", bitmap);
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escRasterImageNow(bitmap);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * getUsageData returns the structured stats, while queryUsageData returns a string for one
    * type.
    */
   public UsageStatsInfo getUsageData() {
      Logger.debug("JXPrinter", "gj_info_usage_data");

      try {
         return (UsageStatsInfo)TaskRunner.getInstance().submit(() -> {
            return this.getUsageDataNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * buffer is handed to connection.readResponse on the worker thread. Whatever that thread wrote
    * to it is visible to the caller once Future.get returns.
    */
   public boolean escReadBytes(byte[] buffer) {
      try {
         Logger.debug("JXPrinter", "esc_read_bytes");
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escReadBytesNow(buffer);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Unboxing the future's result happens inside the try, so a null result would also end in false
    * instead of escaping as an exception.
    */
   public boolean configureParams(int type, int value, int extra) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.configureParamsNow(type, value, extra);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Runs connection.initialize.
    */
   public boolean escReset() {
      try {
         Logger.debug("JXPrinter", "esc_reset");
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escResetNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Only value is logged; key and value both go to infoQuery.setConfiguration. saveConfiguration
    * is a separate call.
    */
   public boolean setConfiguration(int key, String value) {
      Logger.debug("JXPrinter", "gj_set_configuration", value);

      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setConfigurationNow(key, value);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * data goes as given to connection.writeBytes.
    */
   public boolean escWriteBytes(byte[] data) {
      try {
         Logger.debug("JXPrinter", "esc_write_bytes");
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.escWriteBytesNow(data);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Calls infoQuery.saveConfiguration, which takes no arguments.
    */
   public boolean saveConfiguration() {
      Logger.debug("JXPrinter", "gj_set_save_configuration");

      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.saveConfigurationNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   public Connection getInterfaceApi() {
      return this.interfaceApi;
   }

   /**
    * Draws through escCommands.printPageBlocks, whereas drawBitmapWithMode uses
    * printSettings.printBitmap.
    */
   public boolean drawBitmap(int x, int y, Bitmap bitmap) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.drawBitmapNow(x, y, bitmap);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * type is passed to infoQuery.usageData, and its string result is returned, or null on failure.
    */
   public String queryUsageData(int type) {
      Logger.debug("JXPrinter", "gj_info_usage_data", type);

      try {
         return (String)TaskRunner.getInstance().submit(() -> {
            return this.queryUsageDataNow(type);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * Darkness and speed are both sent as strings through infoQuery.setStringParam, with keys 21
    * and 22 respectively.
    */
   public boolean setPrintDarkness(String darkness) {
      Logger.debug("JXPrinter", "set_print_darkness", darkness);

      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setPrintDarknessNow(darkness);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   public FontLibInfo queryInfoItem(int index) {
      try {
         return (FontLibInfo)TaskRunner.getInstance().submit(() -> {
            return this.queryInfoItemNow(index);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return null;
      }
   }

   /**
    * Sends speed as a string under key 22; see setPrintDarkness.
    */
   public boolean setPrintSpeed(String speed) {
      Logger.debug("JXPrinter", "set_print_darkness", speed);

      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setPrintSpeedNow(speed);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Returns infoQuery.infoCount, or -1 when the call or the wait fails.
    */
   public int queryInfoCount() {
      try {
         return (Integer)TaskRunner.getInstance().submit(() -> {
            return this.queryInfoCountNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return -1;
      }
   }

   /**
    * density goes unchanged to printSettings.setDensity.
    */
   public boolean setLabelOption(int density) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setLabelOptionNow(density);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Returns null without starting anything when data is null or empty or listener is null.
    * Otherwise the returned thread is already running step 10 on channel 1. The caller keeps the
    * thread and must call quit to stop it, because finishing or failing does not end its looper.
    */
   public FirmwareUpgradeThread startFirmwareUpgrade(int upgradeType, byte[] data, UpgradeListener listener) {
      if (data != null && data.length > 0 && listener != null) {
         FirmwareUpgradeThread thread = new FirmwareUpgradeThread("JXFirmwareUpgrade");
         thread.startUpgrade(upgradeType, this.infoQuery, data, listener);
         return thread;
      }

      return null;
   }

   /**
    * Passes x, y and the bitmap to printSettings.printBitmap.
    */
   public boolean drawBitmapWithMode(int x, int y, Bitmap bitmap) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.drawBitmapWithModeNow(x, y, bitmap);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * enabled and value go to escCommands.configurePrint.
    */
   public boolean setFlagState(boolean enabled, int value) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setFlagStateNow(enabled, value);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * count and flag go to printSettings.printLabels.
    */
   public boolean setOptionFlag(int count, boolean flag) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setOptionFlagNow(count, flag);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * setPrintParamNow casts mode to byte, which keeps only its low 8 bits.
    */
   public boolean setPrintParam(int x, int y, int mode) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setPrintParamNow(x, y, mode);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * command goes to printSettings.writeCommand with true as its second argument.
    */
   public boolean setCommandString(String command) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.setCommandStringNow(command);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Applies the same checks as startFirmwareUpgrade, but the thread runs on channel 2. It
    * therefore checks size at step 30 and sends blocks with the channel flag true.
    */
   public FirmwareUpgradeThread startFirmwareUpgradeByBluetooth(int upgradeType, byte[] data, UpgradeListener listener) {
      if (data != null && data.length > 0 && listener != null) {
         FirmwareUpgradeThread thread = new FirmwareUpgradeThread("JXFirmwareUpgrade");
         thread.startBluetoothUpgrade(upgradeType, this.infoQuery, data, listener);
         return thread;
      }

      return null;
   }

   /**
    * The result is the boolean from escCommands.enableMode.
    */
   public boolean getStatusFlag() {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.getStatusFlagNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * speed goes to escCommands.setPrintSpeed, and that call's boolean is returned.
    */
   public boolean checkCapability(int speed) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.checkCapabilityNow(speed);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * level goes to escCommands.setHeatLevel.
    */
   public boolean checkFeature(int level) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.checkFeatureNow(level);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * Runs directly on the caller's thread, not through TaskRunner, and only sets the compression
    * switch on escCommands.
    */
   public void setDebugMode(boolean enabled) {
      this.escCommands.setCompressEnabled(enabled);
   }

   /**
    * The result is the boolean from escCommands.disableMode.
    */
   public boolean isConnected() {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.isConnectedNow();
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * level goes to escCommands.setPrintLevel.
    */
   public boolean checkOption(int level) {
      try {
         return (Boolean)TaskRunner.getInstance().submit(() -> {
            return this.checkOptionNow(level);
         }).get();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.error("JXPrinter", "execute exception " + e.getMessage());
         return false;
      }
   }

   /**
    * printBitmap is called only when imageCommands.initMaxWidth succeeds with infoQuery; otherwise
    * false is returned.
    */
   public final Boolean printImageNow(Bitmap bitmap, boolean flag, String extra) {
      boolean printed = false;
      if (this.imageCommands.initMaxWidth(infoQuery)) {
         printed = this.imageCommands.printBitmap(bitmap, flag, true, extra);
      }

      return printed ? true : false;
   }

   /**
    * Like the other ...Now methods, this runs on TaskRunner's thread and boxes the helper's
    * boolean so the future can carry it.
    */
   public final Boolean drawBitmapNow(int x, int y, Bitmap bitmap) {
      return this.escCommands.printPageBlocks(x, y, bitmap) ? true : false;
   }

   public final Boolean drawBitmapWithModeNow(int x, int y, Bitmap bitmap) {
      return this.printSettings.printBitmap(x, y, bitmap) ? true : false;
   }

   /**
    * Boxes the int count so it fits the Integer future.
    */
   public final Integer queryInfoCountNow() {
      return Integer.valueOf(this.infoQuery.infoCount());
   }

   public final FontLibInfo queryInfoEntryNow(int index) {
      return this.infoQuery.fontEntry(index);
   }

   public final FontLibInfo queryInfoItemNow(int index) {
      return this.infoQuery.fontItem(index);
   }

   public final String queryUsageDataNow(int type) {
      return this.infoQuery.usageData(type);
   }

   public final Integer queryInfoValueNow() {
      return Integer.valueOf(this.infoQuery.infoValue());
   }

   public final UsageStatsInfo getUsageDataNow() {
      return this.infoQuery.usageStatsInfo();
   }

   public final HeadBatteryInfo getHeadTemperatureVoltageNow() {
      return this.infoQuery.headBatteryInfo();
   }

   public final String getFirmwareVersionNow() {
      return this.infoQuery.firmwareVersion();
   }

   public final PrinterCapabilityInfo getSupportInfoNow() {
      return this.infoQuery.capabilityInfo();
   }

   public final PrinterStatus2 getPrinterStatusNow() {
      return this.infoQuery.printerStatus(0);
   }

   public final OptocouplerInfo getSettingsInfoNow() {
      return this.infoQuery.optocouplerInfo();
   }

   public final Boolean setCommandStringNow(String command) {
      return this.printSettings.writeCommand(command, true) ? true : false;
   }

   public final Boolean setConfigurationNow(int key, String value) {
      return this.infoQuery.setConfiguration(key, value);
   }

   public final Boolean saveConfigurationNow() {
      return this.infoQuery.saveConfiguration();
   }

   public final Boolean configureParamsNow(int type, int value, int extra) {
      return this.infoQuery.configureParams(type, value, extra);
   }

   public final Boolean setPrintDarknessNow(String darkness) {
      return this.infoQuery.setStringParam(21, darkness);
   }

   public final Boolean setPrintSpeedNow(String speed) {
      return this.infoQuery.setStringParam(22, speed);
   }

   /**
    * Passes position, size and bitmap to cpclCommands.printGraphics.
    */
   public final Boolean cpclDrawGraphicNow(int x, int y, int width, int height, Bitmap bitmap) {
      return this.cpclCommands.printGraphics(x, y, width, height, bitmap) ? true : false;
   }

   public final Boolean cpclPageSetupNow(int width, int height) {
      return this.cpclCommands.beginPage(width, height) ? true : false;
   }

   public final Boolean cpclPrintNow(int mode, int value) {
      return this.cpclCommands.endPage(mode, value) ? true : false;
   }

   public final Boolean cpclFeedNow() {
      return this.cpclCommands.initPrinter() ? true : false;
   }

   public final Boolean escPrintFormfeedNow(int dots) {
      return this.connection.feedDots(dots) ? true : false;
   }

   public final Boolean escPrintLabelNow() {
      return this.connection.formFeed() ? true : false;
   }

   public final Boolean escRasterImageNow(Bitmap bitmap) {
      return this.connection.printRaster(bitmap) ? true : false;
   }

   public final Boolean escReadBytesNow(byte[] buffer) {
      return this.connection.readResponse(buffer) ? true : false;
   }

   public final Boolean escResetNow() {
      return this.connection.initialize() ? true : false;
   }

   public final Boolean escWriteBytesNow(byte[] data) {
      return this.connection.writeBytes(data) ? true : false;
   }

   public final Boolean setFlagStateNow(boolean enabled, int value) {
      return this.escCommands.configurePrint(enabled, value) ? true : false;
   }

   public final Boolean setLabelOptionNow(int density) {
      return this.printSettings.setDensity(density) ? true : false;
   }

   public final Boolean setOptionFlagNow(int count, boolean flag) {
      return this.printSettings.printLabels(count, flag) ? true : false;
   }

   /**
    * The byte cast keeps the low 8 bits. For example, mode 300 (0x12C) becomes 0x2C, which is 44,
    * and mode 200 becomes -56 because byte is signed.
    */
   public final Boolean setPrintParamNow(int x, int y, int mode) {
      return this.escCommands.setPrintWidth(x, y, (byte)mode) ? true : false;
   }

   public final Boolean getStatusFlagNow() {
      return this.escCommands.enableMode() ? true : false;
   }

   public final Boolean isConnectedNow() {
      return this.escCommands.disableMode() ? true : false;
   }

   public final Boolean checkCapabilityNow(int speed) {
      return this.escCommands.setPrintSpeed(speed) ? true : false;
   }

   public final Boolean checkFeatureNow(int level) {
      return this.escCommands.setHeatLevel(level) ? true : false;
   }

   public final Boolean checkOptionNow(int level) {
      return this.escCommands.setPrintLevel(level) ? true : false;
   }
}
