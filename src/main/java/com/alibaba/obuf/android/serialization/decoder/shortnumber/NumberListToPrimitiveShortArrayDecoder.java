/*
 * Decodes a list of numbers into a short[], where each element carries its own varint prefix
 * before the short value.
 */
package com.alibaba.obuf.android.serialization.decoder.shortnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class NumberListToPrimitiveShortArrayDecoder extends ListToDecoder {
	private static volatile NumberListToPrimitiveShortArrayDecoder instance = null;

	public static NumberListToPrimitiveShortArrayDecoder getInstance() {
		if (instance == null) {
			synchronized (NumberListToPrimitiveShortArrayDecoder.class) {
				if (instance == null) {
					instance = new NumberListToPrimitiveShortArrayDecoder();
				}
			}
		}
		return instance;
	}

	private NumberListToPrimitiveShortArrayDecoder() {

	}

	@Override
	public Object decodeElements(BytesReader reader, int length) {
		short[] shorts = new short[length];
		for (int i = 0; i < length; i++) {
			// A negative prefix means no short is read, so that slot keeps Java's default of 0.
			// For example, prefixes n, -1, n with values 7 and 9 after the first and last give {7,
			// 0, 9}.
			int size = reader.readVarint32();
			if (size >= 0) {
				shorts[i] = reader.readShort();
			}
		}

		return shorts;
	}

}
