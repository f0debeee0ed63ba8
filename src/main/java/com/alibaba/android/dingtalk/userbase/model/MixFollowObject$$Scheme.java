/*
 * Describes MixFollowObject to the obuf serializer as five numbered fields: 0 intend, 1
 * lastModify, 2 openId, 3 status and 4 tag. createInstance gives empty objects that setFieldValue
 * fills by number, and getFieldValue reads them back the same way. createFieldHolders records each
 * field's name, bytes and declared type, which run int, long, long, int, long. prepareEncoder and
 * prepareDecoder install coders in that exact shape, so a field's number and type must line up in
 * all five places, or a value would be read with a coder of the wrong width.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

@SuppressWarnings("all")
public class MixFollowObject$$Scheme extends NormalScheme  {
	@Override
	public Object createInstance(){
       return new MixFollowObject();
    }
	
	@Override
	public void setFieldValue(Object object , int fieldIndex , Object fieldValue) {
	// The int fields cast to Integer and the long fields to Long. A value boxed as the other type,
	// such as an Integer for openId, fails with ClassCastException. Numbers outside 0 to 4 are
	// ignored.
	switch(fieldIndex) {
        case 0:{
            (( MixFollowObject) object).intend =(java.lang.Integer) fieldValue;
			break;    
        }
        case 1:{
            (( MixFollowObject) object).lastModify =(java.lang.Long) fieldValue;
			break;    
        }
        case 2:{
            (( MixFollowObject) object).openId =(java.lang.Long) fieldValue;
			break;    
        }
        case 3:{
            (( MixFollowObject) object).status =(java.lang.Integer) fieldValue;
			break;    
        }
        case 4:{
            (( MixFollowObject) object).tag =(java.lang.Long) fieldValue;
			break;    
        }
     }
    }
	
	@Override
	public Object getFieldValue(Object object , int fieldIndex) {
     switch(fieldIndex) {
        case 0:{
            	return (( MixFollowObject) object).intend;
        }
        case 1:{
            	return (( MixFollowObject) object).lastModify;
        }
        case 2:{
            	return (( MixFollowObject) object).openId;
        }
        case 3:{
            	return (( MixFollowObject) object).status;
        }
        case 4:{
            	return (( MixFollowObject) object).tag;
        }
     }
    
      // Only numbers outside 0 to 4 reach this null.
      return null;
    }
	
	@Override
	public FieldHolder[] createFieldHolders() {
        // Five holders; their indexes 0 to 4 must match the five switch cases and the five coder
        // slots.
        FieldHolder[] fieldHolders = new FieldHolder[5];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.index = 0;
        fieldHolder_0.name = "intend";
        fieldHolder_0.nameBytes = fieldHolder_0.name.getBytes();
          
        // intend is an int, matching the integer coders in slot 0.
        fieldHolder_0.type = int.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.index = 1;
        fieldHolder_1.name = "lastModify";
        fieldHolder_1.nameBytes = fieldHolder_1.name.getBytes();
          
        // lastModify is a long, matching the long coders in slot 1.
        fieldHolder_1.type = long.class;
		fieldHolders[1] = fieldHolder_1;
    
        FieldHolder fieldHolder_2 = new FieldHolder();
        fieldHolder_2.index = 2;
        fieldHolder_2.name = "openId";
        fieldHolder_2.nameBytes = fieldHolder_2.name.getBytes();
          
        // openId is also a long, so slot 2 repeats the long coders.
        fieldHolder_2.type = long.class;
		fieldHolders[2] = fieldHolder_2;
    
        FieldHolder fieldHolder_3 = new FieldHolder();
        fieldHolder_3.index = 3;
        fieldHolder_3.name = "status";
        fieldHolder_3.nameBytes = fieldHolder_3.name.getBytes();
          
        // status returns to int, which is why slot 3 uses integer coders again.
        fieldHolder_3.type = int.class;
		fieldHolders[3] = fieldHolder_3;
    
        FieldHolder fieldHolder_4 = new FieldHolder();
        fieldHolder_4.index = 4;
        fieldHolder_4.name = "tag";
        fieldHolder_4.nameBytes = fieldHolder_4.name.getBytes();
          
        // tag is a long, the last of three long fields.
        fieldHolder_4.type = long.class;
		fieldHolders[4] = fieldHolder_4;
    
       return fieldHolders;
    }
		
	@Override
	public void prepareEncoder(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[5];
		   
            	// Slots repeat the int, long, long, int, long shape from createFieldHolders. The
            	// same singleton encoder is reused wherever the type repeats.
            	encoderList[0] = PrimitiveIntegerEncoder.getInstance();
                encoderList[1] = PrimitiveLongEncoder.getInstance();
                encoderList[2] = PrimitiveLongEncoder.getInstance();
                encoderList[3] = PrimitiveIntegerEncoder.getInstance();
                encoderList[4] = PrimitiveLongEncoder.getInstance();
           		 
		 objectEncoder.initialize(encoderList,this);
	}
	
	@Override
	public byte[] serialize() {
       return SchemeUtils.toBytes(this);
    }
	
	@Override
	public void prepareDecoder(TypeDecoder typeDecoder, boolean pBoolean) {
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) typeDecoder;
	    // The decoders follow the same shape and order as the encoder list. pBoolean is not read.
	    objectToDecoder.setFieldDecoders(new TypeDecoder[] {
           		PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
        }, this);
	}
	
	
	@Override
	public String getTypeName() {
		// The type name is the fully qualified class name of MixFollowObject.
		return com.alibaba.android.dingtalk.userbase.model.MixFollowObject.class.getName();
	}
	
	}
