/*
 * Describes CardDynamicObject to the field-by-field serializer. It provides a factory for empty
 * instances, indexed get and set for the six fields, per-field names and types, and matching
 * encoders and decoders. The same index names the same field in every method, from 0 cardToken
 * through 5 qrCode in character-code order of the names, so any field change must touch all five
 * index-based methods. Two slots nest other schemes: index 2 holds one CardOrgThemeObject and
 * index 3 a list of CardNewStyleObject. Each nested scheme is obtained through getScheme with a
 * builder that constructs the matching scheme class.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.model.bizcard.CardOrgThemeObject;
import com.alibaba.android.dingtalk.userbase.model.bizcard.CardOrgThemeObject$$Scheme;
import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

public class CardDynamicObject$$Scheme extends NormalScheme
{
  /**
   * Returns a blank CardDynamicObject with null references and completeDegree 0.
   */
  @Override
  public Object createInstance()
  {
    return new CardDynamicObject();
  }

  /**
   * Casts value to the slot's type. A null at index 1 throws NullPointerException on unboxing, and
   * an index outside 0 to 5 is ignored.
   */
  @Override
  public void setFieldValue(Object object, int index, Object value)
  {
    switch (index)
    {
    default:
      return;
    case 0:
      ((CardDynamicObject)object).cardToken = ((String)value);
      return;
    case 1:
      ((CardDynamicObject)object).completeDegree = ((Integer)value).intValue();
      return;
    case 2:
      ((CardDynamicObject)object).orgThemeModel = ((CardOrgThemeObject)value);
      return;
    // Stored as a raw List without checking the elements; the element type is recorded only in the
    // field holder.
    case 3:
      ((CardDynamicObject)object).orgThemes = ((List)value);
      return;
    case 4:
      ((CardDynamicObject)object).orgTitle = ((String)value);
      return;
    case 5:
      ((CardDynamicObject)object).qrCode = ((String)value);
      return;
    }
  }

  /**
   * Boxes completeDegree and returns references for the other slots; unknown indexes yield null.
   */
  @Override
  public Object getFieldValue(Object object, int index)
  {
    switch (index)
    {
    default:
      return null;
    case 0:
      return ((CardDynamicObject)object).cardToken;
    case 1:
      return Integer.valueOf(((CardDynamicObject)object).completeDegree);
    case 2:
      return ((CardDynamicObject)object).orgThemeModel;
    case 3:
      return ((CardDynamicObject)object).orgThemes;
    case 4:
      return ((CardDynamicObject)object).orgTitle;
    case 5:
      return ((CardDynamicObject)object).qrCode;
    }
  }

  @Override
  public FieldHolder[] createFieldHolders()
  {
    // The array size 6 must equal the number of slots used by the switches and the codec arrays.
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder cardTokenHolder = new FieldHolder();
    cardTokenHolder.index = 0;
    cardTokenHolder.name = "cardToken";
    cardTokenHolder.nameBytes = cardTokenHolder.name.getBytes();
    cardTokenHolder.type = String.class;
    holders[0] = cardTokenHolder;
    FieldHolder completeDegreeHolder = new FieldHolder();
    completeDegreeHolder.index = 1;
    completeDegreeHolder.name = "completeDegree";
    completeDegreeHolder.nameBytes = completeDegreeHolder.name.getBytes();
    completeDegreeHolder.type = Integer.TYPE;
    holders[1] = completeDegreeHolder;
    FieldHolder orgThemeModelHolder = new FieldHolder();
    orgThemeModelHolder.index = 2;
    orgThemeModelHolder.name = "orgThemeModel";
    orgThemeModelHolder.nameBytes = orgThemeModelHolder.name.getBytes();
    orgThemeModelHolder.type = CardOrgThemeObject.class;
    holders[2] = orgThemeModelHolder;
    FieldHolder orgThemesHolder = new FieldHolder();
    orgThemesHolder.index = 3;
    orgThemesHolder.name = "orgThemes";
    orgThemesHolder.nameBytes = orgThemesHolder.name.getBytes();
    // Records List<CardNewStyleObject> so the element type is available; List.class alone would
    // not carry it.
    orgThemesHolder.type = new CustomParameterizedType(List.class, new Type[] { CardNewStyleObject.class }, null);
    holders[3] = orgThemesHolder;
    FieldHolder orgTitleHolder = new FieldHolder();
    orgTitleHolder.index = 4;
    orgTitleHolder.name = "orgTitle";
    orgTitleHolder.nameBytes = orgTitleHolder.name.getBytes();
    orgTitleHolder.type = String.class;
    holders[4] = orgTitleHolder;
    FieldHolder qrCodeHolder = new FieldHolder();
    qrCodeHolder.index = 5;
    qrCodeHolder.name = "qrCode";
    qrCodeHolder.nameBytes = qrCodeHolder.name.getBytes();
    qrCodeHolder.type = String.class;
    holders[5] = qrCodeHolder;
    return holders;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder)
  {

    // Index order here must match createFieldHolders; for example, slot 2 gets the theme object's
    // encoder because holders[2] is orgThemeModel.
    TypeEncoder[] encoders = new TypeEncoder[6];
    encoders[0] = StringEncoder.getInstance();
    encoders[1] = PrimitiveIntegerEncoder.getInstance();
    // The builder returns a new CardOrgThemeObject$$Scheme. The encoder and decoder sides each
    // pass their own builder, so both must name the same scheme class.
    encoders[2] = NormalScheme.getScheme(CardOrgThemeObject.class,new Scheme.Builder() {
		@Override
		public Scheme build() {
			return new CardOrgThemeObject$$Scheme();
		}
	}).getEncoder();
    // The CardNewStyleObject scheme's encoder is wrapped in a list encoder, so each element is
    // written with that scheme's layout.
    encoders[3] = ListEncoder.getOrCreate(NormalScheme.getScheme(CardNewStyleObject.class,new Scheme.Builder() {
		@Override
		public Scheme build() {
			return new CardNewStyleObject$$Scheme();
		}
	}).getEncoder());
    encoders[4] = StringEncoder.getInstance();
    encoders[5] = StringEncoder.getInstance();
    ((NormalObjectEncoder)encoder).initialize(encoders, this);
  }

  /**
   * Delegates to SchemeUtils.toBytes, passing this scheme.
   */
  @Override
  public byte[] serialize()
  {
    return SchemeUtils.toBytes(this);
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean flag)
  {
    // Decoders follow the encoder order, and each must produce what setFieldValue casts to, such
    // as an Integer at index 1.
    TypeDecoder[] decoders = new TypeDecoder[6];
    decoders[0] = RawToStringDecoder.getInstance();
    decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.getInstance();
    // flag is passed unchanged to the nested scheme's getDecoder, here and for the list elements
    // below.
    decoders[2] = NormalScheme.getScheme(CardOrgThemeObject.class,new Scheme.Builder() {
		@Override
		public Scheme build() {
			return new CardOrgThemeObject$$Scheme();
		}
	}).getDecoder(flag);
    decoders[3] = new ListToListDecoder(NormalScheme.getScheme(CardNewStyleObject.class,new Scheme.Builder() {
		@Override
		public Scheme build() {
			return new CardNewStyleObject$$Scheme();
		}
	}).getDecoder(flag));
    decoders[4] = RawToStringDecoder.getInstance();
    decoders[5] = RawToStringDecoder.getInstance();
    ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
  }

  /**
   * Returns CardDynamicObject's fully qualified class name, tying this scheme to that type.
   */
  @Override
  public String getTypeName()
  {
    return CardDynamicObject.class.getName();
  }
}
