/*
 * Describes LabelObject to the obuf serializer. It makes empty instances, reads and writes three
 * fields by number (0 color, 1 id, 2 name), and lists each field's name, name bytes and declared
 * type. prepareEncoder and prepareDecoder then install one encoder and one decoder per field in
 * that same number order. A field's number must agree across setFieldValue, getFieldValue,
 * createFieldHolders and both coder arrays, so adding or reordering a field means changing all of
 * them together.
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
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

@SuppressWarnings("all")
public class LabelObject$$Scheme extends NormalScheme  {
	@Override
	public Object createInstance(){
       return new LabelObject();
    }
	
	@Override
	public void setFieldValue(Object object , int fieldIndex , Object fieldValue) {
	// The field number matches the index given in createFieldHolders. A number outside 0 to 2
	// matches no case and leaves the object unchanged. A value of the wrong boxed type fails with
	// ClassCastException at the cast.
	switch(fieldIndex) {
        case 0:{
            (( LabelObject) object).color =(java.lang.Integer) fieldValue;
			break;    
        }
        case 1:{
            (( LabelObject) object).id =(java.lang.Long) fieldValue;
			break;    
        }
        case 2:{
            (( LabelObject) object).name =(java.lang.String) fieldValue;
			break;    
        }
     }
    }
	
	@Override
	public Object getFieldValue(Object object , int fieldIndex) {
     switch(fieldIndex) {
        case 0:{
            	return (( LabelObject) object).color;
        }
        case 1:{
            	return (( LabelObject) object).id;
        }
        case 2:{
            	return (( LabelObject) object).name;
        }
     }
    
      // Reached only for numbers outside 0 to 2, so a null result can mean either a bad index or
      // an unset name.
      return null;
    }
	
	@Override
	public FieldHolder[] createFieldHolders() {
        // Size 3 fixes how many fields the serializer sees, and slot i holds the holder whose
        // index is i.
        FieldHolder[] fieldHolders = new FieldHolder[3];
	
        FieldHolder fieldHolder_0 = new FieldHolder();
        fieldHolder_0.index = 0;
        fieldHolder_0.name = "color";
        // getBytes uses the platform default charset; the ASCII field names give the same bytes
        // under any ASCII-compatible charset.
        fieldHolder_0.nameBytes = fieldHolder_0.name.getBytes();
          
        // Declared as primitive int, which pairs with PrimitiveIntegerEncoder in slot 0 of
        // prepareEncoder and the primitive integer decoder in slot 0 of prepareDecoder.
        fieldHolder_0.type = int.class;
		fieldHolders[0] = fieldHolder_0;
    
        FieldHolder fieldHolder_1 = new FieldHolder();
        fieldHolder_1.index = 1;
        fieldHolder_1.name = "id";
        fieldHolder_1.nameBytes = fieldHolder_1.name.getBytes();
          
        fieldHolder_1.type = long.class;
		fieldHolders[1] = fieldHolder_1;
    
        FieldHolder fieldHolder_2 = new FieldHolder();
        fieldHolder_2.index = 2;
        fieldHolder_2.name = "name";
        fieldHolder_2.nameBytes = fieldHolder_2.name.getBytes();
          
        fieldHolder_2.type = java.lang.String.class;
		fieldHolders[2] = fieldHolder_2;
    
       return fieldHolders;
    }
		
	@Override
	public void prepareEncoder(TypeEncoder typeEncoder) {
		 NormalObjectEncoder objectEncoder 	= (NormalObjectEncoder)typeEncoder;
		 TypeEncoder[] encoderList 			= new TypeEncoder[3];
		   
            	encoderList[0] = PrimitiveIntegerEncoder.getInstance();
                encoderList[1] = PrimitiveLongEncoder.getInstance();
                encoderList[2] = StringEncoder.getInstance();
           		 
		 // Slot i of the list encodes field i, so the list order must follow createFieldHolders.
		 // The scheme itself is passed along with the list.
		 objectEncoder.initialize(encoderList,this);
	}
	
	@Override
	public byte[] serialize() {
       return SchemeUtils.toBytes(this);
    }
	
	@Override
	public void prepareDecoder(TypeDecoder typeDecoder, boolean pBoolean) {
		OBufObjectToDecoder objectToDecoder = (OBufObjectToDecoder) typeDecoder;
	    // The array is positional like the encoder list: decoder 0 reads color as int, 1 reads id
	    // as long, 2 reads name as String.
	    objectToDecoder.setFieldDecoders(new TypeDecoder[] {
           		PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
           		PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
           		RawToStringDecoder.getInstance(),
        }, this);
	}
	
	
	@Override
	public String getTypeName() {
		return com.alibaba.android.dingtalk.userbase.model.LabelObject.class.getName();
	}
	
	}
