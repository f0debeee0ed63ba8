/*
 * Decodes an encoded object into a scheme-built object. A pooled array filler starts from the
 * scheme's default values, each field decoder writes into it in order, and the scheme creates the
 * result from the filled array. setFieldDecoders must be called first, and it casts the scheme to
 * OBufScheme.
 */
package com.alibaba.obuf.android.serialization.decoder.obufobject;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.scheme.OBufScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.filler.ArrayFieldsFiller;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class OBufObjectToOBufObjectDecoder extends OBufObjectToDecoder {

	private TypeDecoder[] decoders;
	private OBufScheme scheme;

	@Override
	public void setFieldDecoders(TypeDecoder[] decoders, Scheme scheme) {
		this.decoders = decoders;
		this.scheme = (OBufScheme) scheme;
	}

	@Override
	public Object decode(BytesReader reader) {
		ArrayFieldsFiller filler = ArrayFieldsFiller.obtain(scheme
				.getDefaults());
		for (TypeDecoder decoder : decoders) {
			decodeField(decoder, reader, filler);
		}
		// The array is read before the finally block releases the filler, so the filler returns to
		// its pool even if createObject throws.
		try {
			return scheme.createObject(filler.getArray());
		} finally {
			filler.release();
		}
	}

	/**
	 * Subclasses override this hook to change how each field is decoded.
	 */
	protected void decodeField(TypeDecoder decoder, BytesReader reader,
			FieldsFiller filler) {
		decoder.decodeInto(reader, filler);
	}

}
