/*
 * Builds a typed Object array of size elements. The element decoder's decodeInto is called once
 * per slot through an ArrayFieldsFiller wrapped around the array. The filler is released after the
 * last element, and the array is then returned.
 */
package com.alibaba.obuf.android.serialization.decoder.list;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;
import com.alibaba.obuf.android.serialization.filler.ArrayFieldsFiller;

import java.lang.reflect.Array;

public class ListToObjectArrayDecoder extends ListToDecoder {
    private TypeDecoder elementDecoder;
    private Class componentType;


    public ListToObjectArrayDecoder(TypeDecoder elementDecoder, Class componentType) {
        this.elementDecoder = elementDecoder;
        this.componentType = componentType;
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        // componentType must be a reference type, because an array of a primitive component type
        // is not an Object[] and this cast would throw.
        Object[] array = (Object[]) Array.newInstance(componentType, size);
        ArrayFieldsFiller arrayFieldsFiller = ArrayFieldsFiller.obtain(array);
        for (int index = 0; index < size; index++) {
            elementDecoder.decodeInto(bytesReader, arrayFieldsFiller);
        }
        arrayFieldsFiller.release();
        return array;
    }
}
