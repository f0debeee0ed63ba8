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

/**
 * Slots follow alphabetical field order (cardToken, completeDegree, orgThemeModel, orgThemes,
 * orgTitle, qrCode). They must line up across both switches, the holders, the encoders and the
 * decoders.
 */
public class CardDynamicObject$$Scheme extends NormalScheme
{
  @Override
  public Object a()
  {
    return new CardDynamicObject();
  }

  @Override
  public void a(Object object, int index, Object value)
  {
    // Unknown slots are ignored. A null value at slot 1 throws NullPointerException on unboxing.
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

  @Override
  public Object a(Object object, int index)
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
  public FieldHolder[] b()
  {
    FieldHolder[] holders = new FieldHolder[6];
    FieldHolder cardTokenHolder = new FieldHolder();
    cardTokenHolder.b = 0;
    cardTokenHolder.c = "cardToken";
    cardTokenHolder.d = cardTokenHolder.c.getBytes();
    cardTokenHolder.e = String.class;
    holders[0] = cardTokenHolder;
    FieldHolder completeDegreeHolder = new FieldHolder();
    completeDegreeHolder.b = 1;
    completeDegreeHolder.c = "completeDegree";
    completeDegreeHolder.d = completeDegreeHolder.c.getBytes();
    completeDegreeHolder.e = Integer.TYPE;
    holders[1] = completeDegreeHolder;
    FieldHolder orgThemeModelHolder = new FieldHolder();
    orgThemeModelHolder.b = 2;
    orgThemeModelHolder.c = "orgThemeModel";
    orgThemeModelHolder.d = orgThemeModelHolder.c.getBytes();
    orgThemeModelHolder.e = CardOrgThemeObject.class;
    holders[2] = orgThemeModelHolder;
    FieldHolder orgThemesHolder = new FieldHolder();
    orgThemesHolder.b = 3;
    orgThemesHolder.c = "orgThemes";
    orgThemesHolder.d = orgThemesHolder.c.getBytes();
    // orgThemes holds CardNewStyleObject elements, not CardOrgThemeObject. The list encoder and
    // decoder at slot 3 use the CardNewStyleObject scheme to match.
    orgThemesHolder.e = new CustomParameterizedType(List.class, new Type[] { CardNewStyleObject.class }, null);
    holders[3] = orgThemesHolder;
    FieldHolder orgTitleHolder = new FieldHolder();
    orgTitleHolder.b = 4;
    orgTitleHolder.c = "orgTitle";
    orgTitleHolder.d = orgTitleHolder.c.getBytes();
    orgTitleHolder.e = String.class;
    holders[4] = orgTitleHolder;
    FieldHolder qrCodeHolder = new FieldHolder();
    qrCodeHolder.b = 5;
    qrCodeHolder.c = "qrCode";
    qrCodeHolder.d = qrCodeHolder.c.getBytes();
    qrCodeHolder.e = String.class;
    holders[5] = qrCodeHolder;
    return holders;
  }

  @Override
  public void a(TypeEncoder encoder)
  {

    TypeEncoder[] encoders = new TypeEncoder[6];
    encoders[0] = StringEncoder.a();
    encoders[1] = PrimitiveIntegerEncoder.a();
    // The Builder supplies a new CardOrgThemeObject$$Scheme for the nested object at slot 2.
    encoders[2] = NormalScheme.a(CardOrgThemeObject.class,new Scheme.Builder() {
		@Override
		public Scheme a() {
			return new CardOrgThemeObject$$Scheme();
		}
	}).h();
    encoders[3] = ListEncoder.a(NormalScheme.a(CardNewStyleObject.class,new Scheme.Builder() {
		@Override
		public Scheme a() {
			return new CardNewStyleObject$$Scheme();
		}
	}).h());
    encoders[4] = StringEncoder.a();
    encoders[5] = StringEncoder.a();
    ((NormalObjectEncoder)encoder).a(encoders, this);
  }

  @Override
  public byte[] c()
  {
    return SchemeUtils.a(this);
  }

  @Override
  public void a(TypeDecoder decoder, boolean flag)
  {
    // flag is passed on only to the two nested decoders, at slots 2 and 3.
    TypeDecoder[] decoders = new TypeDecoder[6];
    decoders[0] = RawToStringDecoder.a();
    decoders[1] = PrimitiveNumberToPrimitiveIntegerDecoder.a();
    // Must name the same nested types as the encoder and the holder types at slots 2 and 3.
    decoders[2] = NormalScheme.a(CardOrgThemeObject.class,new Scheme.Builder() {
		@Override
		public Scheme a() {
			return new CardOrgThemeObject$$Scheme();
		}
	}).b(flag);
    decoders[3] = new ListToListDecoder(NormalScheme.a(CardNewStyleObject.class,new Scheme.Builder() {
		@Override
		public Scheme a() {
			return new CardNewStyleObject$$Scheme();
		}
	}).b(flag));
    decoders[4] = RawToStringDecoder.a();
    decoders[5] = RawToStringDecoder.a();
    ((OBufObjectToDecoder)decoder).a(decoders, this);
  }

  @Override
  public String d()
  {
    // Fully qualified class name, so renaming or moving CardDynamicObject changes it.
    return CardDynamicObject.class.getName();
  }
}
