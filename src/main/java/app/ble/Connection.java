/*
 * Declares a byte-stream connection contract in which every operation reports success or failure
 * by returning a boolean.
 */
package app.ble;

public interface Connection {

    boolean isConnected();

    boolean reopenConnection(int timeout);

    boolean closeConnection();

    boolean write(byte[] buf, int offset, int length);

    boolean flushReadBuffer();

    boolean readBuffer(byte[] buf, int offset, int length, int timeout);

}
