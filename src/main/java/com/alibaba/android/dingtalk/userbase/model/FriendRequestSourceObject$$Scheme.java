/*
 * Describes FriendRequestSourceObject to the obuf serializer as three slots in alphabetical order:
 * cid, source and sourceDesc. The field holders, accessors, encoders and decoders must all number
 * these slots identically.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class FriendRequestSourceObject$$Scheme extends NormalScheme {
	@Override
	public Object createInstance() {
		return new FriendRequestSourceObject();
	}

	@Override
	public void setFieldValue(Object obj, int index, Object value) {
		switch (index) {
		case 0:
			((FriendRequestSourceObject) obj).cid = (String) value;
			break;
		case 1:
			((FriendRequestSourceObject) obj).source = (java.lang.Integer) value;
			break;
		case 2:
			((FriendRequestSourceObject) obj).sourceDesc = (String) value;
			break;
		}
	}

	@Override
	public Object getFieldValue(Object obj, int index) {
		switch (index) {
		case 0:
			return ((FriendRequestSourceObject) obj).cid;

		case 1:
			return ((FriendRequestSourceObject) obj).source;

		case 2:
			return ((FriendRequestSourceObject) obj).sourceDesc;

		}
		return null;
	}

	@Override
	public FieldHolder[] createFieldHolders() {
		// The array length of 3 and each holder's index must match the slot numbers used by the
		// switch statements above.
		FieldHolder[] holders = new FieldHolder[3];
		FieldHolder holder0 = new FieldHolder();
		holder0.index = 0;
		holder0.name = "cid";
		holder0.nameBytes = holder0.name.getBytes();
		holder0.type = String.class;
		holders[0] = holder0;
		FieldHolder holder1 = new FieldHolder();
		holder1.index = 1;
		holder1.name = "source";
		holder1.nameBytes = holder1.name.getBytes();
		holder1.type = int.class;
		holders[1] = holder1;
		FieldHolder holder2 = new FieldHolder();
		holder2.index = 2;
		holder2.name = "sourceDesc";
		holder2.nameBytes = holder2.name.getBytes();
		holder2.type = String.class;
		holders[2] = holder2;
		return holders;
	}

	@Override
	public void prepareEncoder(TypeEncoder encoder) {
		TypeEncoder[] encoders = new TypeEncoder[3];
		encoders[0] = StringEncoder.getInstance();
		encoders[1] = PrimitiveIntegerEncoder.getInstance();
		encoders[2] = StringEncoder.getInstance();
		((NormalObjectEncoder) encoder).initialize(encoders, this);
	}

	@Override
	public byte[] serialize() {
		return SchemeUtils.toBytes(this);
	}

	@Override
	public void prepareDecoder(TypeDecoder decoder, boolean isDynammic) {
		TypeDecoder[] decoders = new TypeDecoder[3];
		decoders[0] = RawToStringDecoder.getInstance();
		decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[2] = RawToStringDecoder.getInstance();
		((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName() {
		return "com.alibaba.android.dingtalk.userbase.model.FriendRequestSourceObject";
	}

}
