/*
 * Events a connection reports back: connected, an established link lost, or a connect attempt
 * failed.
 */
package printer;

public interface ConnectionCallback {
    /**
     * 連接成功
     */
    void onConnected();

    /**
     * 連接丟失
     */
    void onConnectionLost();

    /**
     * 連接失敗
     */
    void onConnectFailed();
}
