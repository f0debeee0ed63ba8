package com.alibaba.android.dingtalk.userbase.model;

/**
 * OrgInfoObject has 26 fields, numbered 0..25 in alphabetical order of field name from alertMsg to
 * uid. That index is the only link between the setter, getter, holders, encoders and decoders.
 * Adding or removing a field means changing all five, and the three array sizes, together.
 */
public class OrgInfoObject$$Scheme
		extends com.alibaba.obuf.android.scheme.NormalScheme
{
	@Override
	public Object a()
	{
		// Returns an instance with every field at its default value.
		return new OrgInfoObject();
	}

	@Override
	public void a(Object obj, int index, Object value)
	{
		// Values arrive as Object, so numbers and booleans come boxed and are cast to Integer,
		// Long or Boolean. A value of the wrong type throws ClassCastException. An unknown index
		// leaves the object unchanged.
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
				// Generic types are erased, so this cast does not check the list elements. A wrong
				// element type only shows up when an element is read.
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

	@Override
	public Object a(Object obj, int index)
	{
		// Returns the same boxed values the setter stores. An index outside 0..25 reads as null.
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

	@Override
	public com.alibaba.obuf.android.scheme.FieldHolder[] b()
	{
		// The length 26 must equal the number of cases in the setter and the getter.
		com.alibaba.obuf.android.scheme.FieldHolder[] holders = new com.alibaba.obuf.android.scheme.FieldHolder[26];
		com.alibaba.obuf.android.scheme.FieldHolder  holder;

		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 0;
		holder.c = "alertMsg";
		// The name is stored both as a String and as its bytes. All names are ASCII, so "alertMsg"
		// gives 8 bytes.
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[0] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 1;
		holder.c = "authLevel";
		holder.d = holder.c.getBytes();
		// The holder records the primitive int type. It pairs with the primitive integer encoder
		// and decoder at index 1.
		holder.e = int.class;
		holders[1] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 2;
		holder.c = "belongOrgId";
		holder.d = holder.c.getBytes();
		holder.e = long.class;
		holders[2] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 3;
		holder.c = "belongOrgName";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[3] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 4;
		holder.c = "brief";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[4] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 5;
		holder.c = "corpId";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[5] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 6;
		holder.c = "ext";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[6] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 7;
		holder.c = "from";
		holder.d = holder.c.getBytes();
		holder.e = int.class;
		holders[7] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 8;
		holder.c = "industryCode";
		holder.d = holder.c.getBytes();
		holder.e = int.class;
		holders[8] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 9;
		holder.c = "industryDesc";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[9] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 10;
		holder.c = "inviteCode";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[10] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 11;
		holder.c = "isTemp";
		holder.d = holder.c.getBytes();
		holder.e = boolean.class;
		holders[11] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 12;
		holder.c = "leavePermission";
		holder.d = holder.c.getBytes();
		holder.e = boolean.class;
		holders[12] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 13;
		holder.c = "logoMediaId";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[13] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 14;
		holder.c = "managePermission";
		holder.d = holder.c.getBytes();
		holder.e = boolean.class;
		holders[14] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 15;
		holder.c = "orgId";
		holder.d = holder.c.getBytes();
		holder.e = long.class;
		holders[15] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 16;
		holder.c = "orgName";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[16] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 17;
		holder.c = "orgOAObject";
		holder.d = holder.c.getBytes();
		holder.e = OrgOAObject.class;
		holders[17] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 18;
		holder.c = "region";
		holder.d = holder.c.getBytes();
		holder.e = java.lang.String.class;
		holders[18] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 19;
		holder.c = "rightsLevel";
		holder.d = holder.c.getBytes();
		holder.e = int.class;
		holders[19] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 20;
		holder.c = "settingsObject";
		holder.d = holder.c.getBytes();
		holder.e = OrganizationSettingsObject.class;
		holders[20] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 21;
		holder.c = "showCrm";
		holder.d = holder.c.getBytes();
		holder.e = boolean.class;
		holders[21] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 22;
		holder.c = "spaceId";
		holder.d = holder.c.getBytes();
		holder.e = long.class;
		holders[22] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 23;
		holder.c = "tags";
		holder.d = holder.c.getBytes();
		// List.class alone carries no element type, so a parameterized type records
		// List<TagInfoModel> for index 23.
		holder.e = new com.alibaba.obuf.android.scheme.CustomParameterizedType(java.util.List.class,new java.lang.reflect.Type[]{com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class},null);
		holders[23] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 24;
		holder.c = "teamType";
		holder.d = holder.c.getBytes();
		holder.e = int.class;
		holders[24] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.b = 25;
		holder.c = "uid";
		holder.d = holder.c.getBytes();
		holder.e = long.class;
		holders[25] = holder;


		return holders;
	}

	/**
	 * Only a NormalObjectEncoder is accepted. Any other TypeEncoder fails in the cast at the end
	 * with ClassCastException.
	 */
	@Override
	public void a(com.alibaba.obuf.android.serialization.TypeEncoder typeEncoder)
	{
		// Each slot must match the type in the holder with the same index. String uses
		// StringEncoder, int uses PrimitiveIntegerEncoder, long uses PrimitiveLongEncoder and
		// boolean uses PrimitiveBooleanEncoder. Nested objects use an encoder built from their own
		// scheme.
		com.alibaba.obuf.android.serialization.TypeEncoder[] encoders = new com.alibaba.obuf.android.serialization.TypeEncoder[26];
		encoders[0] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[1] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.a();
		encoders[2] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.a();
		encoders[3] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[4] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[5] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[6] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[7] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.a();
		encoders[8] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.a();
		encoders[9] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[10] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[11] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.a();
		encoders[12] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.a();
		encoders[13] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[14] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.a();
		encoders[15] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.a();
		encoders[16] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		// Each builder call returns a new OrgOAObject$$Scheme for index 17.
		encoders[17] = com.alibaba.obuf.android.scheme.NormalScheme.a(OrgOAObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme a()
			{
				return new OrgOAObject$$Scheme();
			}
		}).h();
		encoders[18] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.a();
		encoders[19] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.a();
		// Index 20 is built the same way from OrganizationSettingsObject$$Scheme.
		encoders[20] = com.alibaba.obuf.android.scheme.NormalScheme.a(OrganizationSettingsObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme a()
			{
				return new OrganizationSettingsObject$$Scheme();
			}
		}).h();
		encoders[21] = com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder.a();
		encoders[22] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.a();
		// The list encoder wraps the element encoder for TagInfoModel. That element encoder is
		// built from the class alone, without a Builder.
		encoders[23] = com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder.a(
				com.alibaba.obuf.android.scheme.NormalScheme.a(com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class).h());

		encoders[24] = com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder.a();
		encoders[25] = com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder.a();
		((com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder)typeEncoder).a(encoders, this);
	}

	@Override
	public byte[] c()
	{
		return com.alibaba.obuf.android.scheme.SchemeUtils.a(this);
	}

	/**
	 * Only an OBufObjectToDecoder is accepted. Any other TypeDecoder fails in the cast at the end
	 * with ClassCastException.
	 */
	@Override
	public void a(com.alibaba.obuf.android.serialization.TypeDecoder typeDecoder, boolean lazy)
	{
		// The decoders mirror the encoders index for index. Strings are read with
		// RawToStringDecoder. int, long and boolean are each read from a primitive number by their
		// own decoder.
		com.alibaba.obuf.android.serialization.TypeDecoder[] decoders =
					new com.alibaba.obuf.android.serialization.TypeDecoder[26];

		decoders[0] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[1] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.a();
		decoders[2] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.a();
		decoders[3] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[4] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[5] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[6] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[7] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.a();
		decoders[8] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.a();
		decoders[9] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[10] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[11] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.a();
		decoders[12] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.a();
		decoders[13] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[14] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.a();
		decoders[15] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.a();
		decoders[16] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		// The lazy flag is passed on to the nested decoders at 17 and 20 and to the list elements
		// at 23.
		decoders[17] = com.alibaba.obuf.android.scheme.NormalScheme.a(OrgOAObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme a()
			{
				return new OrgOAObject$$Scheme();
			}
		}).b(lazy);

		decoders[18] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.a();
		decoders[19] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.a();
		decoders[20] = com.alibaba.obuf.android.scheme.NormalScheme.a(OrganizationSettingsObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme a()
			{
				return new OrganizationSettingsObject$$Scheme();
			}
		}).b(lazy);

		decoders[21] = com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder.a();
		decoders[22] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.a();
		// A new ListToListDecoder is built on every call around the TagInfoModel element decoder.
		decoders[23] = new com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder(
				com.alibaba.obuf.android.scheme.NormalScheme.a(com.alibaba.android.dingtalk.userbase.idl.TagInfoModel.class).b(lazy));

		decoders[24] = com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder.a();
		decoders[25] = com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder.a();
		((com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder)typeDecoder).a(decoders, this);
	}

	@Override
	public String d()
	{
		// Gives "com.alibaba.android.dingtalk.userbase.model.OrgInfoObject".
		return OrgInfoObject.class.getName();
	}
}
