/*
 * Describes FriendRequestObject to the obuf serializer as numbered slots 0 to 17, one per field in
 * alphabetical order of field name. createFieldHolders gives each slot its name and declared type,
 * and getFieldValue and setFieldValue read and write the field behind a slot. prepareEncoder and
 * prepareDecoder install one codec per slot, building schemes for the three nested object fields
 * through NormalScheme.getScheme. Every method uses the same slot numbering, so adding, removing
 * or reordering a field means changing all five places together; otherwise a value lands in the
 * wrong field or fails its cast.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToEnumDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.EnumEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

/**
 * Every method casts its obj argument to FriendRequestObject, so passing any other type throws
 * ClassCastException.
 */
public class FriendRequestObject$$Scheme extends NormalScheme {
	@Override
	public Object createInstance() {
		return new FriendRequestObject();
	}

	@Override
	public void setFieldValue(Object obj, int index, Object value) {
		switch (index) {
		case 0:
			((FriendRequestObject) obj).card = (CardProfileObject) value;
			break;
		case 1:
			((FriendRequestObject) obj).friendRequestSourceObject = (FriendRequestSourceObject) value;
			break;
		case 2:
			((FriendRequestObject) obj).isHide = (java.lang.Boolean) value;
			break;
		case 3:
			((FriendRequestObject) obj).isRead = (java.lang.Boolean) value;
			break;
		case 4:
			((FriendRequestObject) obj).isSendCard = (java.lang.Boolean) value;
			break;
		case 5:
			((FriendRequestObject) obj).keyword = (String) value;
			break;
		case 6:
			((FriendRequestObject) obj).mobile = (String) value;
			break;
		case 7:
			((FriendRequestObject) obj).mobileSource = (java.lang.Integer) value;
			break;
		case 8:
			((FriendRequestObject) obj).modifyAt = (java.lang.Long) value;
			break;
		case 9:
			((FriendRequestObject) obj).remark = (String) value;
			break;
		case 10:
			((FriendRequestObject) obj).showMobile = (java.lang.Boolean) value;
			break;
		case 11:
			((FriendRequestObject) obj).source = (FriendRequestObject.FriendRequestSource) value;
			break;
		case 12:
			((FriendRequestObject) obj).stateCode = (String) value;
			break;
		case 13:
			((FriendRequestObject) obj).status = (FriendRequestObject.FriendRequestStatus) value;
			break;
		case 14:
			((FriendRequestObject) obj).uid = (java.lang.Long) value;
			break;
		case 15:
			((FriendRequestObject) obj).uidCipher = (String) value;
			break;
		case 16:
			((FriendRequestObject) obj).uidEnc = (String) value;
			break;
		case 17:
			((FriendRequestObject) obj).userProfileObject = (UserProfileObject) value;
			break;
		}
	}

	@Override
	public Object getFieldValue(Object obj, int index) {
		switch (index) {
		case 0:
			return ((FriendRequestObject) obj).card;

		case 1:
			return ((FriendRequestObject) obj).friendRequestSourceObject;

		case 2:
			return ((FriendRequestObject) obj).isHide;

		case 3:
			return ((FriendRequestObject) obj).isRead;

		case 4:
			return ((FriendRequestObject) obj).isSendCard;

		case 5:
			return ((FriendRequestObject) obj).keyword;

		case 6:
			return ((FriendRequestObject) obj).mobile;

		case 7:
			return ((FriendRequestObject) obj).mobileSource;

		case 8:
			return ((FriendRequestObject) obj).modifyAt;

		case 9:
			return ((FriendRequestObject) obj).remark;

		case 10:
			return ((FriendRequestObject) obj).showMobile;

		case 11:
			return ((FriendRequestObject) obj).source;

		case 12:
			return ((FriendRequestObject) obj).stateCode;

		case 13:
			return ((FriendRequestObject) obj).status;

		case 14:
			return ((FriendRequestObject) obj).uid;

		case 15:
			return ((FriendRequestObject) obj).uidCipher;

		case 16:
			return ((FriendRequestObject) obj).uidEnc;

		case 17:
			return ((FriendRequestObject) obj).userProfileObject;

		}
		return null;
	}

