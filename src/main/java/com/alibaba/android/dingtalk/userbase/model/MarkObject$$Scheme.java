package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings("all")
public class MarkObject$$Scheme extends NormalScheme  {
	@Override
	public Object a(){
       return new MarkObject();
    }
	
	@Override
	public void a(Object object , int fieldIndex , Object fieldValue) {
	switch(fieldIndex) {
        case 0:{
            (( MarkObject) object).picUrl =(java.lang.String) fieldValue;
			break;    
        }
        case 1:{
            (( MarkObject) object).remark =(java.lang.String) fieldValue;
			break;    
        }
        case 2:{
            (( MarkObject) object).tags =(java.util.List) fieldValue;
			break;    
        }
     }
    }
	
	@Override
	public Object a(Object object , int fieldIndex) {
     switch(fieldIndex) {
        case 0:{
            	return (( MarkObject) object).picUrl;
        }
        case 1:{
            	return (( MarkObject) object).remark;
        }
        case 2:{
            	return (( MarkObject) object).tags;
        }
     }
    
      // Indexes other than 0..2 read as null, the same as an unset field.
      return null;
    }
	
	@Override
	public FieldHolder[] b() {
        FieldHolder[] fieldHolders = new FieldHolder[3];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.b = 0;
        fieldHolder_0.c = "picUrl";
        fieldHolder_0.d = fieldHolder_0.c.getBytes();
          
        fieldHolder_0.e = java.lang.String.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.b = 1;
        fieldHolder_1.c = "remark";
        fieldHolder_1.d = fieldHolder_1.c.getBytes();
          
        fieldHolder_1.e = java.lang.String.class;
		fieldHolders[1] = fieldHolder_1;
    
        FieldHolder fieldHolder_2 = new FieldHolder();
        fieldHolder_2.b = 2;
        fieldHolder_2.c = "tags";
        fieldHolder_2.d = fieldHolder_2.c.getBytes();
          
   		// The String element type here must match the StringEncoder inside ListEncoder and the
   		// RawToStringDecoder inside ListToListDecoder. Changing one alone makes the holder and the
   		// coders disagree.
   		Type[] generateArguments_2 = new Type[1];
   		generateArguments_2[0] = String.class;
   		fieldHolder_2.e = new CustomParameterizedType(List.class, generateArguments_2 , null);     
		fieldHolders[2] = fieldHolder_2;
    
       return fieldHolders;
    }
		
	@Override
	public void a(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[3];
		   
            	// picUrl and remark use the same string encoder, so only their position tells them
            	// apart.
            	encoderList[0] = StringEncoder.a();
                encoderList[1] = StringEncoder.a();
                encoderList[2] = ListEncoder.a(StringEncoder.a());
           		 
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
           		RawToStringDecoder.a(),
           		RawToStringDecoder.a(),
           		new ListToListDecoder(RawToStringDecoder.a()),
        }, this);
	}
	
	
	@Override
	public String d() {
		return com.alibaba.android.dingtalk.userbase.model.MarkObject.class.getName();
	}
	
	}
