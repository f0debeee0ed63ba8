/*
 * Gives the obuf serializer numbered access to OrgExtPropertyObject's three fields: index 0 is
 * itemName, 1 is itemValue and 2 is orgExtFieldObject. createFieldHolders publishes that numbering
 * with each field's name and type. setFieldValue and getFieldValue read and write fields by it,
 * and prepareEncoder and prepareDecoder attach one codec to each index, so all five methods must
 * agree on every position. Slot 2 is handled by OrgExtFieldObject's own scheme rather than a
 * string codec.
 */
package com.alibaba.android.dingtalk.userbase.model;

public class OrgExtPropertyObject$$Scheme
		extends com.alibaba.obuf.android.scheme.NormalScheme
{
	@Override
	public Object createInstance()
	{
		return new OrgExtPropertyObject();
	}

	/**
	 * Stores value in the field chosen by index, using the same 0 to 2 numbering as
	 * createFieldHolders. The switch has no default, so any other index is silently ignored. A
	 * value of the wrong type throws ClassCastException at the cast.
	 */
	@Override
	public void setFieldValue(Object obj, int index, Object value)
	{
		OrgExtPropertyObject t = (OrgExtPropertyObject)obj;
		switch(index)
		{
			case 0:
				t.itemName = (java.lang.String)value;
				break;
			case 1:
				t.itemValue = (java.lang.String)value;
				break;
			case 2:
				t.orgExtFieldObject = (OrgExtFieldObject)value;
				break;
		}
	}

	/**
	 * Reads by the same index and returns null for an unknown index, which looks the same as a
	 * field that holds null.
	 */
	@Override
	public Object getFieldValue(Object obj, int index)
	{
		OrgExtPropertyObject t = (OrgExtPropertyObject)obj;
		switch(index)
		{
			case 0:
				return t.itemName;
			case 1:
				return t.itemValue;
			case 2:
				return t.orgExtFieldObject;
		}
		return null;
	}

	@Override
	public com.alibaba.obuf.android.scheme.FieldHolder[] createFieldHolders()
	{
		com.alibaba.obuf.android.scheme.FieldHolder[] holders = new com.alibaba.obuf.android.scheme.FieldHolder[3];
		com.alibaba.obuf.android.scheme.FieldHolder  holder;

		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 0;
		holder.name = "itemName";
		// getBytes() uses the platform default charset; the name is plain ASCII, so the bytes
		// match under any ASCII-compatible charset.
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[0] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 1;
		holder.name = "itemValue";
		holder.nameBytes = holder.name.getBytes();
		holder.type = java.lang.String.class;
		holders[1] = holder;


		holder = new com.alibaba.obuf.android.scheme.FieldHolder();
		holder.index = 2;
		holder.name = "orgExtFieldObject";
		holder.nameBytes = holder.name.getBytes();
		holder.type = OrgExtFieldObject.class;
		holders[2] = holder;


		return holders;
	}

	/**
	 * Builds one encoder per slot in holder order: both strings get StringEncoder.getInstance(),
	 * and slot 2 takes the encoder of OrgExtFieldObject's scheme, with the Builder giving
	 * getScheme a way to create an OrgExtFieldObject$$Scheme. The cast below requires typeEncoder
	 * to be a NormalObjectEncoder.
	 */
	@Override
	public void prepareEncoder(com.alibaba.obuf.android.serialization.TypeEncoder typeEncoder)
	{
		com.alibaba.obuf.android.serialization.TypeEncoder[] encoders = new com.alibaba.obuf.android.serialization.TypeEncoder[3];
		encoders[0] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[1] = com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder.getInstance();
		encoders[2] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrgExtFieldObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrgExtFieldObject$$Scheme();
			}
		}).getEncoder();

		((com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder)typeEncoder).initialize(encoders, this);
	}

	@Override
	public byte[] serialize()
	{
		return com.alibaba.obuf.android.scheme.SchemeUtils.toBytes(this);
	}

	/**
	 * Mirrors prepareEncoder slot for slot; lazy is passed only to the nested OrgExtFieldObject
	 * decoder, not to the string decoders.
	 */
	@Override
	public void prepareDecoder(com.alibaba.obuf.android.serialization.TypeDecoder typeDecoder, boolean lazy)
	{
		com.alibaba.obuf.android.serialization.TypeDecoder[] decoders =
					new com.alibaba.obuf.android.serialization.TypeDecoder[3];

		decoders[0] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[1] = com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder.getInstance();
		decoders[2] = com.alibaba.obuf.android.scheme.NormalScheme.getScheme(OrgExtFieldObject.class,new com.alibaba.obuf.android.scheme.Scheme.Builder()
		{
			@Override
			public com.alibaba.obuf.android.scheme.Scheme build()
			{
				return new OrgExtFieldObject$$Scheme();
			}
		}).getDecoder(lazy);

		((com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder)typeDecoder).setFieldDecoders(decoders, this);
	}

	@Override
	public String getTypeName()
	{
		return OrgExtPropertyObject.class.getName();
	}
}
