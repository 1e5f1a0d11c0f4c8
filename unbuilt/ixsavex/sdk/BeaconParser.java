/*
 * Reads raw BLE advertisement bytes, a run of records where each length byte counts the bytes
 * after it, and turns them into hex text, a local name, or beacon and sensor readings. parseBeacon
 * walks the records for one whose two bytes after the length are 0x16 and 0xF0. From that record
 * it returns a gateway result, or, when isSensor finds the FF F0 02 marker anywhere in the data, a
 * sensor result filled by parseSensor. The methods are static and keep no state; out-of-range
 * reads inside parseBeacon and parseLocalName are caught and become null.
 */
package ixsavex.sdk;

import com.brinovia.bean.IxsavexBeaconBw;
import com.brinovia.bean.SensorBw;

import java.nio.ByteBuffer;

public abstract class BeaconParser {
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Masking widens a signed byte to 0..255, so (byte) -1 becomes 255 and length and type bytes
     * compare correctly against values such as 0xff.
     */
    public static int byte2int(byte b) {
        return b & 255;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for {0x1A, 0xF0} with off 0
     * and len 2 the result is "1AF0", or "0x1AF0" with the prefix. Null input, an offset past the
     * end or a non-positive len gives "" with no prefix.
     */
    public static String array2string(byte[] inputBuf, int off, int len, boolean isAddPrex) {
        if (inputBuf == null || inputBuf.length <= off || len <= 0) {
            return "";
        }
        // Clamping to the bytes left after off keeps a len that runs past the array from
        // overflowing either buffer.
        char[] outputBuf = new char[(Math.min(len, inputBuf.length - off) * 2)];
        int i = 0;
        for (int index = off; i < outputBuf.length && index < off + len; index++) {
            byte inb = inputBuf[index];
            int next = i + 1;
            char[] digits = hexDigits;
            outputBuf[i] = digits[(inb & 255) >>> 4];
            i = next + 1;
            outputBuf[next] = digits[inb & 15];
        }
        if (isAddPrex) {
            return "0x" + new String(outputBuf);
        }
        return new String(outputBuf);
    }

    /**
     * Null gives "" here, since the overload below would read the length of a null array.
     */
    public static String array2string(byte[] inputbuf, boolean isAddPrex) {
        if (inputbuf == null) {
            return "";
        }
        return array2string(inputbuf, 0, inputbuf.length, isAddPrex);
    }

    // Looks for a manufacturer-specific AD structure carrying the FF F0 02 sensor marker.
    public static boolean isSensor(byte[] manuData) {
        byte[] tempData = manuData;
        int offset = 0;
        // A zero length byte ends the scan, matching the padding that follows the last record.
        while (offset < tempData.length - 1 && byte2int(tempData[offset]) != 0) {
            // Type 0xff records need four more bytes in range before the three marker bytes are
            // read. For {02, 01, 06, 05, FF, FF, F0, 02}, the scan skips to offset 3, finds FF,
            // then reads FF F0 02 at offsets 5 to 7 and returns true.
            if (byte2int(tempData[offset + 1]) == 0xff && offset + 4 < tempData.length) {
                if (byte2int(tempData[offset + 2]) == 0xff
                        && byte2int(tempData[offset + 3]) == 0xf0
                        && (byte2int(tempData[offset + 4]) == 2)) {
                    return true;
                }
            }
            // Stepping by the length plus one moves past the length byte and the record body to
            // the next length byte.
            offset += byte2int(tempData[offset]) + 1;
            if (offset >= tempData.length - 1) {
                break;
            }
        }
        return false;
    }

    public static IxsavexBeaconBw parseBeacon(byte[] manuData) {
        byte[] tempData;
        int offset = 0;

        while (offset < manuData.length) {
            int len = byte2int(manuData[offset]);
            if (len == 0) {
                break;
            }
            // At least the length, type and next byte must be present before both identifying
            // bytes are read.
            if (offset + 2 >= manuData.length) {
                break;
            }
            int dataType = byte2int(manuData[offset + 1]);
            int dataType2int = byte2int(manuData[offset + 2]);
            if (dataType != 0x16 || dataType2int != 0xf0) {
                offset = offset + len + 1;
                continue;
            }
            try {
                // The copy starts after the type byte and takes len - 1 bytes, so tempData[0] is
                // the 0xF0 byte and its last slot stays zero; a record cut short by the array end
                // throws here and the catch returns null.
                tempData = new byte[len];
                ByteBuffer buffer = ByteBuffer.wrap(manuData);
                buffer.position(offset + 2);
                buffer.get(tempData, 0, len - 1);
                // Index 2 holds the module type and index 12 the battery byte, that is
                // manuData[offset + 4] and manuData[offset + 14]; a record shorter than that
                // throws and yields null.
                if (tempData[2] == 0x1C) {
                    SdkLog.logInfo("AcmeLink SDK getBeacon: gateway");
                    SdkLog.logInfo("AcmeLink SDK 原数据: " + array2string(tempData, false));
                    SdkLog.logInfo("AcmeLink SDK 模块类型: " + tempData[2]);
                    SdkLog.logInfo("AcmeLink SDK 电池: " + tempData[12]);
                    return new IxsavexBeaconBw(null, true, tempData[12]);
                } else if (isSensor(manuData)) {
                    SdkLog.logInfo("AcmeLink SDK getBeacon: sensor");
                    SdkLog.logInfo("AcmeLink SDK 原数据: " + array2string(tempData, false));
                    SdkLog.logInfo("AcmeLink SDK 模块类型: " + tempData[2]);
                    SdkLog.logInfo("AcmeLink SDK 电池: " + tempData[12]);
                    return new IxsavexBeaconBw(parseSensor(manuData), false, tempData[12]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // A matching record that is neither type 0x1C nor backed by the sensor marker is
            // skipped, and the scan goes on to the next record.
            offset = offset + len + 1;
        }
        return null;
    }

    /**
     * Returns the body of the first record with type byte 0x09, decoded with the platform default
     * charset; a length of 1 gives "", and no match gives null.
     */
    public static String parseLocalName(byte[] manuData) {
        byte[] tempData;
        int offset = 0;
        while (offset < manuData.length) {
            int len = byte2int(manuData[offset]);
            if (len == 0) {
                break;
            }
            if (offset + 1 >= manuData.length) {
                break;
            }
            int dataType = byte2int(manuData[offset + 1]);
            if (dataType != 0x09) {
                offset = offset + len + 1;
                continue;
            }
            try {
                // The body is len - 1 bytes because the length also counts the type byte; a body
                // running past the array end throws and null is returned.
                tempData = new byte[len - 1];
                ByteBuffer buffer = ByteBuffer.wrap(manuData);
                buffer.position(offset + 2);
                buffer.get(tempData, 0, len - 1);
                return new String(tempData);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Record layout after the length byte: 0xff, the FF F0 02 marker, battery at +5, four reading
     * bytes at +6 to +9 and the name from +10 to the record end.
     */
    public static SensorBw parseSensor(byte[] manuData) {
        int offset = 0;
        while (offset < manuData.length - 1) {
            if (byte2int(manuData[offset]) == 0) {
                break;
            }
            if (byte2int(manuData[offset + 1]) == 0xff && offset + 4 < manuData.length) {
                if (byte2int(manuData[offset + 2]) == 0xff && byte2int(manuData[offset + 3]) == 0xf0 && (byte2int(manuData[offset + 4]) == 2)) {
                    int recordLen = byte2int(manuData[offset]);
                    // A length of at least 9 keeps the name length non-negative, and the end check
                    // keeps offset + recordLen, the last record byte, inside the array.
                    if (recordLen < 9 || offset + recordLen >= manuData.length) {
                        break;
                    }
                    byte[] temphue = new byte[4];
                    System.arraycopy(manuData, offset + 6, temphue, 0, 4);
                    SensorBw sensorBw = new SensorBw();
                    sensorBw.setBattery(Integer.toHexString(byte2int(manuData[offset + 5])));
                    byte[] tempname = new byte[byte2int(manuData[offset]) - 9];
                    System.arraycopy(manuData, offset + 10, tempname, 0, tempname.length);
                    sensorBw.setName(new String(tempname));
                    // Each reading is the hex text of two bytes joined by a dot; 0x25 and 0x06
                    // give "25.6", because toHexString drops the leading zero. Battery is hex text
                    // in the same way: 0x64 gives "64".
                    sensorBw.setTemperature(Integer.toHexString(byte2int(temphue[0])) + "." + Integer.toHexString(byte2int(temphue[1])));
                    sensorBw.setHumidity(Integer.toHexString(byte2int(temphue[2])) + "." + Integer.toHexString(byte2int(temphue[3])));
                    return sensorBw;
                }
            }
            offset = offset + byte2int(manuData[offset]) + 1;
            if (offset >= manuData.length - 1) {
                break;
            }
        }
        return null;
    }
}
