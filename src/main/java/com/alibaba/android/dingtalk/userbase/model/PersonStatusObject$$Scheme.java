/*
 * Describes PersonStatusObject to the obuf serializer as five indexed fields, et, ext, icon, st
 * and status, so the library can create instances and read or write each field by number. The same
 * index ties together the FieldHolder entries, the switch cases in setFieldValue and
 * getFieldValue, and the slots of the encoder and decoder arrays. All of these must change
 * together when a field is added, removed or reordered. The ext field is not encoded inline by a
 * primitive encoder; prepareEncoder and prepareDecoder fetch the PersonStatusObjectExt scheme and
 * use its encoder and decoder for that slot.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class PersonStatusObject$$Scheme extends NormalScheme {
	@Override
	public Object createInstance() {
		return new PersonStatusObject();
	}

	@Override
	public void setFieldValue(Object obj, int index, Object value) {
		// Indices follow the FieldHolder order; an index outside 0 to 4 matches no case and leaves
		// the object unchanged, while a value of the wrong type for its index throws
		// ClassCastException.
		switch(index){
		case 0:
			((PersonStatusObject)obj).et = (java.lang.Long)value;
			break;
		case 1:
			((PersonStatusObject)obj).ext = (PersonStatusObjectExt)value;
			break;
		case 2:
			((PersonStatusObject)obj).icon = (java.lang.String)value;
			break;
		case 3:
			((PersonStatusObject)obj).st = (java.lang.Long)value;
			break;
		case 4:
			((PersonStatusObject)obj).status = (java.lang.String)value;
			break;
		}
	}

	@Override
	public Object getFieldValue(Object obj, int index) {
		// An unknown index falls through to return null, the same result as a null ext, icon or
		// status, so callers cannot tell the two cases apart from the return value.
		switch(index){
		case 0:
			return ((PersonStatusObject)obj).et;
		case 1:
			return ((PersonStatusObject)obj).ext;
		case 2:
			return ((PersonStatusObject)obj).icon;
		case 3:
			return ((PersonStatusObject)obj).st;
		case 4:
			return ((PersonStatusObject)obj).status;
		}
		return null;
	}

	@Override
	public FieldHolder[] createFieldHolders() {
		// Holders are listed in alphabetical order of name, and each holder's index equals its
		// array slot; nameBytes holds the name encoded with the platform default charset.
		FieldHolder[] holders = new FieldHolder[5];
		FieldHolder holder;

		holder = new FieldHolder();
		holder.index = 0;
		holder.name = "et";
		holder.nameBytes = holder.name.getBytes();
		// The holder declares long.class while setFieldValue receives the value as java.lang.Long,
		// so the decoded number arrives boxed.
		holder.type = long.class;
		holders[0] = holder;

		holder = new FieldHolder();
		holder.index = 1;
		holder.name = "ext";
		holder.nameBytes = holder.name.getBytes();
		holder.type = PersonStatusObjectExt.class;
		holders[1] = holder;

		holder = new FieldHolder();
		holder.index = 2;
		holder.name = "icon";
		holder.nameBytes = holder.name.getBytes();
		holder.type = String.class;
		holders[2] = holder;

		holder = new FieldHolder();
		holder.index = 3;
		holder.name = "st";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[3] = holder;

		holder = new FieldHolder();
		holder.index = 4;
		holder.name = "status";
		holder.nameBytes = holder.name.getBytes();
		holder.type = String.class;
		holders[4] = holder;

		return holders;
	}

	@Override
	public void prepareEncoder(TypeEncoder encoder) {
		// Slot i encodes field i, so the order must match createFieldHolders: long, nested object,
		// string, long, string.
		TypeEncoder[] encoders = new TypeEncoder[5];

		encoders[0] = PrimitiveLongEncoder.getInstance();
		// The Builder only says how to construct the PersonStatusObjectExt scheme, here a new
		// PersonStatusObjectExt$$Scheme; the ext slot then uses whatever encoder that scheme
		// returns.
		Scheme tempscheme1 = NormalScheme.getScheme(PersonStatusObjectExt.class, new Scheme.Builder(){
			@Override
			public Scheme build() {
				return new PersonStatusObjectExt$$Scheme();
			}
		});
		TypeEncoder tempencoder1 = tempscheme1.getEncoder();
		encoders[1] = tempencoder1;
		encoders[2] = StringEncoder.getInstance();
		encoders[3] = PrimitiveLongEncoder.getInstance();
		encoders[4] = StringEncoder.getInstance();

		// The caller must pass a NormalObjectEncoder; any other TypeEncoder makes this cast throw
		// ClassCastException before initialize runs.
		NormalObjectEncoder normalObjectEncoder = (NormalObjectEncoder) encoder;
		normalObjectEncoder.initialize(encoders, this);
	}

	@Override
	public byte[] serialize() {
		// Passes this scheme object, not a PersonStatusObject instance, to SchemeUtils.toBytes, so
		// the bytes describe the field layout.
		return SchemeUtils.toBytes(this);
	}

	@Override
	public void prepareDecoder(TypeDecoder decoder, boolean inner) {
		// Mirrors prepareEncoder slot for slot: number decoders give primitive longs for et and
		// st, raw decoders give strings for icon and status.
		TypeDecoder[] decoders = new TypeDecoder[5];

		decoders[0] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		Scheme tempscheme1 = NormalScheme.getScheme(PersonStatusObjectExt.class, new Scheme.Builder(){
			@Override
			public Scheme build() {
				return new PersonStatusObjectExt$$Scheme();
			}
		});
		// The inner flag is handed on unchanged, so the nested ext decoder is obtained in the same
		// mode as this one.
		TypeDecoder tempdecoder1 = tempscheme1.getDecoder(inner);
		decoders[1] = tempdecoder1;
		decoders[2] = RawToStringDecoder.getInstance();
		decoders[3] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		decoders[4] = RawToStringDecoder.getInstance();

		// As with the encoder, the decoder must be an OBufObjectToDecoder or the cast throws
		// ClassCastException.
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) decoder;
		objectToDecoder.setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName() {
		// Returns the fully qualified name from Class.getName for the described class, not the
		// name of this scheme class.
		return PersonStatusObject.class.getName();
	}
}
