package util;

/**
 * Renders bytes as upper-case hex text, two digits per byte, no separator (a CPCL EG graphic takes continuous hex digits).
 */
public class HexEncoder {

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
