/*
 * Static helpers for barcode scanning. It keeps lookup tables from integer format flags and
 * value-type codes to logging enums and detector formats, and turns a scanner's format mask into
 * DetectorOptions. It also caches whether the module is available, which chooses the module name
 * used for loggers. Format codes are single bits from 1 to 4096, so several can be combined into
 * one mask.
 */
package app.scanner;

import android.util.SparseArray;

import core.AppContextHolder;
import logging.DetectorFormat;
import logging.DetectorOptions;
import logging.DetectorOptionsBuilder;
import logging.ListBuilder;
import logging.LogEventName;
import logging.LoggedFormat;
import logging.LoggedOptions;
import logging.LoggedValueType;
import logging.Logger;
import options.BarcodeScannerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BarcodeScanning {
    /**
     * Null until the first isModuleAvailable call, then holds that call's result for the life of
     * the process.
     */
    public static final AtomicReference<Boolean> MODULE_AVAILABLE = new AtomicReference<>();
    /**
     * Keyed by single format flag, plus -1 for an unknown format.
     */
    public static final SparseArray<LoggedFormat> FORMATS_BY_VALUE = new SparseArray<>();
    /**
     * Value-type codes 0 to 12; 0 is itself TYPE_UNKNOWN.
     */
    public static final SparseArray<LoggedValueType> TYPES_BY_VALUE = new SparseArray<>();
    /**
     * Same flags as FORMATS_BY_VALUE minus the -1 entry, so toDetectorOptions can never add an
     * unknown format.
     */
    public static final Map<Integer, DetectorFormat> ZXING_FORMATS = new HashMap<>();

    static {
        FORMATS_BY_VALUE.put(-1, LoggedFormat.FORMAT_UNKNOWN);
        FORMATS_BY_VALUE.put(1, LoggedFormat.FORMAT_CODE_128);
        FORMATS_BY_VALUE.put(2, LoggedFormat.FORMAT_CODE_39);
        FORMATS_BY_VALUE.put(4, LoggedFormat.FORMAT_CODE_93);
        FORMATS_BY_VALUE.put(8, LoggedFormat.FORMAT_CODABAR);
        FORMATS_BY_VALUE.put(16, LoggedFormat.FORMAT_DATA_MATRIX);
        FORMATS_BY_VALUE.put(32, LoggedFormat.FORMAT_EAN_13);
        FORMATS_BY_VALUE.put(64, LoggedFormat.FORMAT_EAN_8);
        FORMATS_BY_VALUE.put(128, LoggedFormat.FORMAT_ITF);
        FORMATS_BY_VALUE.put(256, LoggedFormat.FORMAT_QR_CODE);
        FORMATS_BY_VALUE.put(512, LoggedFormat.FORMAT_UPC_A);
        FORMATS_BY_VALUE.put(1024, LoggedFormat.FORMAT_UPC_E);
        FORMATS_BY_VALUE.put(2048, LoggedFormat.FORMAT_PDF417);
        FORMATS_BY_VALUE.put(4096, LoggedFormat.FORMAT_AZTEC);
        TYPES_BY_VALUE.put(0, LoggedValueType.TYPE_UNKNOWN);
        TYPES_BY_VALUE.put(1, LoggedValueType.TYPE_CONTACT_INFO);
        TYPES_BY_VALUE.put(2, LoggedValueType.TYPE_EMAIL);
        TYPES_BY_VALUE.put(3, LoggedValueType.TYPE_ISBN);
        TYPES_BY_VALUE.put(4, LoggedValueType.TYPE_PHONE);
        TYPES_BY_VALUE.put(5, LoggedValueType.TYPE_PRODUCT);
        TYPES_BY_VALUE.put(6, LoggedValueType.TYPE_SMS);
        TYPES_BY_VALUE.put(7, LoggedValueType.TYPE_TEXT);
        TYPES_BY_VALUE.put(8, LoggedValueType.TYPE_URL);
        TYPES_BY_VALUE.put(9, LoggedValueType.TYPE_WIFI);
        TYPES_BY_VALUE.put(10, LoggedValueType.TYPE_GEO);
        TYPES_BY_VALUE.put(11, LoggedValueType.TYPE_CALENDAR_EVENT);
        TYPES_BY_VALUE.put(12, LoggedValueType.TYPE_DRIVER_LICENSE);
        ZXING_FORMATS.put(1, DetectorFormat.CODE_128);
        ZXING_FORMATS.put(2, DetectorFormat.CODE_39);
        ZXING_FORMATS.put(4, DetectorFormat.CODE_93);
        ZXING_FORMATS.put(8, DetectorFormat.CODABAR);
        ZXING_FORMATS.put(16, DetectorFormat.DATA_MATRIX);
        ZXING_FORMATS.put(32, DetectorFormat.EAN_13);
        ZXING_FORMATS.put(64, DetectorFormat.EAN_8);
        ZXING_FORMATS.put(128, DetectorFormat.ITF);
        ZXING_FORMATS.put(256, DetectorFormat.QR_CODE);
        ZXING_FORMATS.put(512, DetectorFormat.UPC_A);
        ZXING_FORMATS.put(1024, DetectorFormat.UPC_E);
        ZXING_FORMATS.put(2048, DetectorFormat.PDF417);
        ZXING_FORMATS.put(4096, DetectorFormat.AZTEC);
    }


    /**
     * Any unmapped value falls back to FORMAT_UNKNOWN, including a combined mask such as 3,
     * because SparseArray.get returns null for a missing key.
     */
    public static LoggedFormat toLoggedFormat(int i) {
        LoggedFormat format = FORMATS_BY_VALUE.get(i);
        return format != null ? format : LoggedFormat.FORMAT_UNKNOWN;
    }


    /**
     * Codes outside 0 to 12, e.g. 13, return TYPE_UNKNOWN.
     */
    public static LoggedValueType toLoggedValueType(int i) {
        LoggedValueType valueType = TYPES_BY_VALUE.get(i);
        return valueType != null ? valueType : LoggedValueType.TYPE_UNKNOWN;
    }


    // A format mask of 0 selects every format
    public static DetectorOptions toDetectorOptions(BarcodeScannerOptions scannerOptions) {
        int formats = scannerOptions.getFormats();
        ListBuilder listBuilder = new ListBuilder();
        if (formats == 0) {
            listBuilder.addAll(ZXING_FORMATS.values());
        } else {
            // Each table flag is ANDed with the mask; e.g. 288 = 256 + 32 adds QR_CODE and EAN_13.
            // Bits with no entry are ignored, so a mask of only 8192 yields an empty list. The
            // list order follows HashMap iteration.
            for (Map.Entry next : ZXING_FORMATS.entrySet()) {
                if ((((Integer) next.getKey()).intValue() & formats) != 0) {
                    listBuilder.add((DetectorFormat) next.getValue());
                }
            }
        }
        DetectorOptionsBuilder optionsBuilder = new DetectorOptionsBuilder();
        optionsBuilder.setFormats(listBuilder.build());
        return optionsBuilder.build();
    }

    public static String getModuleName() {
        // The name switches with availability, so loggers created before and after the first check
        // use the same name once it is cached.
        return isModuleAvailable() ? "barcode-scanning" : "play-services-mlkit-barcode-scanning";
    }

    /**
     * The logger receives the supplier, not a built event; BarcodeOptionsComponent.getEvent builds
     * it.
     */
    public static void register(Logger logger, LoggedOptions loggedOptions) {
        logger.log(new BarcodeOptionsComponent(loggedOptions), LogEventName.ON_DEVICE_BARCODE_LOAD);
    }

    /**
     * Not locked: concurrent first calls may each run the check, and the stored value is whichever
     * set runs last.
     */
    public static boolean isModuleAvailable() {
        AtomicReference<Boolean> atomicReference = MODULE_AVAILABLE;
        if (atomicReference.get() != null) {
            return atomicReference.get().booleanValue();
        }
        boolean b = ModuleDetector.isAvailable(AppContextHolder.getInstance().getContext());
        atomicReference.set(Boolean.valueOf(b));
        return b;
    }
}
