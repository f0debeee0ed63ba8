/*
 * Describes SpecialOrgUserObject to the obuf serializer as two indexed fields: groupOrgFlow at
 * index 0, a boolean, and uid at index 1, a long. The index links the FieldHolder entries, the
 * field switches and the encoder and decoder slots, so all of them must change together. Neither
 * field needs a nested scheme, so the encoder and decoder arrays are filled only with shared
 * primitive instances.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

public class SpecialOrgUserObject$$Scheme extends NormalScheme {
	@Override
	public Object createInstance() {
		return new SpecialOrgUserObject();
	}

	@Override
	public void setFieldValue(Object obj, int index, Object value) {
		// Any index other than 0 or 1 is ignored; a value of the wrong boxed type throws
		// ClassCastException.
		switch(index){
		case 0:
			((SpecialOrgUserObject)obj).groupOrgFlow = (java.lang.Boolean)value;
			break;
		case 1:
			((SpecialOrgUserObject)obj).uid = (java.lang.Long)value;
			break;
		}
	}

	@Override
	public Object getFieldValue(Object obj, int index) {
		// Returns the field boxed as Boolean or Long, or null for any other index.
		switch(index){
		case 0:
			return ((SpecialOrgUserObject)obj).groupOrgFlow;
		case 1:
			return ((SpecialOrgUserObject)obj).uid;
		}
		return null;
	}

	@Override
	public FieldHolder[] createFieldHolders() {
		// Holders are in alphabetical order of name, with each index equal to its array slot.
		FieldHolder[] holders = new FieldHolder[2];
		FieldHolder holder;

		holder = new FieldHolder();
		holder.index = 0;
		holder.name = "groupOrgFlow";
		holder.nameBytes = holder.name.getBytes();
		holder.type = boolean.class;
		holders[0] = holder;

		holder = new FieldHolder();
		holder.index = 1;
		holder.name = "uid";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[1] = holder;

		return holders;
	}

	@Override
	public void prepareEncoder(TypeEncoder encoder) {
		// Slot order must match createFieldHolders: boolean, then long.
		TypeEncoder[] encoders = new TypeEncoder[2];

		encoders[0] = PrimitiveBooleanEncoder.getInstance();
		encoders[1] = PrimitiveLongEncoder.getInstance();

		// The caller must pass a NormalObjectEncoder, otherwise this cast throws
		// ClassCastException.
		NormalObjectEncoder normalObjectEncoder = (NormalObjectEncoder) encoder;
		normalObjectEncoder.initialize(encoders, this);
	}

	@Override
	public byte[] serialize() {
		// Serializes this scheme's description through SchemeUtils, not a SpecialOrgUserObject
		// instance.
		return SchemeUtils.toBytes(this);
	}

	@Override
	public void prepareDecoder(TypeDecoder decoder, boolean inner) {
		// The decoders turn numbers into primitive values: groupOrgFlow into a boolean and uid
		// into a long. The inner flag is unused because there is no nested scheme to pass it to.
		TypeDecoder[] decoders = new TypeDecoder[2];

		decoders[0] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[1] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();

		// The caller must pass an OBufObjectToDecoder, otherwise this cast throws
		// ClassCastException.
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) decoder;
		objectToDecoder.setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName() {
		return SpecialOrgUserObject.class.getName();
	}
}
