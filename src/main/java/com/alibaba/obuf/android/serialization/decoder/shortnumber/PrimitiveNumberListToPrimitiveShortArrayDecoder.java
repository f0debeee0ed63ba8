/*
 * Decodes a list of primitive numbers into a short[] by reading length shorts back to back, with
 * no per-element prefix, unlike the varint-prefixed list form.
 */
package com.alibaba.obuf.android.serialization.decoder.shortnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;

public class PrimitiveNumberListToPrimitiveShortArrayDecoder extends
		ListToDecoder {
	private static volatile PrimitiveNumberListToPrimitiveShortArrayDecoder instance = null;

	public static PrimitiveNumberListToPrimitiveShortArrayDecoder getInstance() {
		if (instance == null) {
			synchronized (PrimitiveNumberListToPrimitiveShortArrayDecoder.class) {
				if (instance == null) {
					instance = new PrimitiveNumberListToPrimitiveShortArrayDecoder();
				}
			}
		}
		return instance;
	}

	private PrimitiveNumberListToPrimitiveShortArrayDecoder() {

	}

	@Override
	public Object decodeElements(BytesReader reader, int length) {
		short[] shorts = new short[length];
		for (int i = 0; i < length; i++) {
			// Reads follow array order, so element i is the i-th short in the stream, and a length
			// of zero gives an empty array.
			shorts[i] = reader.readShort();
		}
		return shorts;
	}
}
