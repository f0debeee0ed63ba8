/*
 * Describes MixCrmCustomerObject to the obuf serializer as two numbered flags, 0 crmEnabled and 1
 * isCustomer. The first is declared as boxed Boolean and the second as primitive boolean, and
 * every method keeps that split. createFieldHolders records the two types, prepareEncoder pairs
 * them with BooleanEncoder and PrimitiveBooleanEncoder, and prepareDecoder pairs them with the
 * matching boxed and primitive decoders. Field numbers must stay the same in each of these
 * methods.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

@SuppressWarnings("all")
public class MixCrmCustomerObject$$Scheme extends NormalScheme  {
	@Override
	public Object createInstance(){
       return new MixCrmCustomerObject();
    }
	
	@Override
	public void setFieldValue(Object object , int fieldIndex , Object fieldValue) {
	// Both cases cast to Boolean, even for the primitive field. An index other than 0 or 1 is
	// ignored.
	switch(fieldIndex) {
        case 0:{
            (( MixCrmCustomerObject) object).crmEnabled =(java.lang.Boolean) fieldValue;
			break;    
        }
        case 1:{
            (( MixCrmCustomerObject) object).isCustomer =(java.lang.Boolean) fieldValue;
			break;    
        }
     }
    }
	
	@Override
	public Object getFieldValue(Object object , int fieldIndex) {
     switch(fieldIndex) {
        case 0:{
            	return (( MixCrmCustomerObject) object).crmEnabled;
        }
        case 1:{
            	return (( MixCrmCustomerObject) object).isCustomer;
        }
     }
    
      // Numbers other than 0 and 1 return null.
      return null;
    }
	
	@Override
	public FieldHolder[] createFieldHolders() {
        FieldHolder[] fieldHolders = new FieldHolder[2];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.index = 0;
        fieldHolder_0.name = "crmEnabled";
        fieldHolder_0.nameBytes = fieldHolder_0.name.getBytes();
          
        // Boxed Boolean, unlike field 1, so it is paired with the boxed encoder and decoder below.
        fieldHolder_0.type = java.lang.Boolean.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.index = 1;
        fieldHolder_1.name = "isCustomer";
        fieldHolder_1.nameBytes = fieldHolder_1.name.getBytes();
          
        // Primitive boolean, matched by PrimitiveBooleanEncoder and the primitive boolean decoder
        // in slot 1.
        fieldHolder_1.type = boolean.class;
		fieldHolders[1] = fieldHolder_1;
    
       return fieldHolders;
    }
		
	@Override
	public void prepareEncoder(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[2];
		   
            	// Slot order follows the field numbers: boxed encoder for crmEnabled, primitive
            	// encoder for isCustomer.
            	encoderList[0] = BooleanEncoder.getInstance();
                encoderList[1] = PrimitiveBooleanEncoder.getInstance();
           		 
		 objectEncoder.initialize(encoderList,this);
	}
	
	@Override
	public byte[] serialize() {
       return SchemeUtils.toBytes(this);
    }
	
	@Override
	public void prepareDecoder(TypeDecoder typeDecoder, boolean pBoolean) {
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) typeDecoder;
	    // Order mirrors prepareEncoder: the boxed decoder comes first, the primitive one second.
	    // pBoolean is not used.
	    objectToDecoder.setFieldDecoders(new TypeDecoder[] {
           		NumberToBooleanDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
        }, this);
	}
	
	
	@Override
	public String getTypeName() {
		return com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject.class.getName();
	}
	
	}
