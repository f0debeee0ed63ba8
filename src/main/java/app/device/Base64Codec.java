package app.device;

public class Base64Codec {

	static final byte[] CRLF = "\r\n".getBytes();

	private static byte[] decodeMap = new byte[255];
	private static byte[] encodeMap = new byte[64];

	private static char[] encodeChars;
	private static byte[] decodeMapFull;

	static {

		// Maps each alphabet character to its 6-bit value and everything else to -1. For example
		// 'a' maps to 26 and '0' to 52.
		for (int i = 0; i < 255; i++) {
			decodeMap[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			decodeMap[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeMap[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeMap[i] = (byte) (i - '0' + 52);
		}
		decodeMap['+'] = 62;
		decodeMap['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			encodeMap[i] = (byte) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeMap[i] = (byte) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeMap[i] = (byte) ('0' + j);
		}
		encodeMap[62] = '+';
		encodeMap[63] = '/';

		encodeChars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
				'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
				's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
				'4', '5', '6', '7', '8', '9', '+', '/', '=', };

		decodeMapFull = new byte[256];

		for (int i = 0; i < 256; i++) {
			decodeMapFull[i] = -1;
		}

		for (int i = 'A'; i <= 'Z'; i++) {
			decodeMapFull[i] = (byte) (i - 'A');
		}

		for (int i = 'a'; i <= 'z'; i++) {
			decodeMapFull[i] = (byte) (i + 26 - 'a');
		}

		for (int i = '0'; i <= '9'; i++) {
			decodeMapFull[i] = (byte) (i + 52 - '0');
		}

		decodeMapFull['+'] = 62;

		decodeMapFull['/'] = 63;

	}

	private static boolean isBase64Char(byte b) {

		if (b == '=') {
			return true;
		}

		return b >= 0 && decodeMap[b] != -1;
	}

	public static byte[] decode(byte[] data) {

		// Only alphabet characters and '=' are kept, so line breaks and spaces never split a group
		// of four.
		byte[] base64Data = stripInvalidChars(data);

		if (base64Data.length == 0) {
			return new byte[0];
		}

		int numberQuadruple = base64Data.length / 4;
		int srcLength = base64Data.length;

		// Trailing padding is trimmed only to size the output, and input made only of '=' decodes
		// to empty. For example "TWFu" gives 4-1=3 bytes and "TWE=" gives 3-1=2.
		while (base64Data[srcLength - 1] == '=') {
			if (--srcLength == 0) {
				return new byte[0];
			}
		}

		byte res[] = new byte[srcLength - numberQuadruple];

		for (int i = 0, resultIndex = 0; i < numberQuadruple; i++, resultIndex += 3) {
			byte b1, b2, b3, b4;
			b1 = decodeMap[base64Data[4 * i]];
			b2 = decodeMap[base64Data[4 * i + 1]];

			final byte d3 = base64Data[4 * i + 2];
			final byte d4 = base64Data[4 * i + 3];

			if (d3 == '=' || d4 == '=') {

				// Two characters carry 12 bits, enough for one byte.
				if (d3 == '=') {

					res[resultIndex] = (byte) (b1 << 2 | b2 >> 4);
				} else if (d4 == '=') {

					// Three characters carry 18 bits, enough for two bytes.
					b3 = decodeMap[base64Data[4 * i + 2]];
					res[resultIndex] = (byte) (b1 << 2 | b2 >> 4);
					res[resultIndex + 1] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
				}
			} else {

				b3 = decodeMap[base64Data[4 * i + 2]];

				b4 = decodeMap[base64Data[4 * i + 3]];

				res[resultIndex] = (byte) (b1 << 2 | b2 >> 4);
				res[resultIndex + 1] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
				res[resultIndex + 2] = (byte) (b3 << 6 | b4);
			}

		}

		return res;
	}

	static byte[] stripInvalidChars(final byte[] data) {
		byte nd[] = new byte[data.length];
		int ndi = 0;
		for (int i = 0; i < data.length; i++) {
			if (isBase64Char(data[i])) {
				nd[ndi++] = data[i];
			}
		}
		final byte[] base64Data = new byte[ndi];
		System.arraycopy(nd, 0, base64Data, 0, ndi);
		return base64Data;
	}
}
