// Stand-in for the serial-port library (android.serialport.SerialPort, not served): opens the device file as streams; line settings need the native part and are only recorded.
package android.serialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    public final File device;
    public final int baudRate;
    public final int parity;
    public final int dataBits;
    public final int stopBits;
    public final FileInputStream input;
    public final FileOutputStream output;

    public SerialPort(File device, int baudRate, int parity, int dataBits, int stopBits) throws IOException {
        this.device = device;
        this.baudRate = baudRate;
        this.parity = parity;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        // The device file is opened as plain streams with no check of its read and write rights in
        // this stub, unlike the serial-port library, which tries to grant them through su and
        // throws SecurityException when it cannot.
        this.input = new FileInputStream(device);
        this.output = new FileOutputStream(device);
    }

    /** Builder for a port on a device path at a baud rate. */
    public static Builder c(String path, int baudRate) {
        return new Builder(new File(path), baudRate);
    }

    public InputStream a() {
        return input;
    }

    public OutputStream b() {
        return output;
    }

    public void close() {
        try {
            input.close();
        } catch (IOException ignored) {
        }
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        public final File device;
        public final int baudRate;
        public int parity;
        public int dataBits = 8;
        public int stopBits = 1;

        public Builder(File device, int baudRate) {
            this.device = device;
            this.baudRate = baudRate;
        }

        /** Parity. */
        public Builder c(int parity) {
            this.parity = parity;
            return this;
        }

        /** Data bits. */
        public Builder b(int dataBits) {
            this.dataBits = dataBits;
            return this;
        }

        /** Stop bits. */
        public Builder d(int stopBits) {
            this.stopBits = stopBits;
            return this;
        }

        /** Opens the port. */
        public SerialPort a() throws IOException {
            return new SerialPort(device, baudRate, parity, dataBits, stopBits);
        }
    }
}
