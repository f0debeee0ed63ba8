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
	public Object a(){
       return new MixCrmCustomerObject();
    }
	
	@Override
	public void a(Object object , int fieldIndex , Object fieldValue) {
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
	public Object a(Object object , int fieldIndex) {
     switch(fieldIndex) {
        case 0:{
            	return (( MixCrmCustomerObject) object).crmEnabled;
        }
        case 1:{
            	return (( MixCrmCustomerObject) object).isCustomer;
        }
     }
    
      // Indexes other than 0 and 1 read as null.
      return null;
    }
	
	@Override
	public FieldHolder[] b() {
        FieldHolder[] fieldHolders = new FieldHolder[2];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.b = 0;
        fieldHolder_0.c = "crmEnabled";
        fieldHolder_0.d = fieldHolder_0.c.getBytes();
          
        fieldHolder_0.e = java.lang.Boolean.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.b = 1;
        fieldHolder_1.c = "isCustomer";
        fieldHolder_1.d = fieldHolder_1.c.getBytes();
          
        fieldHolder_1.e = boolean.class;
		fieldHolders[1] = fieldHolder_1;
    
       return fieldHolders;
    }
		
	@Override
	public void a(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[2];
		   
            	// Swapping these two would pair each field with the coder built for the other
            	// field's declared type.
            	encoderList[0] = BooleanEncoder.a();
                encoderList[1] = PrimitiveBooleanEncoder.a();
           		 
		 objectEncoder.a(encoderList,this);
	}
	
	@Override
	public byte[] c() {
       return SchemeUtils.a(this);
    }
	
	@Override
	public void a(TypeDecoder typeDecoder, boolean pBoolean) {
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) typeDecoder;
	    objectToDecoder.a(new TypeDecoder[] {
           		NumberToBooleanDecoder.a(),
           		PrimitiveNumberToPrimitiveBooleanDecoder.a(),
        }, this);
	}
	
	
	@Override
	public String d() {
		return com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject.class.getName();
	}
	
	}
