/*
 * Reads one short from the reader and returns it boxed as a Short, through a single shared
 * instance created lazily with double-checked locking.
 */
package com.alibaba.obuf.android.serialization.decoder.shortnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToPrimitiveNumberDecoder;

public class NumberToPrimitiveShortDecoder extends
		NumberToPrimitiveNumberDecoder {

	private static volatile NumberToPrimitiveShortDecoder instance = null;

	public static NumberToPrimitiveShortDecoder getInstance() {
		if (instance == null) {
			synchronized (NumberToPrimitiveShortDecoder.class) {
				if (instance == null) {
					instance = new NumberToPrimitiveShortDecoder();
				}
			}
		}
		return instance;
	}

	private NumberToPrimitiveShortDecoder() {
	}

	@Override
	public Object decode(BytesReader reader) {
		// The short is autoboxed because decode returns Object.
		return reader.readShort();
	}
}
