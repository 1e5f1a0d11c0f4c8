/*
 * Printer-wide events, delivered to each listener registered through Printer.addListener.
 */
package printer;

/**
 * 打印机状态监听类
 */
public interface PrinterStateListener {
    void onConnected(Printer printer);

    void onDisconnected(Printer printer);

    void onConnectFailed(Printer printer);
}
