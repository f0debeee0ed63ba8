package app.device;

/**
 * Byte helpers of the SM3 digest (HashDigest, Sha256Digest): numbers to and from little-endian
 * bytes, and bytes as hex text.
 */
public class ByteEncoder2 {
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    /** Four bytes, lowest first. */
    public static byte[] intToBytes(int num) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (num >>> (8 * i));
        }
        return b;
    }

    /** The int of four bytes, lowest first. */
    public static int bytesToInt(byte[] b) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            num |= (b[i] & 0xff) << (8 * i);
        }
        return num;
    }

    /** Eight bytes, lowest first. */
    public static byte[] longToBytes(long num) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (num >>> (8 * i));
        }
        return b;
    }

    /** The bytes as hex, two digits each, in upper or lower case. */
    public static String encode(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = digits[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = digits[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
