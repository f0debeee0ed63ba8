/*
 * Decodes a raw byte run into a String, through a single lazily created shared instance.
 */
package com.alibaba.obuf.android.serialization.decoder.raw;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ObjectToDecoder;

public class RawToStringDecoder extends ObjectToDecoder {
	private static volatile RawToStringDecoder instance = null;

	public static RawToStringDecoder getInstance() {
		if (instance == null) {
			synchronized (RawToStringDecoder.class) {
				if (instance == null) {
					instance = new RawToStringDecoder();
				}
			}
		}
		return instance;
	}

	private RawToStringDecoder() {

	}

	@Override
	public Object decode(BytesReader in) {
		// The string is built straight from the reader's buffer, offset and length in the platform
		// default charset, without going through readBytes.
		return new String(in.getBuffer(), in.getOffset(), in.getLength());
	}

}
