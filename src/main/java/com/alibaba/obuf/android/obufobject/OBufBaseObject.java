/*
 * Backs a dynamic proxy. It holds a scheme and the object's value array, and reads or writes a
 * field by name by looking up that field's index in the scheme's field map.
 */
package com.alibaba.obuf.android.obufobject;

import com.alibaba.obuf.android.scheme.DynamicOBufScheme;
import com.alibaba.obuf.android.scheme.FieldHolder;
import com.alibaba.obuf.android.scheme.OBufScheme;

public class OBufBaseObject implements OBufObject {
    private DynamicOBufScheme scheme;
    /**
     * getValues returns this array itself, so callers share the live values.
     */
    private Object[] values;

    public OBufBaseObject(DynamicOBufScheme sh, Object[] val) {
        this.scheme = sh;
        this.values = val;
    }

    @Override
    public OBufScheme getScheme() {
        return scheme;
    }

    @Override
    public Object[] getValues() {
        return values;
    }

    protected Object readField(String name){
        DynamicOBufScheme sch = (DynamicOBufScheme) scheme;
        // Goes through getValue, which decodes a pending lazy value once and stores the result
        // back in the array.
        return sch.getValue(values, sch.getFieldMap().get(name).index);
    }

    protected void writeField(String name, Object value){
        DynamicOBufScheme sch = (DynamicOBufScheme) scheme;
        sch.setValue(values, sch.getFieldMap().get(name).index, value);
    }
}