	@Override
	public FieldHolder[] createFieldHolders() {
		// The array length must equal the number of slots used by the other methods, and each
		// holder's index must equal its position in the array.
		FieldHolder[] holders = new FieldHolder[18];
		FieldHolder holder0 = new FieldHolder();
		holder0.index = 0;
		holder0.name = "card";
		// getBytes() with no argument uses the platform default charset, which is UTF-8 on
		// Android, so each letter of these ASCII names becomes one byte; for example, card gives
		// four bytes.
		holder0.nameBytes = holder0.name.getBytes();
		holder0.type = CardProfileObject.class;
		holders[0] = holder0;
		FieldHolder holder1 = new FieldHolder();
		holder1.index = 1;
		holder1.name = "friendRequestSourceObject";
		holder1.nameBytes = holder1.name.getBytes();
		holder1.type = FriendRequestSourceObject.class;
		holders[1] = holder1;
		FieldHolder holder2 = new FieldHolder();
		holder2.index = 2;
		holder2.name = "isHide";
		holder2.nameBytes = holder2.name.getBytes();
		// The boolean, int and long fields are recorded with primitive class literals, matching
		// the declared field types rather than the wrapper casts in setFieldValue.
		holder2.type = boolean.class;
		holders[2] = holder2;
		FieldHolder holder3 = new FieldHolder();
		holder3.index = 3;
		holder3.name = "isRead";
		holder3.nameBytes = holder3.name.getBytes();
		holder3.type = boolean.class;
		holders[3] = holder3;
		FieldHolder holder4 = new FieldHolder();
		holder4.index = 4;
		holder4.name = "isSendCard";
		holder4.nameBytes = holder4.name.getBytes();
		holder4.type = boolean.class;
		holders[4] = holder4;
		FieldHolder holder5 = new FieldHolder();
		holder5.index = 5;
		holder5.name = "keyword";
		holder5.nameBytes = holder5.name.getBytes();
		holder5.type = String.class;
		holders[5] = holder5;
		FieldHolder holder6 = new FieldHolder();
		holder6.index = 6;
		holder6.name = "mobile";
		holder6.nameBytes = holder6.name.getBytes();
		holder6.type = String.class;
		holders[6] = holder6;
		FieldHolder holder7 = new FieldHolder();
		holder7.index = 7;
		holder7.name = "mobileSource";
		holder7.nameBytes = holder7.name.getBytes();
		holder7.type = int.class;
		holders[7] = holder7;
		FieldHolder holder8 = new FieldHolder();
		holder8.index = 8;
		holder8.name = "modifyAt";
		holder8.nameBytes = holder8.name.getBytes();
		holder8.type = long.class;
		holders[8] = holder8;
		FieldHolder holder9 = new FieldHolder();
		holder9.index = 9;
		holder9.name = "remark";
		holder9.nameBytes = holder9.name.getBytes();
		holder9.type = String.class;
		holders[9] = holder9;
		FieldHolder holder10 = new FieldHolder();
		holder10.index = 10;
		holder10.name = "showMobile";
		holder10.nameBytes = holder10.name.getBytes();
		holder10.type = boolean.class;
		holders[10] = holder10;
		FieldHolder holder11 = new FieldHolder();
		holder11.index = 11;
		holder11.name = "source";
		holder11.nameBytes = holder11.name.getBytes();
		// Enum fields record their enum class, which pairs with the EnumEncoder and
		// RawToEnumDecoder chosen for slots 11 and 13.
		holder11.type = FriendRequestObject.FriendRequestSource.class;
		holders[11] = holder11;
		FieldHolder holder12 = new FieldHolder();
		holder12.index = 12;
		holder12.name = "stateCode";
		holder12.nameBytes = holder12.name.getBytes();
		holder12.type = String.class;
		holders[12] = holder12;
		FieldHolder holder13 = new FieldHolder();
		holder13.index = 13;
		holder13.name = "status";
		holder13.nameBytes = holder13.name.getBytes();
		holder13.type = FriendRequestObject.FriendRequestStatus.class;
		holders[13] = holder13;
		FieldHolder holder14 = new FieldHolder();
		holder14.index = 14;
		holder14.name = "uid";
		holder14.nameBytes = holder14.name.getBytes();
		holder14.type = long.class;
		holders[14] = holder14;
		FieldHolder holder15 = new FieldHolder();
		holder15.index = 15;
		holder15.name = "uidCipher";
		holder15.nameBytes = holder15.name.getBytes();
		holder15.type = String.class;
		holders[15] = holder15;
		FieldHolder holder16 = new FieldHolder();
		holder16.index = 16;
		holder16.name = "uidEnc";
		holder16.nameBytes = holder16.name.getBytes();
		holder16.type = String.class;
		holders[16] = holder16;
		FieldHolder holder17 = new FieldHolder();
		holder17.index = 17;
		holder17.name = "userProfileObject";
		holder17.nameBytes = holder17.name.getBytes();
		holder17.type = UserProfileObject.class;
		holders[17] = holder17;
		return holders;
	}

