/*
 * Encodes a Map as a key and value encoding for each entry, followed by the entry count. One
 * MapEncoder is cached per ordered pair of key encoder and value encoder, held in a two-level map.
 * getOrCreate is the only way to build one, since the constructor is private.
 */
package com.alibaba.obuf.android.serialization.encoder.objects;

import com.alibaba.obuf.android.bytes.ReverseBytesWriter;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.encoder.base.ObjectEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @Filename: MapEncoder
 */
public class MapEncoder extends ObjectEncoder {

    /**
     * The outer level is keyed by the key encoder and the inner level by the value encoder, so
     * getOrCreate(a, b) and getOrCreate(b, a) return different instances.
     */
    private static HashMap<TypeEncoder, HashMap<TypeEncoder, MapEncoder>> cache = new HashMap<TypeEncoder, HashMap<TypeEncoder, MapEncoder>>();

    /**
     * Synchronized because it may add to both HashMap levels; the inner map for a key encoder is
     * created the first time that key encoder is seen.
     */
    public synchronized static MapEncoder getOrCreate(TypeEncoder keyEncoder, TypeEncoder valueEncder) {
        HashMap<TypeEncoder, MapEncoder> typeCache = cache.get(keyEncoder);
        if (typeCache == null) {
            typeCache = new HashMap<TypeEncoder, MapEncoder>();
            cache.put(keyEncoder, typeCache);
        }

        MapEncoder encoder = typeCache.get(valueEncder);
        if (encoder == null) {
            encoder = new MapEncoder(keyEncoder, valueEncder);
            typeCache.put(valueEncder, encoder);
        }

        return encoder;
    }

    private TypeEncoder keyEncoder;
    private TypeEncoder valueEncoder;

    private MapEncoder(TypeEncoder keyEncoder, TypeEncoder valueEncoder) {
        this.keyEncoder = keyEncoder;
        this.valueEncoder = valueEncoder;
    }

    @Override
    public void encodeValue(Object object, ReverseBytesWriter writer) {
        Map<Object, Object> map = (Map<Object, Object>) object;
        Set<Map.Entry<Object, Object>> entries = map.entrySet();
        // Entries follow the map's own iteration order, so the byte layout depends on the Map
        // implementation passed in.
        for (Map.Entry<Object, Object> entry : entries) {
            // Within an entry the value is written before the key; if the writer fills from the
            // back, a reader meets the key first and then its value.
            valueEncoder.encode(entry.getValue(), writer);
            keyEncoder.encode(entry.getKey(), writer);
        }
        // The count comes last, after all entries; for a two-entry map the final write is 2.
        writer.writeVarint32(map.entrySet().size());
    }
}
