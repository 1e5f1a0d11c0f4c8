package com.melrerel.base.utils;

public class Const {

    /** Folder (under the app images dir) that holds the editor's pictures. */
    public static final String img = "img";

    /** Placeholder text of a new text element; Content strips both forms again. */
    public static String getCustomDefaultText() {
        return Utils.isChinese() ? "双击输入内容" : "DoubleClickInput";
    }
}