	@Override
	public void prepareEncoder(TypeEncoder encoder) {
		TypeEncoder[] encoders = new TypeEncoder[18];
		// The anonymous Builder supplies a new CardProfileObject$$Scheme for getScheme to use when
		// it needs one for CardProfileObject; slots 1 and 17 follow the same pattern.
		encoders[0] = NormalScheme.getScheme(CardProfileObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new CardProfileObject$$Scheme();
					}
				}).getEncoder();
		encoders[1] = NormalScheme.getScheme(FriendRequestSourceObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new FriendRequestSourceObject$$Scheme();
					}
				}).getEncoder();
		encoders[2] = PrimitiveBooleanEncoder.getInstance();
		encoders[3] = PrimitiveBooleanEncoder.getInstance();
		encoders[4] = PrimitiveBooleanEncoder.getInstance();
		encoders[5] = StringEncoder.getInstance();
		encoders[6] = StringEncoder.getInstance();
		encoders[7] = PrimitiveIntegerEncoder.getInstance();
		encoders[8] = PrimitiveLongEncoder.getInstance();
		encoders[9] = StringEncoder.getInstance();
		encoders[10] = PrimitiveBooleanEncoder.getInstance();
		encoders[11] = EnumEncoder.getInstance();
		encoders[12] = StringEncoder.getInstance();
		encoders[13] = EnumEncoder.getInstance();
		encoders[14] = PrimitiveLongEncoder.getInstance();
		encoders[15] = StringEncoder.getInstance();
		encoders[16] = StringEncoder.getInstance();
		encoders[17] = NormalScheme.getScheme(UserProfileObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new UserProfileObject$$Scheme();
					}
				}).getEncoder();
		((NormalObjectEncoder) encoder).initialize(encoders, this);
	}

	@Override
	public byte[] serialize() {
		// Turns this scheme description itself into bytes through SchemeUtils, not any
		// FriendRequestObject instance.
		return SchemeUtils.toBytes(this);
	}

	@Override
	public void prepareDecoder(TypeDecoder decoder, boolean isDynammic) {
		TypeDecoder[] decoders = new TypeDecoder[18];
		decoders[0] = NormalScheme.getScheme(CardProfileObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new CardProfileObject$$Scheme();
					}
				}).getDecoder(isDynammic);
		decoders[1] = NormalScheme.getScheme(FriendRequestSourceObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new FriendRequestSourceObject$$Scheme();
					}
				}).getDecoder(isDynammic);
		decoders[2] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[3] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[4] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[5] = RawToStringDecoder.getInstance();
		decoders[6] = RawToStringDecoder.getInstance();
		decoders[7] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[8] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		decoders[9] = RawToStringDecoder.getInstance();
		decoders[10] = PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		// Enum decoders are obtained for a specific enum class, unlike the shared string and
		// number decoders, so each enum slot must name its own type.
		decoders[11] = RawToEnumDecoder
				.getInstance(FriendRequestObject.FriendRequestSource.class);
		decoders[12] = RawToStringDecoder.getInstance();
		decoders[13] = RawToEnumDecoder
				.getInstance(FriendRequestObject.FriendRequestStatus.class);
		decoders[14] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		decoders[15] = RawToStringDecoder.getInstance();
		decoders[16] = RawToStringDecoder.getInstance();
		decoders[17] = NormalScheme.getScheme(UserProfileObject.class,
				new Scheme.Builder() {
					@Override
					public Scheme build() {
						return new UserProfileObject$$Scheme();
					}
				}).getDecoder(isDynammic);
		((OBufObjectToDecoder) decoder).setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName() {
		// Returns the fully qualified name of FriendRequestObject as a literal, so moving or
		// renaming that class requires updating this string.
		return "com.alibaba.android.dingtalk.userbase.model.FriendRequestObject";
	}

}
