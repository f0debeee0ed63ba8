/*
 * Describes OrgDeptObject to the obuf serializer as 23 fields numbered 0 to 22, so objects can be
 * created, filled and read by index. createFieldHolders gives each index its name bytes and
 * declared type, prepareEncoder and prepareDecoder attach one codec per index, and setFieldValue
 * and getFieldValue move values in and out of an instance through the same numbering. Every one of
 * these tables must list the fields in the same positions. Indices follow the ASCII order of the
 * field names, which is why mDeptType (capital D) comes before masterDeptNodeList. The list and
 * object fields pull in the schemes of their element types, including this same scheme for the
 * nested department list.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.PrimitiveNumberToPrimitiveBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.intnumber.PrimitiveNumberToPrimitiveIntegerDecoder;
import com.alibaba.obuf.android.serialization.decoder.list.ListToListDecoder;
import com.alibaba.obuf.android.serialization.decoder.longnumber.PrimitiveNumberToPrimitiveLongDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.PrimitiveBooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.intnumber.PrimitiveIntegerEncoder;
import com.alibaba.obuf.android.serialization.encoder.longnumber.PrimitiveLongEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.ListEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own, and every method works only on its arguments or on new objects, so
 * one instance can be used for any number of OrgDeptObject values.
 */
public class OrgDeptObject$$Scheme extends NormalScheme {


    @Override
    public Object createInstance() {
        // Uses the public no-argument constructor, so masterDeptNodeList starts as an empty list
        // and every other field starts at its Java default until setFieldValue fills it.
        return new OrgDeptObject();
    }


    @Override
    public void setFieldValue(Object object, int index, Object fieldValue) {
        // The index selects the field, using the numbering fixed in createFieldHolders, and
        // indices outside 0 to 22 match no case and are ignored. The Long, Boolean and Integer
        // casts unbox into primitive fields, so a null fieldValue at index 2, 7, 8, 9, 11, 12, 18,
        // 19 or 20 throws NullPointerException. A value of the wrong class throws
        // ClassCastException.
        switch (index) {
            case 0: 
                ((OrgDeptObject)object).brief = (String)fieldValue;
                break;
            case 1: 
                ((OrgDeptObject)object).clientShowLabels = (List<LabelObject>)fieldValue;
                break;
            case 2: 
                ((OrgDeptObject)object).deptId = (Long)fieldValue;
                break;
            case 3: 
                ((OrgDeptObject)object).deptName = (String)fieldValue;
                break;
            case 4: 
                ((OrgDeptObject)object).deptPathName = (String)fieldValue;
                break;
            case 5: 
                ((OrgDeptObject)object).deptSetting = (OrgDeptSettingObject)fieldValue;
                break;
            case 6: 
                ((OrgDeptObject)object).ext = (String)fieldValue;
                break;
            case 7: 
                ((OrgDeptObject)object).hideMemberCount = (Boolean)fieldValue;
                break;
            case 8: 
                ((OrgDeptObject)object).isDelete = (Boolean)fieldValue;
                break;
            case 9: 
                ((OrgDeptObject)object).mDeptType = (Integer)fieldValue;
                break;
            case 10: 
                ((OrgDeptObject)object).masterDeptNodeList = (ArrayList<OrgDeptObject>)fieldValue;
                break;
            case 11: 
                ((OrgDeptObject)object).memberCount = (Integer)fieldValue;
                break;
            case 12: 
                ((OrgDeptObject)object).orgId = (Long)fieldValue;
                break;
            case 13: 
                ((OrgDeptObject)object).phone = (String)fieldValue;
                break;
            case 14: 
                ((OrgDeptObject)object).shortDept = (String)fieldValue;
                break;
            case 15: 
                ((OrgDeptObject)object).stateCode = (String)fieldValue;
                break;
            case 16: 
                ((OrgDeptObject)object).tags = (List<TagInfoModel>)fieldValue;
                break;
            case 17: 
                ((OrgDeptObject)object).titleInDept = (String)fieldValue;
                break;
            case 18: 
                ((OrgDeptObject)object).unionNode = (Boolean)fieldValue;
                break;
            case 19: 
                ((OrgDeptObject)object).unionNodeType = (Integer)fieldValue;
                break;
            case 20: 
                ((OrgDeptObject)object).unionRootNode = (Boolean)fieldValue;
                break;
            case 21: 
                ((OrgDeptObject)object).vOrgDeptManagerStaffId = (String)fieldValue;
                break;
            case 22: 
                ((OrgDeptObject)object).vOrgNo = (String)fieldValue;
                break;
        }
    }


