/*
 * Decodes an object the same way as its parent, except that each field goes through the field
 * decoder's decodeLazy instead of decodeInto.
 */
package com.alibaba.obuf.android.serialization.decoder.obufobject;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.filler.FieldsFiller;

public class OBufObjectToLazyOBufObjectDecoder extends
		OBufObjectToOBufObjectDecoder {

	@Override
	protected void decodeField(TypeDecoder decoder, BytesReader reader,
			FieldsFiller filler) {
		decoder.decodeLazy(reader, filler);
	}
}
