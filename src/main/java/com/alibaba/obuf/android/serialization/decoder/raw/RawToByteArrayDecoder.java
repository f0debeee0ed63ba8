/*
 * Decodes a raw byte run into a boxed Byte[] of the same length, through one lazily created shared
 * instance.
 */
package com.alibaba.obuf.android.serialization.decoder.raw;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ObjectToDecoder;

public class RawToByteArrayDecoder extends ObjectToDecoder {
	private static volatile RawToByteArrayDecoder instance = null;

	public static RawToByteArrayDecoder getInstance() {
		if (instance == null) {
			synchronized (RawToByteArrayDecoder.class) {
				if (instance == null) {
					instance = new RawToByteArrayDecoder();
				}
			}
		}
		return instance;
	}

	private RawToByteArrayDecoder() {
	}

	@Override
	public Object decode(BytesReader in) {
		Byte[] bytes = new Byte[in.getLength()];
		byte[] data = new byte[in.getLength()];
		// The bytes are read into a primitive array first and then boxed one by one. For a length
		// of 3, both arrays have 3 slots and bytes[i] holds data[i].
		in.readBytes(data, 0, data.length);
		int i = 0;
		for (byte item : data) {
			bytes[i++] = item;
		}
		return bytes;
	}
}
