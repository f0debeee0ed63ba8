/*
 * Decodes a length-counted list of entries into a HashMap by handing each key and each value to a
 * pooled MapFieldsFiller that writes into the map.
 */
package com.alibaba.obuf.android.serialization.decoder.map;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;
import com.alibaba.obuf.android.serialization.filler.MapFieldsFiller;

import java.util.HashMap;

public class MapToMapDecoder extends ListToDecoder {

	private TypeDecoder keyDecoder;
	private TypeDecoder valueDecoder;

	public MapToMapDecoder(TypeDecoder keyDecoder, TypeDecoder valueDecoder) {
		this.keyDecoder = keyDecoder;
		this.valueDecoder = valueDecoder;
	}

	@Override
	public Object decodeElements(BytesReader reader, int length) {
		// The entry count serves as the initial capacity, and a length of zero gives an empty map.
		HashMap map = new HashMap(length);
		MapFieldsFiller filler = MapFieldsFiller.obtain(map);
		for (int i = 0; i < length; i++) {
			// The key must be decoded before its value, because both decoders consume the reader
			// in sequence and the filler receives them alternately.
			keyDecoder.decodeInto(reader, filler);
			valueDecoder.decodeInto(reader, filler);
		}
		filler.release();
		return map;
	}
}
