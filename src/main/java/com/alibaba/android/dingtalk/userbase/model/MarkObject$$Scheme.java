/*
 * Describes MarkObject to the obuf serializer through three numbered fields: 0 picUrl, 1 remark
 * and 2 tags, where tags is a list of strings. createInstance supplies empty objects,
 * setFieldValue and getFieldValue move values in and out by number, and createFieldHolders gives
 * each field's name, bytes and declared type. prepareEncoder and prepareDecoder install per-field
 * coders in that same numbering, so any field change must be repeated in every method.
 */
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
	public Object createInstance(){
       return new MarkObject();
    }
	
	@Override
	public void setFieldValue(Object object , int fieldIndex , Object fieldValue) {
	// A number outside 0 to 2 is ignored.
	switch(fieldIndex) {
        case 0:{
            (( MarkObject) object).picUrl =(java.lang.String) fieldValue;
			break;    
        }
        case 1:{
            (( MarkObject) object).remark =(java.lang.String) fieldValue;
			break;    
        }
        // The raw List cast checks only that the value is a List. Because of erasure, its elements
        // are not checked here, and a wrong element type surfaces only when an element is read.
        case 2:{
            (( MarkObject) object).tags =(java.util.List) fieldValue;
			break;    
        }
     }
    }
	
	@Override
	public Object getFieldValue(Object object , int fieldIndex) {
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
    
      // Only numbers outside 0 to 2 reach this, giving the same null as an unset field.
      return null;
    }
	
	@Override
	public FieldHolder[] createFieldHolders() {
        FieldHolder[] fieldHolders = new FieldHolder[3];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.index = 0;
        fieldHolder_0.name = "picUrl";
        fieldHolder_0.nameBytes = fieldHolder_0.name.getBytes();
          
        fieldHolder_0.type = java.lang.String.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.index = 1;
        fieldHolder_1.name = "remark";
        fieldHolder_1.nameBytes = fieldHolder_1.name.getBytes();
          
        fieldHolder_1.type = java.lang.String.class;
		fieldHolders[1] = fieldHolder_1;
    
        FieldHolder fieldHolder_2 = new FieldHolder();
        fieldHolder_2.index = 2;
        fieldHolder_2.name = "tags";
        fieldHolder_2.nameBytes = fieldHolder_2.name.getBytes();
          
   		// A plain Class cannot carry the String element type, so field 2 is described from the raw
   		// List class plus a one-element argument array holding String, which together mean
   		// List<String>.
   		Type[] generateArguments_2 = new Type[1];
   		generateArguments_2[0] = String.class;
   		fieldHolder_2.type = new CustomParameterizedType(List.class, generateArguments_2 , null);     
		fieldHolders[2] = fieldHolder_2;
    
       return fieldHolders;
    }
		
	@Override
	public void prepareEncoder(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[3];
		   
            	// Both string fields share the single StringEncoder instance.
            	encoderList[0] = StringEncoder.getInstance();
                encoderList[1] = StringEncoder.getInstance();
                // The list field gets a list encoder that wraps the string encoder for its
                // elements. It is obtained through getOrCreate rather than by building a new one.
                encoderList[2] = ListEncoder.getOrCreate(StringEncoder.getInstance());
           		 
		 objectEncoder.initialize(encoderList,this);
	}
	
	@Override
	public byte[] serialize() {
       return SchemeUtils.toBytes(this);
    }
	
	@Override
	public void prepareDecoder(TypeDecoder typeDecoder, boolean pBoolean) {
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) typeDecoder;
	    objectToDecoder.setFieldDecoders(new TypeDecoder[] {
           		RawToStringDecoder.getInstance(),
           		RawToStringDecoder.getInstance(),
           		new ListToListDecoder(RawToStringDecoder.getInstance()),
        }, this);
	}
	
	
	@Override
	public String getTypeName() {
		return com.alibaba.android.dingtalk.userbase.model.MarkObject.class.getName();
	}
	
	}
