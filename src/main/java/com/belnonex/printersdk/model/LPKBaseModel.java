package com.belnonex.printersdk.model;

/**
 * Port contract shared by printer models: open by port name, close, and a one-byte state query.
 */
public interface LPKBaseModel {

    /**
     * 连接打印机
     *
     * @param portName 端口名称
     */
    public void open(String portName);

    /**
     * 關閉端口
     */
    public void close();

    /**
     * 取得打印机实时状态
     */
    public byte printerState(int timeout);
}
