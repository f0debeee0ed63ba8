/*
 * Tells the obuf serialization code how to create a WorkStatusObject and move its six fields by
 * index. Two fields are primitive longs, mBegTime at 0 and mEndTime at 3, and four are strings, at
 * 1, 2, 4 and 5. createFieldHolders declares each index's name and type, setFieldValue and
 * getFieldValue bind the index to the field, and prepareEncoder and prepareDecoder pick a codec
 * for it. Because the same positions are repeated in all five places, a field change must be made
 * in each of them at once, or values land in the wrong field or fail the casts.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

public class WorkStatusObject$$Scheme extends NormalScheme {
   @Override
   public Object createInstance() {
      return new WorkStatusObject();
   }

   /**
    * Casts value to Long for the time fields and String for the text fields. A value of another
    * type throws ClassCastException, and an index outside 0 to 5 matches no case and changes
    * nothing.
    */
   @Override
   public void setFieldValue(Object target, int fieldIndex, Object value) {
      switch(fieldIndex) {
      case 0:
         ((WorkStatusObject)target).mBegTime = (Long)value;
         break;
      case 1:
         ((WorkStatusObject)target).mColor = (String)value;
         break;
      case 2:
         ((WorkStatusObject)target).mDesc = (String)value;
         break;
      case 3:
         ((WorkStatusObject)target).mEndTime = (Long)value;
         break;
      case 4:
         ((WorkStatusObject)target).mTitle = (String)value;
         // Returning here has the same effect as break, since nothing follows the switch.
         return;
      case 5:
         ((WorkStatusObject)target).mWorkStatus = (String)value;
      }

   }

   @Override
   public Object getFieldValue(Object target, int fieldIndex) {
      switch(fieldIndex) {
      case 0:
         return ((WorkStatusObject)target).mBegTime;
      case 1:
         return ((WorkStatusObject)target).mColor;
      case 2:
         return ((WorkStatusObject)target).mDesc;
      case 3:
         return ((WorkStatusObject)target).mEndTime;
      case 4:
         return ((WorkStatusObject)target).mTitle;
      case 5:
         return ((WorkStatusObject)target).mWorkStatus;
      // Unknown indexes read as null instead of failing.
      default:
         return null;
      }
   }

   @Override
   public FieldHolder[] createFieldHolders() {
      // The holder types here, Long.TYPE at 0 and 3 and String elsewhere, must line up with the
      // codec choices at the same positions in prepareEncoder and prepareDecoder.
      FieldHolder[] holders = new FieldHolder[6];
      FieldHolder holder = new FieldHolder();
      holder.index = 0;
      holder.name = "mBegTime";
      holder.nameBytes = holder.name.getBytes();
      holder.type = Long.TYPE;
      holders[0] = holder;
      holder = new FieldHolder();
      holder.index = 1;
      holder.name = "mColor";
      holder.nameBytes = holder.name.getBytes();
      holder.type = String.class;
      holders[1] = holder;
      holder = new FieldHolder();
      holder.index = 2;
      holder.name = "mDesc";
      holder.nameBytes = holder.name.getBytes();
      holder.type = String.class;
      holders[2] = holder;
      holder = new FieldHolder();
      holder.index = 3;
      holder.name = "mEndTime";
      holder.nameBytes = holder.name.getBytes();
      holder.type = Long.TYPE;
      holders[3] = holder;
      holder = new FieldHolder();
      holder.index = 4;
      holder.name = "mTitle";
      holder.nameBytes = holder.name.getBytes();
      holder.type = String.class;
      holders[4] = holder;
      holder = new FieldHolder();
      holder.index = 5;
      holder.name = "mWorkStatus";
      holder.nameBytes = holder.name.getBytes();
      holder.type = String.class;
      holders[5] = holder;
      return holders;
   }

   @Override
   public void prepareEncoder(TypeEncoder encoder) {
      // Long encoders sit at slots 0 and 3 and string encoders at 1, 2, 4 and 5, mirroring the
      // holder types; initialize receives the array together with this scheme.
      TypeEncoder[] encoders = new TypeEncoder[6];
      encoders[0] = PrimitiveLongEncoder.getInstance();
      encoders[1] = StringEncoder.getInstance();
      encoders[2] = StringEncoder.getInstance();
      encoders[3] = PrimitiveLongEncoder.getInstance();
      encoders[4] = StringEncoder.getInstance();
      encoders[5] = StringEncoder.getInstance();
      ((NormalObjectEncoder)encoder).initialize(encoders, this);
   }

   @Override
   public byte[] serialize() {
      return SchemeUtils.toBytes(this);
   }

   @Override
   public void prepareDecoder(TypeDecoder decoder, boolean flag) {
      // The decoders mirror the encoder slots: a number-to-long decoder for the two times and a
      // raw-to-string decoder for each text field. setFieldDecoders is given this scheme alongside
      // the array.
      TypeDecoder[] decoders = new TypeDecoder[6];
      decoders[0] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
      decoders[1] = RawToStringDecoder.getInstance();
      decoders[2] = RawToStringDecoder.getInstance();
      decoders[3] = PrimitiveNumberToPrimitiveLongDecoder.getInstance();
      decoders[4] = RawToStringDecoder.getInstance();
      decoders[5] = RawToStringDecoder.getInstance();
      ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
   }

   @Override
   public String getTypeName() {
      return WorkStatusObject.class.getName();
   }
}
