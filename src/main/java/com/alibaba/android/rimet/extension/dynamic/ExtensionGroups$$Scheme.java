/*
 * OBuf scheme that maps ExtensionGroups to and from its serialized form and describes a single
 * field, statusMap, at index 0. Encoding writes the field as a map of string keys to values
 * encoded by the GroupStatus scheme. Decoding reads raw strings as keys and hands each value to
 * that same nested scheme's decoder. Index 0 must match across the encoder array, getFieldValue,
 * setFieldValue and createFieldHolders.
 */
package com.alibaba.android.rimet.extension.dynamic;

import com.alibaba.obuf.android.scheme.CustomParameterizedType;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.NormalScheme;
import com.alibaba.obuf.android.scheme.Scheme;
import com.alibaba.obuf.android.scheme.SchemeUtils;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.decoder.map.MapToMapDecoder;
import com.alibaba.obuf.android.serialization.decoder.raw.RawToStringDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.MapEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;
import com.alibaba.obuf.android.serialization.encoder.objects.StringEncoder;

import java.lang.reflect.Type;
import java.util.Map;

public class ExtensionGroups$$Scheme extends NormalScheme {
    @Override
    public String getTypeName() {
        return ExtensionGroups.class.getName();
    }

    /**
     * The nested GroupStatus scheme is reached through NormalScheme.getScheme with a Builder that
     * can construct ExtensionGroups$GroupStatus$$Scheme. Position 0 of the encoder array pairs
     * with field index 0.
     */
    @Override
    public void prepareEncoder(TypeEncoder encoder) {
        ((NormalObjectEncoder)encoder).initialize(new TypeEncoder[]{MapEncoder.getOrCreate(StringEncoder.getInstance(), NormalScheme.getScheme(ExtensionGroups.GroupStatus.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new ExtensionGroups$GroupStatus$$Scheme();
            }
        }).getEncoder())}, this);
    }

    @Override
    public byte[] serialize() {
        return SchemeUtils.toBytes(this);
    }

    /**
     * encoderFlag is passed unchanged to the nested GroupStatus decoder, so both levels decode
     * with the same setting.
     */
    @Override
    public void prepareDecoder(TypeDecoder decoder, boolean encoderFlag) {
        ((OBufObjectToDecoder)decoder).setFieldDecoders(new TypeDecoder[]{new MapToMapDecoder(RawToStringDecoder.getInstance(), NormalScheme.getScheme(ExtensionGroups.GroupStatus.class, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new ExtensionGroups$GroupStatus$$Scheme();
            }
        }).getDecoder(encoderFlag))}, this);
    }

    /**
     * The new instance already holds an empty ConcurrentHashMap in statusMap; decoding replaces it
     * through setFieldValue.
     */
    @Override
    public Object createInstance() {
        return new ExtensionGroups();
    }

    /**
     * Any index other than 0 yields null.
     */
    @Override
    public Object getFieldValue(final Object instance, final int fieldIndex) {
        switch (fieldIndex) {
            case 0: {
                return ((ExtensionGroups)instance).statusMap;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Only index 0 is handled and other indices are ignored. The unchecked cast relies on the
     * decoder delivering a Map of String to GroupStatus, and the decoded map replaces the default
     * ConcurrentHashMap.
     */
    @Override
    public void setFieldValue(final Object instance, final int fieldIndex, final Object fieldValue) {
        switch (fieldIndex) {
            case 0: {
                ((ExtensionGroups)instance).statusMap = (Map<String, ExtensionGroups.GroupStatus>)fieldValue;
            }
        }
    }

    @Override
    public FieldHolder[] createFieldHolders() {
        final FieldHolder[] fieldHolders = new FieldHolder[1];
        final FieldHolder fieldHolder = new FieldHolder();
        fieldHolder.index = 0;
        fieldHolder.name = "statusMap";
        // getBytes() uses the platform default charset; for this ASCII name the bytes are the same
        // under UTF-8 and ISO-8859-1 alike.
        fieldHolder.nameBytes = fieldHolder.name.getBytes();
        // Records the full generic type Map<String, GroupStatus>, including both type arguments,
        // for the serializer.
        fieldHolder.type = new CustomParameterizedType(Map.class, new Type[]{String.class, ExtensionGroups.GroupStatus.class}, null);
        fieldHolders[0] = fieldHolder;
        return fieldHolders;
    }
}
