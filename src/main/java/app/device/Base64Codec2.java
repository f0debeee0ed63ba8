/*
 * Encodes bytes to standard Base64 (A–Z, a–z, 0–9, '+', '/', with '=' padding) and decodes it
 * back. The static initializers build the lookup tables once, at class load, before any method
 * runs. Those tables are then only read. encode can put a CRLF after every 76 output characters,
 * and encodeNoWrap is encode without it. decode first passes its input through stripNonBase64,
 * which uses isBase64Char and DECODE_TABLE to drop every byte that is neither in the alphabet nor
 * '='. It then turns each group of four characters into up to three bytes.
 */
package app.device;

public class Base64Codec2 {
    /**
     * Separator written between wrapped lines. Its length of 2 is counted both in the output size
     * and in each break position.
     */
    static final byte[] LINE_SEPARATOR = "\r\n".getBytes();

    /**
     * Maps an ASCII code to its 6-bit value, with -1 for anything outside the alphabet. It is only
     * indexed with non-negative bytes that isBase64Char has already let through.
     */
    private static byte[] DECODE_TABLE = new byte[255];
    /**
     * Maps each 6-bit value 0..63 to the ASCII code of its character.
     */
    private static byte[] ENCODE_TABLE = new byte[64];

    static {
        int i;
        // Every entry starts at -1, so any character not set below counts as non-Base64.
        for (i = 0; i < 255; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        // 'A'..'Z' map to 0..25, for example 'C' (67) maps to 2.
        for (i = 90; i >= 65; i += -1) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        // 'a'..'z' map to 26..51, for example 'a' (97) maps to 26.
        for (i = 122; i >= 97; i += -1) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        // '0'..'9' map to 52..61.
        for (i = 57; i >= 48; i += -1) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (byte) (i + 65);
        }
        int index = 26;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[index] = (byte) (i + 97);
            index++;
        }
        i = 52;
        for (index = 0; index <= 9; index++) {
            ENCODE_TABLE[i] = (byte) (index + 48);
            i++;
        }
        ENCODE_TABLE[62] = (byte) 43;
        ENCODE_TABLE[63] = (byte) 47;
    }

    private static char[] ENCODE_CHARS;

    private static byte[] DECODE_LOOKUP;

    static {
        // Same 64-character alphabet as ENCODE_TABLE, with '=' at index 64. DECODE_LOOKUP gets the
        // same mapping as DECODE_TABLE over all 256 entries.
        Base64Codec2.ENCODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=" .toCharArray();
        DECODE_LOOKUP = new byte[256];
        for (int i = 0; i < 256; i++) {
            DECODE_LOOKUP[i] = (byte) -1;
        }
        for (int i = 65; i <= 90; i++) {
            DECODE_LOOKUP[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            DECODE_LOOKUP[i] = (byte) ((i + 26) - 97);
        }
        for (int i = 48; i <= 57; i++) {
            DECODE_LOOKUP[i] = (byte) ((i + 52) - 48);
        }
        DECODE_LOOKUP[43] = (byte) 62;
        DECODE_LOOKUP[47] = (byte) 63;
    }

    public static byte[] encodeNoWrap(byte[] data) {
        return encode(data, false);
    }

    private static boolean isBase64Char(byte b) {
        // '=' (61) is kept so that decode can see padding. Negative bytes fail before the table
        // lookup, so the index stays within 0..127.
        return b == ((byte) 61) || (b >= 0 && DECODE_TABLE[b] != (byte) -1);
    }

    public static byte[] decode(byte[] data) {
        // After stripping, CRLF breaks and other stray bytes never reach the decoding loop.
        byte[] strippedData = stripNonBase64(data);
        byte[] result;
        if (strippedData.length == 0) {
            result = new byte[0];
        } else {
            // Only complete groups of four are decoded, so 8 characters give 2 groups.
            int quadCount = strippedData.length / 4;
            int end = strippedData.length;
            // 去掉末尾的填充符 '='
            while (strippedData[end - 1] == ((byte) 61)) {
                end--;
                if (end == 0) {
                    return new byte[0];
                }
            }
            // The output size is the data characters minus one per group. "TWE=" gives end 3 and
            // quadCount 1, so 2 bytes; "TWFu" gives 4 - 1 = 3 bytes.
            byte[] decoded = new byte[(end - quadCount)];
            int outIndex = 0;
            for (int i = 0; i < quadCount; i++) {
                int inIndex = i * 4;
                byte thirdChar = strippedData[inIndex + 2];
                byte fourthChar = strippedData[inIndex + 3];
                byte first = DECODE_TABLE[strippedData[inIndex]];
                byte second = DECODE_TABLE[strippedData[inIndex + 1]];
                // Padding in the third position means the group holds one byte. Padding only in
                // the fourth position means it holds two.
                if (thirdChar == (byte) 61 || fourthChar == (byte) 61) {
                    if (thirdChar == (byte) 61) {
                        decoded[outIndex] = (byte) ((second >> 4) | (first << 2));
                    } else if (fourthChar == (byte) 61) {
                        byte third = DECODE_TABLE[thirdChar];
                        decoded[outIndex] = (byte) ((first << 2) | (second >> 4));
                        // The second byte is built from the low 4 bits of second and the top 4
                        // bits of third.
                        decoded[outIndex + 1] = (byte) (((third >> 2) & 15) | ((second & 15) << 4));
                    }
                } else {
                    byte third = DECODE_TABLE[thirdChar];
                    byte fourth = DECODE_TABLE[fourthChar];
                    decoded[outIndex] = (byte) ((first << 2) | (second >> 4));
                    decoded[outIndex + 1] = (byte) (((second & 15) << 4) | ((third >> 2) & 15));
                    // The third byte is the low 2 bits of third followed by all 6 bits of fourth.
                    // The cast drops the bits shifted above 8.
                    decoded[outIndex + 2] = (byte) ((third << 6) | fourth);
                }
                outIndex += 3;
            }
            result = decoded;
        }
        return result;
    }

    public static byte[] encode(byte[] data, boolean wrapLines) {
        // The output is 4 characters per 3 input bytes, rounded up. For 5 bytes: 40 bits, one full
        // triple, remainder 16, so the output is 8 characters.
        int bitLength = data.length * 8;
        int remainderBits = bitLength % 24;
        int tripleCount = bitLength / 24;
        int outputLength;
        if (remainderBits != 0) {
            outputLength = (tripleCount + 1) * 4;
        } else {
            outputLength = tripleCount * 4;
        }
        int lineCount;
        if (wrapLines) {
            // One separator is counted per started 76-character line. For example, 8 characters
            // make 1 line, so the total is 10 bytes.
            lineCount = LINE_SEPARATOR.length == 0 ? 0 : (int) Math.ceil(((float) outputLength) / 76.0f);
            outputLength += LINE_SEPARATOR.length * lineCount;
        } else {
            lineCount = 0;
        }
        byte[] output = new byte[outputLength];
        int outIndex = 0;
        int lines = 0;
        int nextBreak = 76;
        int i;
        for (i = 0; i < tripleCount; i++) {
            int inIndex = i * 3;
            byte first = data[inIndex];
            byte second = data[inIndex + 1];
            byte third = data[inIndex + 2];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            // `>>` copies the sign bit into the top bits of a negative byte, and the XOR clears
            // them. For 0xFF, the shift gives -1, and -1 ^ 192 gives 63.
            byte firstHigh = (byte) (first >> 2);
            if ((first & 128) != 0) {
                firstHigh = (byte) (firstHigh ^ 192);
            }
            byte secondHigh = (byte) (second >> 4);
            if ((second & 128) != 0) {
                // Same correction for a 4-bit shift: -1 ^ 240 gives 15.
                secondHigh = (byte) (secondHigh ^ 240);
            }
            byte thirdHigh = (byte) (third >> 6);
            if ((third & 128) != 0) {
                // Same correction for a 6-bit shift: -1 ^ 252 gives 3.
                thirdHigh = (byte) (thirdHigh ^ 252);
            }
            output[outIndex] = ENCODE_TABLE[firstHigh];
            output[outIndex + 1] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            output[outIndex + 2] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
            output[outIndex + 3] = ENCODE_TABLE[third & 63];
            outIndex += 4;
            // 每 76 个字符插入一次换行
            if (wrapLines && outIndex == nextBreak) {
                System.arraycopy(LINE_SEPARATOR, 0, output, outIndex, LINE_SEPARATOR.length);
                lines++;
                // The next break counts the separators already written. After the first line it is
                // 2*1 + 2*76 = 154, which is 76 data characters after index 78.
                nextBreak = (LINE_SEPARATOR.length * lines) + ((lines + 1) * 76);
                outIndex += LINE_SEPARATOR.length;
            }
        }
        int inIndex = i * 3;
        // One leftover byte becomes two characters followed by "==".
        if (remainderBits == 8) {
            byte first = data[inIndex];
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) (first >> 2);
            if ((first & 128) != 0) {
                firstHigh = (byte) (firstHigh ^ 192);
            }
            output[outIndex] = ENCODE_TABLE[firstHigh];
            // The byte's last 2 bits fill the top of the second character, and its low 4 bits are
            // zero.
            output[outIndex + 1] = ENCODE_TABLE[firstLow << 4];
            output[outIndex + 2] = (byte) 61;
            output[outIndex + 3] = (byte) 61;
        } else if (remainderBits == 16) {
            byte first = data[inIndex];
            byte second = data[inIndex + 1];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) (first >> 2);
            if ((first & 128) != 0) {
                firstHigh = (byte) (firstHigh ^ 192);
            }
            byte secondHigh = (byte) (second >> 4);
            if ((second & 128) != 0) {
                secondHigh = (byte) (secondHigh ^ 240);
            }
            output[outIndex] = ENCODE_TABLE[firstHigh];
            output[outIndex + 1] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            output[outIndex + 2] = ENCODE_TABLE[secondLow << 2];
            output[outIndex + 3] = (byte) 61;
        }
        // Ends the last partial line with a separator. For 3 bytes, CRLF lands at indices 4–5. For
        // 57 bytes, exactly 76 characters, the loop has already written the only separator, so
        // lines equals lineCount and nothing more is added.
        if (wrapLines && lines < lineCount) {
            System.arraycopy(LINE_SEPARATOR, 0, output, outputLength - LINE_SEPARATOR.length, LINE_SEPARATOR.length);
        }
        return output;
    }

    static byte[] stripNonBase64(byte[] data) {
        // The buffer is sized for the case where every byte is kept, then copied down to count
        // bytes.
        byte[] buffer = new byte[data.length];
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            if (isBase64Char(data[i])) {
                buffer[count] = data[i];
                count++;
            }
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }
}
