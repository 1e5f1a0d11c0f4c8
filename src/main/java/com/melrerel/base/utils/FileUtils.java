/*
 * Builds the app's fixed folders under Context.getFilesDir, creating each one on demand, and gives
 * separate helpers for deleting, renaming, reading streams, formatting sizes, wrapping HTML and
 * reading the clipboard. The helpers share no state. Each folder getter returns an absolute path
 * and can be called any number of times.
 */
package com.melrerel.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * The app's folders (all under the app's files dir) and small file helpers.
 */
public class FileUtils {

    /**
     * name may contain separators; mkdirs creates every missing parent, as for upgrade/firmware.
     */
    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getAppImagesDir(Context context) {
        return dir(context, "images");
    }

    public static String getTemplateDir(Context context) {
        return dir(context, "template");
    }

    public static String getDownloadTemplateDir(Context context) {
        return dir(context, "download_template");
    }

    public static String getUpgradeFirmwareDir(Context context) {
        return dir(context, "upgrade" + File.separator + "firmware");
    }

    public static String getUpgradeFontDir(Context context) {
        return dir(context, "upgrade" + File.separator + "font");
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean DeleteFolder(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        // listFiles gives null for a plain file, so files skip the loop. Results of the child
        // deletes are ignored, but the folder delete below fails while any child remains.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            // An existing target is deleted first, so the rename replaces it; if the rename then
            // fails, the old target is already gone.
            newFile.delete();
        }
        return oldFile.renameTo(newFile);
    }

    public static boolean isRemoteUrl(String url) {
        // Only http and https count; any other scheme and null give false.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isLocalFilePath(String path) {
        // Anything without "://" counts as local, including an empty string.
        return path != null && !path.contains("://");
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed on every exit, including on an exception, so the caller must
            // not reuse it.
            in.close();
        }
    }

    /**
     * size in bytes; withByteUnit true gives "B/KB/MB/GB", false gives the short "b/K/M/G" used for
     * speeds.
     */
    public static String formatFileSize(long size, boolean withByteUnit) {
        DecimalFormat df = new DecimalFormat("#.00");
        String[] units = withByteUnit ? new String[]{"B", "KB", "MB", "GB"} : new String[]{"b", "K", "M", "G"};
        // Thresholds are powers of 1024: 1536 gives "1.50KB", 1048576 gives "1.00MB", and 1023
        // gives "1023B" with no decimals. Sizes of 1024 GB or more stay in GB, and the decimal
        // separator follows the default locale.
        if (size < 1024) {
            return size + units[0];
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + units[1];
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + units[2];
        }
        return df.format(size / (1024d * 1024 * 1024)) + units[3];
    }

    /** Wraps an HTML body so that images and tables fit the screen width. */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width: 100%; width:auto; height:auto;} table{max-width: 100%;}</style>"
                + "</head>";
        // The body is inserted as it is, with no escaping.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /** Text of the first clipboard item, or "". */
    public static String getClipeBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData data = cm.getPrimaryClip();
        if (data == null || data.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI and intent items into text, not only plain text items.
        CharSequence text = data.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
