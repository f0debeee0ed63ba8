/*
 * Lets the obuf serializer create and fill OrgInfoObject instances through 26 numbered slots.
 * Slots run from 0 to 25 in the alphabetical order of the field names. That index is the one key
 * shared by setFieldValue, getFieldValue, createFieldHolders, prepareEncoder and prepareDecoder,
 * so a field's position must agree in all five. createFieldHolders gives each slot's name and
 * declared type, and the two prepare methods attach a codec per slot to the encoder or decoder
 * they are handed. Slots 17, 20 and 23 are delegated to the schemes of OrgOAObject,
 * OrganizationSettingsObject and TagInfoModel.
 */
package com.alibaba.android.dingtalk.userbase.model;

public class OrgInfoObject$$Scheme
		extends com.alibaba.obuf.android.scheme.NormalScheme
{
	/**
	 * Creates a new OrgInfoObject through its no-argument constructor, for setFieldValue to fill
	 * slot by slot.
	 */
	@Override
	public Object createInstance()
	{
		return new OrgInfoObject();
	}

	/**
	 * Stores value in the field for index; the switch has no default, so an index outside 0 to 25
	 * is ignored without error. Because value arrives as Object, each cast needs the boxed form of
	 * the slot's type. For example, index 1 (authLevel, declared int.class) needs an Integer, and
	 * passing a Long there throws ClassCastException.
	 */
	@Override
	public void setFieldValue(Object obj, int index, Object value)
	{
		OrgInfoObject t = (OrgInfoObject)obj;
		switch(index)
		{
			case 0:
				t.alertMsg = (java.lang.String)value;
				break;
			case 1:
				t.authLevel = (java.lang.Integer)value;
				break;
			case 2:
				// Long slots (2, 15, 22, 25) need a boxed Long; an Integer holding the same number
				// still fails this cast.
				t.belongOrgId = (java.lang.Long)value;
				break;
			case 3:
				t.belongOrgName = (java.lang.String)value;
				break;
			case 4:
				t.brief = (java.lang.String)value;
				break;
			case 5:
				t.corpId = (java.lang.String)value;
				break;
			case 6:
				t.ext = (java.lang.String)value;
				break;
			case 7:
				t.from = (java.lang.Integer)value;
				break;
			case 8:
				t.industryCode = (java.lang.Integer)value;
				break;
			case 9:
				t.industryDesc = (java.lang.String)value;
				break;
			case 10:
				t.inviteCode = (java.lang.String)value;
				break;
			case 11:
				// Boolean slots (11, 12, 14, 21) take a java.lang.Boolean and are paired with the
				// PrimitiveBoolean encoder and decoder at the same indexes.
				t.isTemp = (java.lang.Boolean)value;
				break;
			case 12:
				t.leavePermission = (java.lang.Boolean)value;
				break;
			case 13:
				t.logoMediaId = (java.lang.String)value;
				break;
			case 14:
				t.managePermission = (java.lang.Boolean)value;
				break;
			case 15:
				t.orgId = (java.lang.Long)value;
				break;
			case 16:
				t.orgName = (java.lang.String)value;
				break;
			case 17:
				// Nested-object slot: value must already be an OrgOAObject, and the reference is
				// stored without copying.
				t.orgOAObject = (OrgOAObject)value;
				break;
			case 18:
				t.region = (java.lang.String)value;
				break;
			case 19:
				t.rightsLevel = (java.lang.Integer)value;
				break;
			case 20:
				t.settingsObject = (OrganizationSettingsObject)value;
				break;
			case 21:
				t.showCrm = (java.lang.Boolean)value;
				break;
			case 22:
				t.spaceId = (java.lang.Long)value;
				break;
			case 23:
				// This cast is unchecked because generics are erased at runtime. Only the List
				// type is checked here, so a list holding other element types is stored without
				// error until an element is used as a TagInfoModel.
				t.tags = (java.util.List<com.alibaba.android.dingtalk.userbase.idl.TagInfoModel>)value;
				break;
			case 24:
				t.teamType = (java.lang.Integer)value;
				break;
			case 25:
				t.uid = (java.lang.Long)value;
				break;
		}
	}

	/**
	 * Returns the field for index through an Object result, so primitive-typed values come back
	 * boxed. An index outside 0 to 25 returns null, which cannot be told apart from a field
	 * holding null.
	 */
	@Override
	public Object getFieldValue(Object obj, int index)
	{
		OrgInfoObject t = (OrgInfoObject)obj;
		switch(index)
		{
			case 0:
				return t.alertMsg;
			case 1:
				return t.authLevel;
			case 2:
				return t.belongOrgId;
			case 3:
				return t.belongOrgName;
			case 4:
				return t.brief;
			case 5:
				return t.corpId;
			case 6:
				return t.ext;
			case 7:
				return t.from;
			case 8:
				return t.industryCode;
			case 9:
				return t.industryDesc;
			case 10:
				return t.inviteCode;
			case 11:
				return t.isTemp;
			case 12:
				return t.leavePermission;
			case 13:
				return t.logoMediaId;
			case 14:
				return t.managePermission;
			case 15:
				return t.orgId;
			case 16:
				return t.orgName;
			case 17:
				return t.orgOAObject;
			case 18:
				return t.region;
			case 19:
				return t.rightsLevel;
			case 20:
				return t.settingsObject;
			case 21:
				return t.showCrm;
			case 22:
				return t.spaceId;
			case 23:
				return t.tags;
			case 24:
				return t.teamType;
			case 25:
				return t.uid;
		}
		return null;
	}

	/**
	 * Describes every slot as an array of 26 holders, where holders[i].index equals i, with the
	 * field name, its bytes and its declared type. Numeric and boolean slots declare primitive
	 * classes such as int.class and long.class, matching the Primitive encoders and decoders
	 * chosen for the same indexes below.
	 */
	@Override
	public com.alibaba.obuf.android.scheme.FieldHolder[] createFieldHolders()
	{
		com.alibaba.obuf.android.scheme.FieldHolder[] holders = new com.alibaba.obuf.android.scheme.FieldHolder[26];
		com.alibaba.obuf.android.scheme.FieldHolder  holder;

		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 0;
		holder.name = "alertMsg";
		// getBytes() uses the platform default charset; all 26 names are plain ASCII letters, so
		// the bytes match under any ASCII-compatible charset.
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[0] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 1;
		holder.name = "authLevel";
		holder.nameBytes = holder.name.getBytes();
		holder.type = int.class;
		holders[1] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 2;
		holder.name = "belongOrgId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[2] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 3;
		holder.name = "belongOrgName";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[3] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 4;
		holder.name = "brief";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[4] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 5;
		holder.name = "corpId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[5] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 6;
		holder.name = "ext";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[6] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 7;
		holder.name = "from";
		holder.nameBytes = holder.name.getBytes();
		holder.type = int.class;
		holders[7] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 8;
		holder.name = "industryCode";
		holder.nameBytes = holder.name.getBytes();
		holder.type = int.class;
		holders[8] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 9;
		holder.name = "industryDesc";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[9] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 10;
		holder.name = "inviteCode";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[10] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 11;
		holder.name = "isTemp";
		holder.nameBytes = holder.name.getBytes();
		holder.type = boolean.class;
		holders[11] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 12;
		holder.name = "leavePermission";
		holder.nameBytes = holder.name.getBytes();
		holder.type = boolean.class;
		holders[12] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 13;
		holder.name = "logoMediaId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[13] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 14;
		holder.name = "managePermission";
		holder.nameBytes = holder.name.getBytes();
		holder.type = boolean.class;
		holders[14] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 15;
		holder.name = "orgId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[15] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 16;
		holder.name = "orgName";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[16] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 17;
		holder.name = "orgOAObject";
		holder.nameBytes = holder.name.getBytes();
		// Nested type slots record the class itself; how that type is encoded and decoded comes
		// from its own scheme in prepareEncoder and prepareDecoder.
		holder.type = OrgOAObject.class;
		holders[17] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 18;
		holder.name = "region";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[18] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 19;
		holder.name = "rightsLevel";
		holder.nameBytes = holder.name.getBytes();
		holder.type = int.class;
		holders[19] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 20;
		holder.name = "settingsObject";
		holder.nameBytes = holder.name.getBytes();
		holder.type = OrganizationSettingsObject.class;
		holders[20] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 21;
		holder.name = "showCrm";
		holder.nameBytes = holder.name.getBytes();
		holder.type = boolean.class;
		holders[21] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 22;
		holder.name = "spaceId";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[22] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 23;
		holder.name = "tags";
		holder.nameBytes = holder.name.getBytes();
		// A plain Class cannot express List<TagInfoModel>, so this slot uses
		// CustomParameterizedType with raw type List, the single type argument TagInfoModel and a
		// null third argument.
		holder.type = new com.alibaba.obuf.android.scheme.CustomParameterizedType(java.util.List.class,new java.lang.reflect.Type[]{com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class},null);
		holders[23] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 24;
		holder.name = "teamType";
		holder.nameBytes = holder.name.getBytes();
		holder.type = int.class;
		holders[24] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 25;
		holder.name = "uid";
		holder.nameBytes = holder.name.getBytes();
		holder.type = long.class;
		holders[25] = holder;


		return holders;
	}

	/**
	 * Fills one encoder per slot, index for index with createFieldHolders. String slots get
	 * StringEncoder, int slots PrimitiveIntegerEncoder, long slots PrimitiveLongEncoder and
	 * boolean slots PrimitiveBooleanEncoder, each from getInstance. For example, index 15 (orgId,
	 * long.class) gets PrimitiveLongEncoder. The finished array and this scheme go to initialize
	 * after a cast that requires typeEncoder to be a NormalObjectEncoder; any other encoder type
	 * throws ClassCastException.
	 */
	@Override
	public void prepareEncoder(com.alibaba.obuf.android.serialization.TypeEncoder typeEncoder)
	{
		// The length equals the 26 holders, and each index 0 to 25 is assigned below.
		com.alibaba.obuf.android.serialization.TypeEncoder[] encoders = new com.alibaba.obuf.android.serialization.TypeEncoder[26];
		encoders[0] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[1] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.getInstance();
		encoders[2] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.getInstance();
		encoders[3] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[4] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[5] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[6] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[7] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.getInstance();
		encoders[8] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.getInstance();
		encoders[9] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[10] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[11] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.getInstance();
		encoders[12] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.getInstance();
		encoders[13] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[14] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.getInstance();
		encoders[15] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.getInstance();
		encoders[16] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		// Slot 17 uses the encoder of OrgOAObject's scheme; the anonymous Builder gives getScheme
		// a way to create an OrgOAObject$$Scheme, and its build method runs only if getScheme
		// calls it.
		encoders[17] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrgOAObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrgOAObject$$Scheme();
			}
		}).getEncoder();
		encoders[18] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[19] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.getInstance();
		encoders[20] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrganizationSettingsObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrganizationSettingsObject$$Scheme();
			}
		}).getEncoder();
		encoders[21] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.getInstance();
		encoders[22] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.getInstance();
		// The tags encoder wraps the element encoder from TagInfoModel's scheme through
		// ListEncoder.getOrCreate; unlike slots 17 and 20, getScheme is called here without a
		// Builder.
		encoders[23] = com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder.getOrCreate(
				com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class).getEncoder());

		encoders[24] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.getInstance();
		encoders[25] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.getInstance();
		((com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder)typeEncoder).initialize(encoders, this);
	}

	/**
	 * Hands this scheme object, not an OrgInfoObject instance, to SchemeUtils.toBytes and returns
	 * its byte array.
	 */
	@Override
	public byte[] serialize()
	{
		return com.alibaba.obuf.android.scheme.SchemeUtils.toBytes(this);
	}

	/**
	 * Mirrors prepareEncoder slot for slot with a decoder matching each encoder:
	 * RawToStringDecoder for String slots, and the PrimitiveNumberToPrimitive decoders for int,
	 * long and boolean slots. The lazy flag reaches only slots 17, 20 and 23, whose decoders come
	 * from nested schemes; the scalar decoders are the same getInstance objects whatever lazy is.
	 * The array and this scheme then go to setFieldDecoders, after a cast that requires an
	 * OBufObjectToDecoder.
	 */
	@Override
	public void prepareDecoder(com.alibaba.obuf.android.serialization.TypeDecoder typeDecoder, boolean lazy)
	{
		com.alibaba.obuf.android.serialization.TypeDecoder[] decoders =
					new com.alibaba.obuf.android.serialization.TypeDecoder[26];

		decoders[0] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		// Example: authLevel is written by PrimitiveIntegerEncoder at encoders[1] and read here by
		// the integer decoder; both sit at index 1 because createFieldHolders gives authLevel
		// index 1.
		decoders[1] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[2] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		decoders[3] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[4] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[5] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[6] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[7] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[8] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[9] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[10] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[11] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[12] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[13] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[14] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[15] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		decoders[16] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		// A separate anonymous Builder from the one in prepareEncoder, building the same scheme
		// type; getDecoder receives the lazy flag.
		decoders[17] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrgOAObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrgOAObject$$Scheme();
			}
		}).getDecoder(lazy);

		decoders[18] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[19] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[20] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrganizationSettingsObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrganizationSettingsObject$$Scheme();
			}
		}).getDecoder(lazy);

		decoders[21] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.getInstance();
		decoders[22] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		// A new ListToListDecoder is built around TagInfoModel's element decoder on every call,
		// whereas the encoder side goes through ListEncoder.getOrCreate.
		decoders[23] = new com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder(
				com.alibaba.obuf.android.scheme.NormalScheme.getScheme(com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class).getDecoder(lazy));

		decoders[24] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
		decoders[25] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.getInstance();
		((com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder)typeDecoder).setFieldDecoders(decoders, this);
	}

	/**
	 * Class.getName gives the binary name
	 * com.alibaba.android.dingtalk.userbase.model.OrgInfoObject, so moving or renaming
	 * OrgInfoObject changes this value.
	 */
	@Override
	public String getTypeName()
	{
		return OrgInfoObject.class.getName();
	}
}
