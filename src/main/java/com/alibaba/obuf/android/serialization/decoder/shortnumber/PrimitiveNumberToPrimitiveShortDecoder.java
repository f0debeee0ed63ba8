/*
 * Reads a single short from the reader and returns it boxed, through one shared instance built
 * lazily under double-checked locking.
 */
package com.alibaba.obuf.android.serialization.decoder.shortnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.PrimitiveNumberToDecoder;

public class PrimitiveNumberToPrimitiveShortDecoder extends
		PrimitiveNumberToDecoder {

	/**
	 * The field is volatile so that no thread sees the instance before its constructor finishes.
	 */
	private static volatile PrimitiveNumberToPrimitiveShortDecoder instance = null;

	public static PrimitiveNumberToPrimitiveShortDecoder getInstance() {
		if (instance == null) {
			synchronized (PrimitiveNumberToPrimitiveShortDecoder.class) {
				if (instance == null) {
					instance = new PrimitiveNumberToPrimitiveShortDecoder();
				}
			}
		}
		return instance;
	}

	private PrimitiveNumberToPrimitiveShortDecoder() {
	}

	@Override
	public Object decode(BytesReader reader) {
		return reader.readShort();
	}

}
