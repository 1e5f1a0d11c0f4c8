/*
 * Two resolution modes; TsplPrinter holds one in its dpi field.
 */
package device.log;

/**
 * 打印机dpi枚举
 */
public enum DpiMode {
    DPI200,
    DPI300,
}
