/*
 * Sums file sizes recursively and formats the total with FileUtils.formatFileSize in byte units; a
 * null or missing path gives "0B".
 */
package com.melrerel.base.utils;

import java.io.File;

public class FileSizeUtils {

    /** Size of a file or of all files in a folder, formatted as B/KB/MB/GB. */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        if (filePath != null) {
            size = getSize(new File(filePath));
        }
        return FileUtils.formatFileSize(size, true);
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
