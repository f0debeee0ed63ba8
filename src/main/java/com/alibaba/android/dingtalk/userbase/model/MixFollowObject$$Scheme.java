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
	public Object a(){
       return new MixFollowObject();
    }
	
	@Override
	public void a(Object object , int fieldIndex , Object fieldValue) {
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
	public Object a(Object object , int fieldIndex) {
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
    
      // Indexes outside 0..4 read as null.
      return null;
    }
	
	@Override
	public FieldHolder[] b() {
        // Size 5 matches the number of cases in both switches and both coder arrays. Adding a
        // field means growing all of them together.
        FieldHolder[] fieldHolders = new FieldHolder[5];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.b = 0;
        fieldHolder_0.c = "intend";
        fieldHolder_0.d = fieldHolder_0.c.getBytes();
          
        fieldHolder_0.e = int.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.b = 1;
        fieldHolder_1.c = "lastModify";
        fieldHolder_1.d = fieldHolder_1.c.getBytes();
          
        fieldHolder_1.e = long.class;
		fieldHolders[1] = fieldHolder_1;
    
        FieldHolder fieldHolder_2 = new FieldHolder();
        fieldHolder_2.b = 2;
        fieldHolder_2.c = "openId";
        fieldHolder_2.d = fieldHolder_2.c.getBytes();
          
        fieldHolder_2.e = long.class;
		fieldHolders[2] = fieldHolder_2;
    
        FieldHolder fieldHolder_3 = new FieldHolder();
        fieldHolder_3.b = 3;
        fieldHolder_3.c = "status";
        fieldHolder_3.d = fieldHolder_3.c.getBytes();
          
        fieldHolder_3.e = int.class;
		fieldHolders[3] = fieldHolder_3;
    
        FieldHolder fieldHolder_4 = new FieldHolder();
        fieldHolder_4.b = 4;
        fieldHolder_4.c = "tag";
        fieldHolder_4.d = fieldHolder_4.c.getBytes();
          
        fieldHolder_4.e = long.class;
		fieldHolders[4] = fieldHolder_4;
    
       return fieldHolders;
    }
		
	@Override
	public void a(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[5];
		   
            	encoderList[0] = PrimitiveIntegerEncoder.a();
                encoderList[1] = PrimitiveLongEncoder.a();
                encoderList[2] = PrimitiveLongEncoder.a();
                encoderList[3] = PrimitiveIntegerEncoder.a();
                encoderList[4] = PrimitiveLongEncoder.a();
           		 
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
           		PrimitiveNumberToPrimitiveIntegerDecoder.a(),
           		PrimitiveNumberToPrimitiveLongDecoder.a(),
           		PrimitiveNumberToPrimitiveLongDecoder.a(),
           		PrimitiveNumberToPrimitiveIntegerDecoder.a(),
           		PrimitiveNumberToPrimitiveLongDecoder.a(),
        }, this);
	}
	
	
	@Override
	public String d() {
		return com.alibaba.android.dingtalk.userbase.model.MixFollowObject.class.getName();
	}
	
	}
