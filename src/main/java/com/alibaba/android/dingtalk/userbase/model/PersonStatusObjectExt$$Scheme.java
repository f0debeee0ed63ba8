/*
 * Describes PersonStatusObjectExt to the obuf serializer as three indexed fields, emojiKey, links
 * and orgId, so instances can be built and filled field by field. Index 0 to 2 is shared by the
 * FieldHolder list, the setFieldValue and getFieldValue switches and the encoder and decoder
 * arrays, and these must stay aligned. The links field is a list whose elements are handled by the
 * PersonStatusLinkObject scheme. prepareEncoder wraps that scheme's encoder in a list encoder, and
 * prepareDecoder wraps its decoder in a list decoder.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class PersonStatusObjectExt$$Scheme extends NormalScheme {
	@Override
	public Object createInstance() {
		return new PersonStatusObjectExt();
	}

	@Override
	public void setFieldValue(Object obj, int index, Object value) {
		// Out-of-range indices are ignored; for index 2 the value must be a non-null Long, because
		// assigning it to the primitive orgId unboxes it and null would throw
		// NullPointerException.
		switch(index){
		case 0:
			((PersonStatusObjectExt)obj).emojiKey = (java.lang.String)value;
			break;
		case 1:
			((PersonStatusObjectExt)obj).links = (java.util.List)value;
			break;
		case 2:
			((PersonStatusObjectExt)obj).orgId = (java.lang.Long)value;
			break;
		}
	}

	@Override
	public Object getFieldValue(Object obj, int index) {
		// Index 2 returns orgId boxed as a Long; any index other than 0 to 2 yields null.
		switch(index){
		case 0:
			return ((PersonStatusObjectExt)obj).emojiKey;
		case 1:
			return ((PersonStatusObjectExt)obj).links;
		case 2:
			return ((PersonStatusObjectExt)obj).orgId;
		}
		return null;
	}

	@Override
	public FieldHolder[] createFieldHolders() {
		// Names are in alphabetical order and each holder's index equals its slot in the array.
		FieldHolder[] holders = new FieldHolder[3];
		FieldHolder holder;

		holder = new FieldHolder();
		holder.index = 0;
		holder.name = "emojiKey";
		holder.nameBytes = holder.name.getBytes();
		holder.type = String.class;
		holders[0] = holder;

		holder = new FieldHolder();
		holder.index = 1;
		holder.name = "links";
		holder.nameBytes = holder.name.getBytes();
		// The parameterized type records List of PersonStatusLinkObject, so the element class is
		// kept even though the field's runtime List class carries no generic argument.
		holder.type = new CustomParameterizedType(List.class, new Type[]{PersonStatusLinkObject.class}, null);
		holders[1] = holder;

		holder = new FieldHolder();
		holder.index = 2;
		holder.name = "orgId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[2] = holder;

		return holders;
	}

	@Override
	public void prepareEncoder(TypeEncoder encoder) {
		// Slot order must match createFieldHolders: string, list of link objects, long.
		TypeEncoder[] encoders = new TypeEncoder[3];

		encoders[0] = StringEncoder.getInstance();
		// The link element encoder comes from the PersonStatusLinkObject scheme, which the Builder
		// can construct as a PersonStatusLinkObject$$Scheme.
		Scheme tempscheme1 = NormalScheme.getScheme(PersonStatusLinkObject.class, new Scheme.Builder(){
			@Override
			public Scheme build() {
				return new PersonStatusLinkObject$$Scheme();
			}
		});
		// ListEncoder.getOrCreate takes the element encoder and returns the encoder used for the
		// whole links list.
		TypeEncoder templistencoder1 = ListEncoder.getOrCreate(tempscheme1.getEncoder());
		encoders[1] = templistencoder1;
		encoders[2] = PrimitiveLongEncoder.getInstance();

		// The caller must pass a NormalObjectEncoder, otherwise this cast throws
		// ClassCastException.
		NormalObjectEncoder normalObjectEncoder = (NormalObjectEncoder) encoder;
		normalObjectEncoder.initialize(encoders, this);
	}

	@Override
	public byte[] serialize() {
		return SchemeUtils.toBytes(this);
	}

	@Override
	public void prepareDecoder(TypeDecoder decoder, boolean inner) {
		TypeDecoder[] decoders = new TypeDecoder[3];

		// Mirrors prepareEncoder slot for slot: raw bytes to String, list of link objects, number
		// to primitive long.
		decoders[0] = RawToStringDecoder.getInstance();
		Scheme tempscheme1 = NormalScheme.getScheme(PersonStatusLinkObject.class, new Scheme.Builder(){
			@Override
			public Scheme build() {
				return new PersonStatusLinkObject$$Scheme();
			}
		});
		// A new ListToListDecoder wraps the element decoder on each call, and the inner flag
		// reaches the element decoder unchanged.
		TypeDecoder templistdecoder1 = new ListToListDecoder(tempscheme1.getDecoder(inner));
		decoders[1] = templistdecoder1;
		decoders[2] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();

		// The caller must pass an OBufObjectToDecoder, otherwise this cast throws
		// ClassCastException.
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) decoder;
		objectToDecoder.setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName() {
		return PersonStatusObjectExt.class.getName();
	}
}
