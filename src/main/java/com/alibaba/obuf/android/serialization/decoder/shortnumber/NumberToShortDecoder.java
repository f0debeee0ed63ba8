/*
 * Decodes a number into a boxed Short by reading one short from the reader, through a single
 * lazily created instance.
 */
package com.alibaba.obuf.android.serialization.decoder.shortnumber;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.NumberToNumberDecoder;

public class NumberToShortDecoder extends NumberToNumberDecoder {

	/**
	 * The field is volatile so the double-checked getInstance never publishes a partly constructed
	 * object.
	 */
	private static volatile NumberToShortDecoder instance = null;

	public static NumberToShortDecoder getInstance() {
		if (instance == null) {
			synchronized (NumberToShortDecoder.class) {
				if (instance == null) {
					instance = new NumberToShortDecoder();
				}
			}
		}
		return instance;
	}

	private NumberToShortDecoder() {
	}

	@Override
	public Object decode(BytesReader reader) {
		return reader.readShort();
	}
}
