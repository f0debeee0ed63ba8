/*
 * Turns raw bytes into an enum constant by name, with one cached decoder per enum class.
 */
package com.alibaba.obuf.android.serialization.decoder.raw;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.decoder.base.ObjectToDecoder;

import java.util.HashMap;

public class RawToEnumDecoder extends ObjectToDecoder {

	/**
	 * Only the synchronized getInstance touches this map, so that method guards it.
	 */
	private static HashMap<Class<? extends Enum>, RawToEnumDecoder> cache = new HashMap<Class<? extends Enum>, RawToEnumDecoder>();

	private Class<? extends Enum> enumClass;

	public synchronized static RawToEnumDecoder getInstance(
			Class<? extends Enum> clz) {
		RawToEnumDecoder decoder = cache.get(clz);
		if (decoder == null) {
			decoder = new RawToEnumDecoder(clz);
			cache.put(clz, decoder);
		}
		return decoder;
	}

	private RawToEnumDecoder(Class<? extends Enum> clz) {
		this.enumClass = clz;
	}

	@Override
	public Object decode(BytesReader in) {
		// The bytes become a string in the platform default charset, and that string must match a
		// constant name exactly, case included.
		String name = new String(in.getBuffer(), in.getOffset(), in.getLength());
		try {
			return Enum.valueOf(enumClass, name);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