    @Override
    public Object getFieldValue(Object object, int index) {
        // Mirrors setFieldValue, so each index reads the same field that it writes. Primitive
        // fields come back boxed by autoboxing: deptId 5 is returned as Long 5.
        switch (index) {
            case 0: 
                return ((OrgDeptObject)object).brief;
            case 1: 
                return ((OrgDeptObject)object).clientShowLabels;
            case 2: 
                return ((OrgDeptObject)object).deptId;
            case 3: 
                return ((OrgDeptObject)object).deptName;
            case 4: 
                return ((OrgDeptObject)object).deptPathName;
            case 5: 
                return ((OrgDeptObject)object).deptSetting;
            case 6: 
                return ((OrgDeptObject)object).ext;
            case 7: 
                return ((OrgDeptObject)object).hideMemberCount;
            case 8: 
                return ((OrgDeptObject)object).isDelete;
            case 9: 
                return ((OrgDeptObject)object).mDeptType;
            case 10: 
                return ((OrgDeptObject)object).masterDeptNodeList;
            case 11: 
                return ((OrgDeptObject)object).memberCount;
            case 12: 
                return ((OrgDeptObject)object).orgId;
            case 13: 
                return ((OrgDeptObject)object).phone;
            case 14: 
                return ((OrgDeptObject)object).shortDept;
            case 15: 
                return ((OrgDeptObject)object).stateCode;
            case 16: 
                return ((OrgDeptObject)object).tags;
            case 17: 
                return ((OrgDeptObject)object).titleInDept;
            case 18: 
                return ((OrgDeptObject)object).unionNode;
            case 19: 
                return ((OrgDeptObject)object).unionNodeType;
            case 20: 
                return ((OrgDeptObject)object).unionRootNode;
            case 21: 
                return ((OrgDeptObject)object).vOrgDeptManagerStaffId;
            case 22: 
                return ((OrgDeptObject)object).vOrgNo;
        }
        // Reached only for an index outside 0 to 22, the same range that setFieldValue ignores.
        return null;
    }


