package app.ble;

public interface Connection {

    boolean isConnected2();

    boolean reopenConnection(final int retryTime);

    boolean closeConnection();

    boolean write(byte[] buffer, int index, int count);

    boolean flushReadBuffer();

    boolean readBuffer(byte[] buffer, int index, int toReadLength, int totleTime);

}
