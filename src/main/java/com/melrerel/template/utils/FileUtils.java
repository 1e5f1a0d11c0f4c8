package com.melrerel.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the template editor: image names, saving a template's images under its folder in
 * the template directory, and writing raw files.
 */
public class FileUtils {
    /** Suffix of the images a template keeps in its own folder (uploaded when the template is shared). */
    public static final String TEMPLATE_IMAGE_SUFFIX = ".jancsinnpng";

    public static String initImageSuffix(String name) {
        return name + ".png";
    }

    public static String initTemplateSuffix(String name) {
        return name + TEMPLATE_IMAGE_SUFFIX;
    }

    /**
     * Writes the bitmap as PNG to templateDir/folder/fileName and returns the path ("" on failure).
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName, String folder) {
        if (bitmap == null) return "";
        File dir = new File(com.melrerel.base.utils.FileUtils.getTemplateDir(context) + File.separator + folder);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean saveFile(byte[] data, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteBitmap(String path) {
        if (path == null || path.isEmpty()) return false;
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * File path of a document shared to the app: a file uri gives its path; a WeChat file-provider
     * uri (content://.../external/<path>) maps onto external storage.
     */
    public static String getWeixinFilePath(Uri uri) {
        if (uri == null) return null;
        String path = uri.getPath();
        if ("file".equals(uri.getScheme()) || path == null) return path;
        String external = "/external/";
        if (path.startsWith(external)) {
            return Environment.getExternalStorageDirectory().getPath() + File.separator + path.substring(external.length());
        }
        return new File(path).exists() ? path : null;
    }
}
