/*
 * Static setters that overwrite the shared DLCons fields for the download database name and debug
 * flag.
 */
package cn.aigestudio.downloader;

import cn.aigestudio.downloader.bizs.DLCons;

/**
 * 下载配置
 *
 */

public class DLConfig {
    // 更改数据库名称
    public static void setDownloadDBName(String dbName) {
        DLCons.DB_NAME = dbName;
    }

    // 是否开启调试信息
    public static void isDebug(boolean isDebug) {
        DLCons.DEBUG = isDebug;
    }
}
