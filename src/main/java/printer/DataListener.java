/*
 * Callback for incoming data; the callers shown pass byte arrays as the Object.
 */
package printer;

/**
 * 接收數據監听
 */
public interface DataListener {
    public void onData(Object data);
}
