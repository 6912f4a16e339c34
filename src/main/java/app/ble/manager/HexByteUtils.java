package app.ble.manager;

/**
 * Number, byte and hex conversions for the watch protocol. Multi-byte values are big-endian, as in
 * the frame header built by ProtocolPacker.
 */
public class HexByteUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 4 bytes, big-endian.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * 2 bytes, big-endian.
     */
    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * 8 bytes, big-endian.
     */
    public static byte[] longToByte(long value) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) value;
            value >>= 8;
        }
        return result;
    }

    /**
     * Reads the first two bytes as a big-endian short.
     */
    public static short byteToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /**
     * Parses a hex string (either case, optional spaces); an odd length is read as if it had a
     * leading 0. Null or empty gives an empty array.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) return new byte[0];
        hex = hex.replace(" ", "");
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    /**
     * Upper-case hex, two digits per byte; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Value of a binary string such as "01111111"; empty gives 0.
     */
    public static int binaryToAlgorism(String binary) {
        if (binary == null || binary.trim().isEmpty()) return 0;
        return Integer.parseInt(binary.trim(), 2);
    }

    /**
     * Upper-case hex of the value, padded with a leading 0 to an even length (360 gives "0168",
     * 5 gives "05").
     */
    public static String algorismToHEXString(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }
}
