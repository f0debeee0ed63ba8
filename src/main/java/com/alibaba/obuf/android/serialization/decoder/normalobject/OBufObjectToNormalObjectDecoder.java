/*
 * Builds an ordinary Java object from an encoded object: the scheme creates an empty instance,
 * then each field decoder in turn reads its value and stores it through a pooled filler bound to
 * that instance.
 */
package com.alibaba.obuf.android.serialization.decoder.normalobject;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.filler.NormalObjectFieldsFiller;

public class OBufObjectToNormalObjectDecoder extends OBufObjectToDecoder {

	private TypeDecoder[] decoders;
	private NormalScheme scheme;

	@Override
	public void setFieldDecoders(TypeDecoder[] decoders, Scheme scheme) {
		this.decoders = decoders;
		this.scheme = (NormalScheme) scheme;
	}

	@Override
	public Object decode(BytesReader reader) {
		Object obj = scheme.createInstance();
		NormalObjectFieldsFiller filler = NormalObjectFieldsFiller.obtain(obj,
				scheme);
		// Decoder order must match the encoded field order, since each call consumes the next
		// bytes from the reader.
		for (TypeDecoder decoder : decoders) {
			decoder.decodeInto(reader, filler);
		}
		filler.release();
		return obj;
	}

}
