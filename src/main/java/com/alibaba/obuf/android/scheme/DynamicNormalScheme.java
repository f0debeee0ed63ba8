/*
 * Describes an ordinary class through reflection when no generated scheme is found. Its field list
 * comes from the class's non-static fields plus those of its superclasses, sorted by name bytes
 * and numbered by position. setFieldValue and getFieldValue use that number to pick the Field to
 * access. The encoder and decoder get field coders built from the same sorted holders, so both
 * sides use the same order. Reflection errors go to ExceptionReporter, and a fallback value comes
 * back only when a printer is installed.
 */
package com.alibaba.obuf.android.scheme;

import android.util.Log;

import com.alibaba.obuf.android.exceptions.ExceptionReporter;
import com.alibaba.obuf.android.exceptions.OBufDefineException;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.NormalObjectEncoder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DynamicNormalScheme extends NormalScheme {
    private Class type;

    public DynamicNormalScheme(Class c) {
        type = c;
        // Logged at error level on each construction. NormalScheme.getScheme caches the scheme, so
        // through that path this runs once per class.
        Log.e("obuf", getTypeName() + " could be faster.");
    }

    @Override
    public Object createInstance() {
        try {
            // Needs an accessible no-argument constructor. Otherwise the error is reported, and
            // null is returned if the reporter does not throw.
            return type.newInstance();
        } catch (InstantiationException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        }
        return null;
    }

    @Override
    public void setFieldValue(Object o, int index, Object v) {
        FieldHolder[] fieldHolders = getFieldHolders();
        try {
            ((DynamicNormalFieldHolder) fieldHolders[index]).field.set(o, v);
        } catch (IllegalAccessException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        }
    }

    @Override
    public Object getFieldValue(Object o, int index) {
        FieldHolder[] fieldHolders = getFieldHolders();
        try {
            return ((DynamicNormalFieldHolder) fieldHolders[index]).field.get(o);
        } catch (IllegalAccessException e) {
            ExceptionReporter.reportDefineException(e.getMessage(), e);
        }
        // Reached only when a printer is installed and the report returns, so the caller gets the
        // type's default value instead of an exception.
        return SchemeUtils.defaultValue(((DynamicNormalFieldHolder) fieldHolders[index]).type);
    }

    @Override
    protected FieldHolder[] createFieldHolders() {
        List<DynamicNormalFieldHolder> holders = collectFields(type);
        // Sorting by name bytes makes each index independent of the order in which reflection and
        // the HashMap below return fields.
        Collections.sort(holders, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareHolders((DynamicNormalFieldHolder) o, (DynamicNormalFieldHolder) o2);
            }

            public int compareHolders(DynamicNormalFieldHolder o1, DynamicNormalFieldHolder o2) {
                byte[] b1 = o1.nameBytes;
                byte[] b2 = o2.nameBytes;
                return SchemeUtils.compareBytes(b1, 0, b1.length, b2, 0, b2.length);
            }
        });

        int size = holders.size();
        FieldHolder[] ret = new FieldHolder[size];
        holders.toArray(ret);
        for (int i = 0; i < size; i++) {
            // The index is the holder's place in the sorted array, and it is the value passed to
            // setFieldValue and getFieldValue.
            ret[i].index = i;
        }

        return ret;
    }

    private static List<DynamicNormalFieldHolder> collectFields(Class cls) {
        List<DynamicNormalFieldHolder> ret = new ArrayList<DynamicNormalFieldHolder>();

        Field[] fields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field f : fields) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }

                String name = f.getName();
                Type type = f.getGenericType();
                // Any non-static field whose generic type fails isSerializable aborts scheme
                // creation with OBufDefineException; it is not skipped.
                if (SchemeUtils.isSerializable(type)) {
                    DynamicNormalFieldHolder holder = new DynamicNormalFieldHolder();
                    holder.name = name;
                    // Encoded with the platform default charset; these bytes are the sort key.
                    holder.nameBytes = name.getBytes();
                    holder.type = type;
                    holder.field = f;
                    f.setAccessible(true);

                    ret.add(holder);
                } else {
                    throw new OBufDefineException(type + " is not allowed type in field " + name);
                }
            }
        }

        // fields declared in the subclass override inherited ones of the same name
        Class superClass = cls.getSuperclass();
        if (!Object.class.equals(superClass)) {
            // The superclass has its own cached scheme. If that scheme is reflective, its finished
            // holders are reused; otherwise the superclass's fields are collected again.
            NormalScheme sch = NormalScheme.getScheme(superClass);
            if (sch instanceof DynamicNormalScheme) {
                FieldHolder[] tmp = sch.getFieldHolders();
                HashMap<String, DynamicNormalFieldHolder> mp = new HashMap<String, DynamicNormalFieldHolder>();
                for (FieldHolder h : tmp) {
                    DynamicNormalFieldHolder hh = (DynamicNormalFieldHolder) h;
                    // Fresh copies are made because createFieldHolders renumbers the holders it
                    // returns, which would otherwise change the indexes the superclass scheme
                    // uses.
                    DynamicNormalFieldHolder temp = new DynamicNormalFieldHolder();
                    temp.name = hh.name;
                    temp.nameBytes = hh.nameBytes;
                    temp.type = hh.type;
                    temp.field = hh.field;

                    mp.put(temp.name, temp);
                }

                for (DynamicNormalFieldHolder holder : ret) {
                    mp.put(holder.name, holder);
                }

                ret = new ArrayList<DynamicNormalFieldHolder>(mp.values());
            } else {
                // For a non-reflective superclass scheme, fields are gathered by recursing into
                // collectFields, which also walks that class's own superclasses.
                List<DynamicNormalFieldHolder> holders = collectFields(superClass);
                HashMap<String, DynamicNormalFieldHolder> mp = new HashMap<String, DynamicNormalFieldHolder>();
                for (DynamicNormalFieldHolder holder : holders) {
                    mp.put(holder.name, holder);
                }

                for (DynamicNormalFieldHolder holder : ret) {
                    mp.put(holder.name, holder);
                }

                ret = new ArrayList<DynamicNormalFieldHolder>(mp.values());
            }
        }
        return ret;
    }

    @Override
    protected void prepareEncoder(TypeEncoder encoder) {
        NormalObjectEncoder ne = (NormalObjectEncoder) encoder;
        ne.initialize(SchemeUtils.createEncoders(getFieldHolders()), this);
    }

    @Override
    protected byte[] serialize() {
        return SchemeUtils.toMetaBytes(this);
    }

    @Override
    protected void prepareDecoder(TypeDecoder decoder, boolean lazy) {
        OBufObjectToDecoder deco = (OBufObjectToDecoder) decoder;
        // The lazy flag is passed to createDecoders, though NormalScheme.createDecoder ignores it
        // when choosing the decoder class.
        deco.setFieldDecoders(SchemeUtils.createDecoders(getFieldHolders(), lazy), this);
    }

    @Override
    public String getTypeName() {
        return type.getName();
    }

    /**
     * Adds the reflected Field so values can be read and written directly; the private constructor
     * limits creation to DynamicNormalScheme.
     */
    static class DynamicNormalFieldHolder extends FieldHolder {
        public Field field;

        private DynamicNormalFieldHolder() {}
    }
}
