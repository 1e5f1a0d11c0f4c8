/*
 * Decodes the printer's capability reply: the width and page height in dots, and a bit set of
 * supported command languages, which getSupportCommandTypes splits into a list.
 */
package com.brirorex.printer.model;

import com.brirorex.printer.jxsdk.JXLog;

import java.util.ArrayList;
import java.util.List;

public class JXSupportInfo implements JXParser {
    public static final int JX_MOBILE_ESC_CMD = 0x01;
    public static final int JX_DESKTOP_ESC_CMD = 0x02;
    public static final int JX_CPCL_CMD = 0x04;
    public static final int JX_GJ_CMD = 0x08;

    public int maxWidth;
    public int maxPageHeight;
    public int commandType;

    @Override
    public boolean parse(byte[] value) {
        // Only an eight-byte reply is accepted; the three values are read with the parser's
        // bytes2Int from offsets 0, 2 and 4.
        if (value != null && value.length == 8) {
            maxWidth = bytes2Int(value, 0, true);
            maxPageHeight = bytes2Int(value, 2, true);
            commandType = bytes2Int(value, 4, true);
            return true;
        }

        JXLog.e(getClass().getSimpleName(), "bad param");
        return false;
    }

    public List<Integer> getSupportCommandTypes() {
        List<Integer> list = new ArrayList<>();
        // Each bit that is set adds its constant, in bit order. For example, commandType 0x05
        // gives JX_MOBILE_ESC_CMD then JX_CPCL_CMD, and 0 gives an empty list.
        if ((commandType & JX_MOBILE_ESC_CMD) == JX_MOBILE_ESC_CMD) {
            list.add(JX_MOBILE_ESC_CMD);
        }
        if ((commandType & JX_DESKTOP_ESC_CMD) == JX_DESKTOP_ESC_CMD) {
            list.add(JX_DESKTOP_ESC_CMD);
        }
        if ((commandType & JX_CPCL_CMD) == JX_CPCL_CMD) {
            list.add(JX_CPCL_CMD);
        }
        if ((commandType & JX_GJ_CMD) == JX_GJ_CMD) {
            list.add(JX_GJ_CMD);
        }
        return list;
    }

    @Override
    public String toString() {
        return "打印宽度 " + maxWidth + " 点,页面高度 " + maxPageHeight + " 点, 支持指令 " + commandType;
    }
}
