/*
 * Parses one font library entry from a printer reply: byte 3 is the index, byte 4 the name length,
 * byte 5 the id, byte 6 the character height, and the name follows from byte 7 as GBK text. All
 * four numbers are read as unsigned bytes, 0 to 255.
 */
package printer.protocol;

import device.log.Logger;

import java.util.Arrays;

public class FontLibInfo implements ResponseParser {
    public int index;
    public int id;
    public int height;
    public String name;

    public boolean parse(byte[] data) {
        if (data == null || data.length < 7) {
            Logger.error("JXFontLibInfo", "bad param");
            return false;
        }
        try {
            index = toUnsigned(data[3]);
            int nameLength = toUnsigned(data[4]);
            id = toUnsigned(data[5]);
            height = toUnsigned(data[6]);
            // A name length reaching past the array end makes copyOfRange pad with zero bytes,
            // which are then decoded into the name.
            data = Arrays.copyOfRange(data, 7, 7 + nameLength);
            name = new String(data, "GBK");
            return true;
        } catch (Exception e) {
            Logger.error("JXFontLibInfo", "parse exception " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "字库名称：" + name + "字库index：" + index + ",字库id:" + id + ",字符高度：" + height;
    }
}
