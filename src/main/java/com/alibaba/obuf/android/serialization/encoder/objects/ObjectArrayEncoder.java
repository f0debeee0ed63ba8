/*
 * Encodes an Object[] by passing each element to one element encoder and then writing the array
 * length. getOrCreate caches one instance per element encoder, so equal requests share it.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

import java.util.HashMap;

/**
 * @Filename: ObjectArrayEncoder
 */
public class ObjectArrayEncoder extends ObjectEncoder {

    /**
     * Keyed by element encoder instance; the plain HashMap is accessed only inside the
     * synchronized getOrCreate.
     */
    private static HashMap<TypeEncoder, ObjectArrayEncoder> cache = new HashMap<TypeEncoder, ObjectArrayEncoder>();

    public synchronized static ObjectArrayEncoder getOrCreate(TypeEncoder elementEncoder) {
        ObjectArrayEncoder encoder = cache.get(elementEncoder);
        if (encoder == null) {
            encoder = new ObjectArrayEncoder(elementEncoder);
            cache.put(elementEncoder, encoder);
        }
        return encoder;
    }

    private TypeEncoder elementEncoder;

    private ObjectArrayEncoder(TypeEncoder elementEncoder) {
        this.elementEncoder = elementEncoder;
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        Object[] array = (Object[]) object;
        // Indices run from length-1 down to 0: for {x, y} the element encoder sees y, then x, and
        // the count 2 follows.
        for (int i = array.length - 1; i >= 0; --i) {
            elementEncoder.encode(array[i], writer);
        }
        // Written even for an empty array, so {} produces only the count 0.
        writer.writeVarint32(array.length);
    }
}