    @Override
    public FieldHolder[] createFieldHolders() {
        // The length 23 must equal the number of cases in both switches and the number of entries
        // in both codec arrays below.
        FieldHolder[] holders = new FieldHolder[23];
        FieldHolder holder;
        holder = new FieldHolder();
        holder.index = 0;
        holder.name = "brief";
        // The name bytes use the platform default charset. Every name here is plain ASCII, so the
        // bytes are the same under any charset that encodes ASCII unchanged.
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[0] = holder;
        
        holder = new FieldHolder();
        holder.index = 1;
        holder.name = "clientShowLabels";
        holder.nameBytes = holder.name.getBytes();
        // Generic lists are described with CustomParameterizedType so the holder's type keeps the
        // element type, here LabelObject, which a plain List.class would not carry.
        holder.type = new CustomParameterizedType(List.class, new Type[]{LabelObject .class}, null);
        holders[1] = holder;
        
        holder = new FieldHolder();
        holder.index = 2;
        holder.name = "deptId";
        holder.nameBytes = holder.name.getBytes();
        // Declared as the primitive long.class to match the field, even though setFieldValue and
        // getFieldValue pass the value boxed.
        holder.type = long.class;
        holders[2] = holder;
        
        holder = new FieldHolder();
        holder.index = 3;
        holder.name = "deptName";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[3] = holder;
        
        holder = new FieldHolder();
        holder.index = 4;
        holder.name = "deptPathName";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[4] = holder;
        
        holder = new FieldHolder();
        holder.index = 5;
        holder.name = "deptSetting";
        holder.nameBytes = holder.name.getBytes();
        holder.type = OrgDeptSettingObject.class;
        holders[5] = holder;
        
        holder = new FieldHolder();
        holder.index = 6;
        holder.name = "ext";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[6] = holder;
        
        holder = new FieldHolder();
        holder.index = 7;
        holder.name = "hideMemberCount";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[7] = holder;
        
        holder = new FieldHolder();
        holder.index = 8;
        holder.name = "isDelete";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[8] = holder;
        
        holder = new FieldHolder();
        holder.index = 9;
        holder.name = "mDeptType";
        holder.nameBytes = holder.name.getBytes();
        holder.type = int.class;
        holders[9] = holder;
        
        holder = new FieldHolder();
        holder.index = 10;
        holder.name = "masterDeptNodeList";
        holder.nameBytes = holder.name.getBytes();
        // The raw type is ArrayList rather than List, matching the declared field. The element
        // type is OrgDeptObject itself, so this holder points back at the type this scheme
        // describes.
        holder.type = new CustomParameterizedType(ArrayList.class, new Type[]{OrgDeptObject .class}, null);
        holders[10] = holder;
        
        holder = new FieldHolder();
        holder.index = 11;
        holder.name = "memberCount";
        holder.nameBytes = holder.name.getBytes();
        holder.type = int.class;
        holders[11] = holder;
        
        holder = new FieldHolder();
        holder.index = 12;
        holder.name = "orgId";
        holder.nameBytes = holder.name.getBytes();
        holder.type = long.class;
        holders[12] = holder;
        
        holder = new FieldHolder();
        holder.index = 13;
        holder.name = "phone";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[13] = holder;
        
        holder = new FieldHolder();
        holder.index = 14;
        holder.name = "shortDept";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[14] = holder;
        
        holder = new FieldHolder();
        holder.index = 15;
        holder.name = "stateCode";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[15] = holder;
        
        holder = new FieldHolder();
        holder.index = 16;
        holder.name = "tags";
        holder.nameBytes = holder.name.getBytes();
        holder.type = new CustomParameterizedType(List.class, new Type[]{TagInfoModel .class}, null);
        holders[16] = holder;
        
        holder = new FieldHolder();
        holder.index = 17;
        holder.name = "titleInDept";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[17] = holder;
        
        holder = new FieldHolder();
        holder.index = 18;
        holder.name = "unionNode";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[18] = holder;
        
        holder = new FieldHolder();
        holder.index = 19;
        holder.name = "unionNodeType";
        holder.nameBytes = holder.name.getBytes();
        holder.type = int.class;
        holders[19] = holder;
        
        holder = new FieldHolder();
        holder.index = 20;
        holder.name = "unionRootNode";
        holder.nameBytes = holder.name.getBytes();
        holder.type = boolean.class;
        holders[20] = holder;
        
        holder = new FieldHolder();
        holder.index = 21;
        holder.name = "vOrgDeptManagerStaffId";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[21] = holder;
        
        holder = new FieldHolder();
        holder.index = 22;
        holder.name = "vOrgNo";
        holder.nameBytes = holder.name.getBytes();
        holder.type = String.class;
        holders[22] = holder;
        
        return holders;
    }
 

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        // Position i of this array is the encoder for field index i: 0 brief is a string, 1 is a
        // LabelObject list, 2 deptId is a long, and so on through 22 vOrgNo. Reordering entries
        // without also changing createFieldHolders, both switches and the decoder array would
        // encode fields with the wrong codec.
        TypeEncoder[] encoders = new TypeEncoder[]{
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(LabelObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new LabelObject$$Scheme();
                }
            }).getEncoder()),
            PrimitiveLongEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            NormalScheme.getScheme(OrgDeptSettingObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new OrgDeptSettingObject$$Scheme();
                }
            }).getEncoder(),
            StringEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveIntegerEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(OrgDeptObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new OrgDeptObject$$Scheme();
                }
            }).getEncoder()),
            PrimitiveIntegerEncoder.getInstance(),
            PrimitiveLongEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance(),
            ListEncoder.getOrCreate(NormalScheme.getScheme(TagInfoModel.class).getEncoder()),
            StringEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            PrimitiveIntegerEncoder.getInstance(),
            PrimitiveBooleanEncoder.getInstance(),
            StringEncoder.getInstance(),
            StringEncoder.getInstance()
        };
        ((NormalObjectEncoder)encoder).initialize(encoders, this);
    }
 
    

    @Override
    public byte[] serialize() {
        // Delegates to SchemeUtils.toBytes with this scheme as input; the byte layout is decided
        // there.
        return SchemeUtils.toBytes(this);
    }
 
     @Override
     public void prepareDecoder(TypeDecoder decoder, boolean lazyEvaluation) {
        // Uses the same positions as the encoder array, so entry i decodes field index i. Numbers
        // and booleans go through number-to-primitive decoders and strings through raw-to-string
        // decoders, matching the encoder choices one by one.
        TypeDecoder[] decoders = new TypeDecoder[] {
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(LabelObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new LabelObject$$Scheme();
                }
            }).getDecoder(lazyEvaluation)),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            NormalScheme.getScheme(OrgDeptSettingObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new OrgDeptSettingObject$$Scheme();
                }
            }).getDecoder(lazyEvaluation),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(OrgDeptObject.class, new Builder() {
                @Override
                public Scheme build() {
                    return new OrgDeptObject$$Scheme();
                }
            }).getDecoder(lazyEvaluation)),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            PrimitiveNumberToPrimitiveLongDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            new ListToListDecoder(NormalScheme.getScheme(TagInfoModel.class).getDecoder(lazyEvaluation)),
            RawToStringDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            PrimitiveNumberToPrimitiveIntegerDecoder.getInstance(),
            PrimitiveNumberToPrimitiveBooleanDecoder.getInstance(),
            RawToStringDecoder.getInstance(),
            RawToStringDecoder.getInstance()
        };
        ((OBufObjectToDecoder)decoder).setFieldDecoders(decoders, this);
    } 
    
    
        
    @Override
    public String getTypeName() {
        // Returns the fully qualified name
        // com.alibaba.android.dingtalk.userbase.model.OrgDeptObject. The name is taken from the
        // class literal, so it changes if the class is renamed or moved.
        return OrgDeptObject.class.getName();
    }
}
