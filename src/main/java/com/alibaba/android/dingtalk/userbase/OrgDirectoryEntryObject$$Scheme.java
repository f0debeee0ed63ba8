/*
 * Describes OrgDirectoryEntryObject to the obuf serializer as four String fields at fixed indexes:
 * 0 actionUrl, 1 code, 2 iconMediaId, 3 name. On decode, createInstance makes an empty object and
 * setFieldValue fills it, with one RawToStringDecoder per field. On encode, getFieldValue reads
 * the values back, with one StringEncoder per field. The decoder and encoder arrays, both switch
 * statements and createFieldHolders all rely on this index order, so adding or moving a field
 * means changing all five together.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class OrgDirectoryEntryObject$$Scheme extends NormalScheme {
  @Override
  public Object createInstance() {
    return new OrgDirectoryEntryObject();
  }

  @Override
  public void prepareDecoder(TypeDecoder decoder, boolean lazy) {
    // Array position is the field index: four entries, one for each field listed in
    // createFieldHolders.
    TypeDecoder[] decoders = new TypeDecoder[]{
        RawToStringDecoder.getInstance(),
        RawToStringDecoder.getInstance(),
        RawToStringDecoder.getInstance(),
        RawToStringDecoder.getInstance()
    };

    ((OBufObjectToDecoder) decoder).setFieldDecoders(decoders,
        this);
  }

  @Override
  public void setFieldValue(Object object, int index, Object fieldValue) {
    // An index outside 0 to 3 matches no case and is ignored; a value that is not a String throws
    // ClassCastException on the cast.
    switch (index) {
      case 0: {
        ((OrgDirectoryEntryObject) object).actionUrl = (String) fieldValue;
        break;
      }
      case 1: {
        ((OrgDirectoryEntryObject) object).code = (String) fieldValue;
        break;
      }
      case 2: {
        ((OrgDirectoryEntryObject) object).iconMediaId = (String) fieldValue;
        break;
      }
      case 3: {
        ((OrgDirectoryEntryObject) object).name = (String) fieldValue;
        break;
      }
    }
  }

  @Override
  public Object getFieldValue(Object object, int index) {
    // An out-of-range index returns null, the same as an unset field.
    switch (index) {
      case 0: {
        return ((OrgDirectoryEntryObject) object).actionUrl;
      }
      case 1: {
        return ((OrgDirectoryEntryObject) object).code;
      }
      case 2: {
        return ((OrgDirectoryEntryObject) object).iconMediaId;
      }
      case 3: {
        return ((OrgDirectoryEntryObject) object).name;
      }
      default: {
        return null;
      }
    }
  }

  @Override
  public FieldHolder[] createFieldHolders() {
    // The size 4 must equal the number of cases in both switches and the length of both coder
    // arrays.
    FieldHolder[] fieldHolder = new FieldHolder[4];
    FieldHolder fieldHolder_ = new FieldHolder();
    fieldHolder_.index = 0;
    fieldHolder_.name = "actionUrl";
    // getBytes() uses the platform default charset; the field names are plain ASCII, so the bytes
    // are the same under common charsets.
    fieldHolder_.nameBytes =  fieldHolder_.name.getBytes();
    fieldHolder_.type = String.class;
    fieldHolder[0] = fieldHolder_;
    FieldHolder fieldHolder__ = new FieldHolder();
    fieldHolder__.index = 1;
    fieldHolder__.name = "code";
    fieldHolder__.nameBytes =  fieldHolder__.name.getBytes();
    fieldHolder__.type = String.class;
    fieldHolder[1] = fieldHolder__;
    FieldHolder fieldHolder___ = new FieldHolder();
    fieldHolder___.index = 2;
    fieldHolder___.name = "iconMediaId";
    fieldHolder___.nameBytes =  fieldHolder___.name.getBytes();
    fieldHolder___.type = String.class;
    fieldHolder[2] = fieldHolder___;
    FieldHolder fieldHolder____ = new FieldHolder();
    fieldHolder____.index = 3;
    fieldHolder____.name = "name";
    fieldHolder____.nameBytes =  fieldHolder____.name.getBytes();
    fieldHolder____.type = String.class;
    fieldHolder[3] = fieldHolder____;
    return fieldHolder;
  }

  @Override
  public void prepareEncoder(TypeEncoder encoder) {
    // Same order as the decoders, so index 0 is encoded as actionUrl, 1 as code, and so on.
    TypeEncoder[] encoders = new TypeEncoder[]{
        StringEncoder.getInstance(),
        StringEncoder.getInstance(),
        StringEncoder.getInstance(),
        StringEncoder.getInstance()
    };
    ((NormalObjectEncoder) encoder).initialize(encoders, this);
  }

  @Override
  public byte[] serialize() {
    return SchemeUtils.serialize(this);
  }

  @Override
  public String getTypeName() {
    // The fully qualified name of the target class ties this scheme to it.
    return OrgDirectoryEntryObject.class.getName();
  }
}
