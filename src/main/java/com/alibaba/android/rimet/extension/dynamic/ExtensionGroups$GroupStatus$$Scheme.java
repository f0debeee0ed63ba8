/*
 * OBuf scheme for ExtensionGroups.GroupStatus that describes one field, groups, at index 0 as a
 * map from string keys to booleans. Booleans are written with BooleanEncoder and read back through
 * NumberToBooleanDecoder, and keys are decoded as raw strings. ExtensionGroups$$Scheme uses this
 * scheme's encoder and decoder for every value of statusMap.
 */
package com.alibaba.android.rimet.extension.dynamic;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.booleannumber.NumberToBooleanDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.booleannumber.BooleanEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

public class ExtensionGroups$GroupStatus$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        return ExtensionGroups.GroupStatus.class.getName();
    }

    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder)encoder).initialize(new TypeEncoder[]{MapEncoder.getOrCreate(StringEncoder.getInstance(), BooleanEncoder.getInstance())}, this);
    }

    @Override
    public byte[] serialize() {
        return SchemeUtils.toBytes(this);
    }

    /**
     * encoderFlag is not used here, because both the key and value decoders are fixed singletons
     * with no nested scheme to pass it to.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean encoderFlag) {
        ((OBufObjectToDecoder)decoder).setFieldDecoders(new TypeDecoder[]{new MapToMapDecoder(RawToStringDecoder.getInstance(), NumberToBooleanDecoder.getInstance())}, this);
    }

    /**
     * The new instance starts with an empty ConcurrentHashMap, which setFieldValue replaces when
     * the field is decoded.
     */
    @Override
    public Object createInstance() {
        return new ExtensionGroups.GroupStatus();
    }

    @Override
    public Object getFieldValue(final Object instance, final int fieldIndex) {
        switch (fieldIndex) {
            case 0: {
                return ((ExtensionGroups.GroupStatus)instance).groups;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Only index 0 is handled. The cast assumes the decoder produced a Map<String, Boolean>, and
     * that map replaces the default one.
     */
    @Override
    public void setFieldValue(final Object instance, final int fieldIndex, final Object fieldValue) {
        switch (fieldIndex) {
            case 0: {
                ((ExtensionGroups.GroupStatus)instance).groups = (Map<String, Boolean>)fieldValue;
            }
        }
    }

    /**
     * This metadata must agree with prepareEncoder and prepareDecoder: one holder, index 0, named
     * groups.
     */
    @Override
    public FieldHolder[] createFieldHolders() {
        final FieldHolder[] fieldHolders = new FieldHolder[1];
        final FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "groups";
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        fieldHolder.type = new CustomParameterizedType(Map.class, new Type[]{String.class, Boolean.class}, null);
        fieldHolders[0] = fieldHolder;
        return fieldHolders;
    }
}
