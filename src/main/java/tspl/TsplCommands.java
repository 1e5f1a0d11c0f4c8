/*
 * Builds single TSPL command lines for label size, gap, black line, clear and print. Each line
 * ends in CRLF and is encoded as GB18030 bytes ready to send.
 */
package tspl;

import java.nio.charset.Charset;

/**
 * Ready-made TSPL command lines (sizes in mm), each returned as bytes to send.
 */
public class TsplCommands {

    private static byte[] line(String cmd) {
        // Appending CRLF ends the command line, and GB18030 encodes any non-ASCII text.
        return (cmd + "\r\n").getBytes(Charset.forName("GB18030"));
    }

    public static byte[] sizeCommand(int widthMM, int heightMM) {
        return line("SIZE " + widthMM + " mm," + heightMM + " mm");
    }

    public static byte[] gapCommand(double gapMM, double offsetMM) {
        // The doubles use Java's default formatting, so gapCommand(2.0, 0) gives "GAP 2.0 mm,0.0
        // mm".
        return line("GAP " + gapMM + " mm," + offsetMM + " mm");
    }

    public static byte[] gapCommand(int gapMM, double offsetMM) {
        // The int overload converts the gap to a double, so a gap of 2 is still written as "2.0".
        return gapCommand((double) gapMM, offsetMM);
    }

    public static byte[] bLineCommand(int heightMM, double offsetMM) {
        return line("BLINE " + heightMM + " mm," + offsetMM + " mm");
    }

    public static byte[] clsCommand() {
        return line("CLS");
    }

    public static byte[] printCommand(int copies) {
        return line("PRINT " + copies);
    }
}
