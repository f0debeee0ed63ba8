/*
 * Encodes a List by handing each element to a single element encoder and then writing the element
 * count; getOrCreate caches one ListEncoder per element encoder, so repeat requests get the same
 * instance.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

import java.util.HashMap;
import java.util.List;

/**
 * @Filename: ListEncoder
 */
public class ListEncoder extends ObjectEncoder {

    /**
     * Keyed by the element encoder instance; because HashMap is not thread-safe, every access goes
     * through the synchronized getOrCreate.
     */
    private static HashMap<TypeEncoder, ListEncoder> cache = new HashMap<TypeEncoder, ListEncoder>();

    public synchronized static ListEncoder getOrCreate(TypeEncoder elementEncoder) {
        ListEncoder encoder = cache.get(elementEncoder);
        if (encoder == null) {
            encoder = new ListEncoder(elementEncoder);
            cache.put(elementEncoder, encoder);
        }
        return encoder;
    }

    /**
     * Fixed at construction; every element of every list encoded by this instance goes through it.
     */
    private TypeEncoder elementEncoder;

    private ListEncoder(TypeEncoder elementEncoder) {
        this.elementEncoder = elementEncoder;
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        List<Object> list = (List<Object>) object;
        // Last element first, then the size: for [a, b, c] the writes are c, b, a, then 3.
        for (int i = list.size() - 1; i >= 0; --i) {
            elementEncoder.encode(list.get(i), writer);
        }
        writer.writeVarint32(list.size());
    }
}
