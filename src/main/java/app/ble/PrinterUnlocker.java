/*
 * Runs a challenge and reply handshake over a Connection before use, in one of two forms chosen by
 * mode. Both draw a random number below 500 and derive check values from its integer quotients by
 * 7, 19, 101, 257 and 263, sending and comparing them as little-endian bytes. exchange carries
 * each round trip: it drains stale input, writes the request and reads a reply of fixed length.
 */
package app.ble;

import device.log.Logger;

import java.util.Random;

public abstract class PrinterUnlocker {

    public static boolean exchange(Connection comm , byte[] send, byte[] response) {

        comm.flushReadBuffer();
        if (!comm.write(send, 0, send.length)) {
            return false;
        }
        // The reply must fill response completely within 5 seconds.
        return comm.readBuffer(response, 0, response.length, 5000);
    }


    /**
     * Modes other than 1 and 2 succeed without any exchange.
     */
    public static boolean unlock(Connection comm , int mode) {

        if (mode == 1) {
            if (!unlockX301(comm)) {
                Logger.error("openConnection", "unlock x301 failed, close connection");
                return false;
            } else {
                Logger.error("openConnection", "unlock x301 succeed");
            }
        } else if (mode == 2) {
            if (!unlockPrint(comm)) {
                Logger.error("openConnection", "unlock print failed, close connection");
                return false;
            } else {
                Logger.error("openConnection", "unlock print succeed");
            }
        }
        return true;
    }

    /**
     * Sends p and expects the quotients back in a 10-byte reply. E.g. p = 300 gives q 42, r 15, s
     * 2, t 1, u 1, so bytes 2 to 9 must be 42, 0, 15, 0, 2, 0, 1, 1; bytes 0 and 1 are not
     * checked.
     */
    public static boolean unlockPrint(Connection comm) {
        Random random = new Random();
        int p = random.nextInt(500);
        int q = p / 7;
        int r = p / 19;
        int s = p / 101;
        int t = p / 257;
        int u = p / 263;
        byte[] send = new byte[4];
        send[0] = 0x10;
        send[1] = 0x0A;
        send[2] = (byte) (p & 0xFF);
        send[3] = (byte) ((p >> 8) & 0xFF);
        byte[] correct = new byte[]{0x10, 0x0A, (byte) (q & 0xFF), (byte) ((q >> 8) & 0xFF),
                (byte) (r & 0xFF), (byte) ((r >> 8) & 0xFF),
                (byte) (s & 0xFF), (byte) ((s >> 8) & 0xFF),
                (byte) (t & 0xFF), (byte) (u & 0xFF)};

        byte[] response = new byte[10];
        if (exchange(comm, send, response)) {

            for (int i = 2; i < 10; i++) {
                if (response[i] != correct[i])
                    return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Sends p together with all its quotients in one 12-byte frame; the 3-byte reply passes when
     * byte 0 is 0x10 and byte 2 is zero, and byte 1 is not checked.
     */
    public static boolean unlockX301(Connection comm) {
        Random random = new Random();
        int p = random.nextInt(500);
        int q = p / 7;
        int r = p / 19;
        int s = p / 101;
        int t = p / 257;
        int u = p / 263;
        byte[] send = new byte[]{0x10, 0x0A, (byte) (p & 0xFF), (byte) ((p >> 8) & 0xFF),
                (byte) (q & 0xFF), (byte) ((q >> 8) & 0xFF),
                (byte) (r & 0xFF), (byte) ((r >> 8) & 0xFF),
                (byte) (s & 0xFF), (byte) ((s >> 8) & 0xFF),
                (byte) (t & 0xFF), (byte) (u & 0xFF)
        };

        byte[] response = new byte[3];
        if (exchange(comm, send, response)) {

            if (response[0] != 0x10 || response[2] != 0) {
                return false;
            }
            return true;
        }

        return false;
    }
}
