/*
 * Builds an ArrayList of size elements. It wraps the list in a ListFieldsFiller and calls the
 * element decoder's decodeInto once per element, so each decoded value is placed through the
 * filler. The filler is released only after the loop, when the list is complete.
 */
package com.alibaba.obuf.android.serialization.decoder.list;

import com.alibaba.obuf.android.bytes.BytesReader;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.decoder.base.ListToDecoder;
import com.alibaba.obuf.android.serialization.filler.ListFieldsFiller;

import java.util.ArrayList;

public class ListToListDecoder extends ListToDecoder {
    private TypeDecoder elementDecoder;

    public ListToListDecoder(TypeDecoder elementDecoder) {
        this.elementDecoder = elementDecoder;
    }

    @Override
    public Object decodeElements(BytesReader bytesReader, int size) {
        // Presizing to size means the list does not have to grow while it fills.
        ArrayList list = new ArrayList(size);
        ListFieldsFiller listFieldsFiller = ListFieldsFiller.obtain(list);
        for (int index = 0; index < size; index++) {
            elementDecoder.decodeInto(bytesReader, listFieldsFiller);
        }
        listFieldsFiller.release();
        return list;
    }
}
