// Stand-in for the MultiThreadDownloader library's settings (database name, debug log flag).
package cn.aigestudio.downloader.bizs;

public class DLCons {
    public static String DB_NAME = "dl.db";
    public static boolean DEBUG = false;
}
