/*
 * Copies a raw byte run of the reader's full length into a new byte[], through one lazily created
 * shared instance.
 */
package com.alibaba.obuf.android.serialization.decoder.raw;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ObjectToDecoder;

public class RawToPrimitiveByteArrayDecoder extends ObjectToDecoder {
	private static volatile RawToPrimitiveByteArrayDecoder instance = null;

	public static RawToPrimitiveByteArrayDecoder getInstance() {
		if (instance == null) {
			synchronized (RawToPrimitiveByteArrayDecoder.class) {
				if (instance == null) {
					instance = new RawToPrimitiveByteArrayDecoder();
				}
			}
		}
		return instance;
	}

	private RawToPrimitiveByteArrayDecoder() {
	}

	@Override
	public Object decode(BytesReader in) {
		byte[] bytes = new byte[in.getLength()];
		// The array is sized by getLength, so a length of 5 copies exactly 5 bytes.
		in.readBytes(bytes, 0, bytes.length);
		return bytes;
	}
}
