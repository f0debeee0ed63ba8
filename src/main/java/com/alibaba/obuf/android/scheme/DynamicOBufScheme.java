/*
 * Describes an interface type by reflection when no generated scheme is found, and makes its
 * objects as dynamic proxies over a value array. Fields come from its public getters, and a
 * matching setter, if there is one, must agree on the type. These fields are merged with those of
 * each directly extended interface's scheme, then sorted by name bytes and numbered by position.
 * The same sorted holders drive the defaults, the name-to-holder map the proxies use, and the
 * field coders given to the encoder and decoder.
 */
package com.alibaba.obuf.android.scheme;

import android.util.Log;

import com.alibaba.obuf.android.exceptions.OBufDefineException;
import com.alibaba.obuf.android.obufobject.OBufBaseObject;
import com.alibaba.obuf.android.obufobject.OBufObject;
import com.alibaba.obuf.android.obufobject.OBufPoxyObject;
import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;
import com.alibaba.obuf.android.serialization.decoder.base.OBufObjectToDecoder;
import com.alibaba.obuf.android.serialization.encoder.objects.OBufObjectEncoder;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicOBufScheme extends OBufScheme {
    private Class type;
    private volatile Map<String, FieldHolder> fieldMap;

    public DynamicOBufScheme(Class c) {
        type = c;
        // Logged at error level on each construction. OBufScheme.getScheme caches the result, so
        // through that path this happens once per type.
        Log.e("obuf", getTypeName() + " could be faster.");
    }

    @Override
    public Object createObject(Object[] values) {
        OBufBaseObject base = new OBufBaseObject(this, values);
        // Proxy.newProxyInstance accepts only interfaces, so type must be one. The proxy also
        // implements OBufObject.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type, OBufObject.class}, new OBufPoxyObject(base));
    }

    @Override
    protected Object[] createDefaults() {
        // One default per sorted holder, so defaults[i] belongs to the field with index i.
        FieldHolder[] holders = getFieldHolders();
        Object[] defaults = new Object[holders.length];
        for (int i = 0, len = holders.length; i < len; i++) {
            defaults[i] = SchemeUtils.defaultValue(holders[i].type);
        }
        return defaults;
    }

    @Override
    protected FieldHolder[] createFieldHolders() {
        List<FieldHolder> holders = new ArrayList<FieldHolder>();

        // getMethods returns public methods in no fixed order, so the getter-setter type check
        // runs on whichever of the two is seen second.
        Method[] methods = type.getMethods();
        if (methods != null && methods.length > 0) {
            HashMap<String, FieldHolder> getters = new HashMap<String, FieldHolder>();
            HashMap<String, FieldHolder> setters = new HashMap<String, FieldHolder>();
            for (Method method : methods) {
                String methodName = method.getName();
                if (methodName.length() <= 3) {
                    continue;
                }

                if (methodName.startsWith("get")) {
                    String fieldName = SchemeUtils.decapitalize(methodName);
                    Type returnType = method.getGenericReturnType();
                    if (!SchemeUtils.isSerializable(returnType)) {
                        throw new OBufDefineException(returnType + " is not allowed type in field " + fieldName);
                    }

                    // The setter was seen first, and its parameter type must equal this return
                    // type exactly. For example, a getter returning List<String> with a setter
                    // taking List<Object> is rejected.
                    if (setters.containsKey(fieldName)) {
                        FieldHolder h = setters.get(fieldName);
                        if (!h.type.equals(returnType)) {
                            throw new OBufDefineException("field " + fieldName + " getter and setter type is not equals");
                        }
                    }

                    if (getters.containsKey(fieldName)) {
                        throw new OBufDefineException("field " + fieldName + " has multiple getter");
                    }

                    Type[] parameters = method.getGenericParameterTypes();
                    if (parameters.length != 0) {
                        throw new OBufDefineException("field " + fieldName + " getter method parameter is not empty");
                    }

                    FieldHolder holder = new FieldHolder();
                    holder.name = fieldName;
                    holder.nameBytes = fieldName.getBytes();
                    holder.type = returnType;

                    holders.add(holder);
                    getters.put(fieldName, holder);
                } else if (methodName.startsWith("set")) {
                    String fieldName = SchemeUtils.decapitalize(methodName);

                    Type[] parameters = method.getGenericParameterTypes();
                    if (parameters.length != 1) {
                        throw new OBufDefineException("field " + fieldName + " setter parameter length is not 1");
                    }

                    if (getters.containsKey(fieldName)) {
                        FieldHolder h = getters.get(fieldName);
                        if (!h.type.equals(parameters[0])) {
                            throw new OBufDefineException("field " + fieldName + " getter and setter type is not equals");
                        }
                    }

                    if (setters.containsKey(fieldName)) {
                        throw new OBufDefineException("field " + fieldName + " has multiple setter");
                    }

                    Type returnType = method.getGenericReturnType();
                    if (!void.class.equals(returnType)) {
                        throw new OBufDefineException("field " + fieldName + " setter return type is not void");
                    }

                    // This holder only records the parameter type for matching with a getter.
                    // Setters never add a field, so a setter with no getter adds nothing.
                    FieldHolder holder = new FieldHolder();
                    holder.type = parameters[0];

                    setters.put(fieldName, holder);
                }
            }
        }

        // Each directly extended interface gets its own scheme, possibly a generated one. Its
        // holders are merged with the ones found here by SchemeUtils.mergeFieldHolders.
        if (type.getInterfaces() != null && type.getInterfaces().length > 0) {
            Class[] cs = type.getInterfaces();
            for (Class c : cs) {
                OBufScheme tmp = OBufScheme.getScheme(c);
                holders = new ArrayList<FieldHolder>(
                        SchemeUtils.mergeFieldHolders(holders, tmp.getFieldHolders()).values());
            }
        }

        // Sorting by name bytes makes indexes independent of method and map order, so the encoder,
        // decoder, defaults and value array agree on which slot holds which field.
        Collections.sort(holders, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                return compareHolders((FieldHolder) o, (FieldHolder) o2);
            }

            public int compareHolders(FieldHolder o1, FieldHolder o2) {
                byte[] b1 = o1.nameBytes;
                byte[] b2 = o2.nameBytes;
                return SchemeUtils.compareBytes(b1, 0, b1.length, b2, 0, b2.length);
            }
        });

        int size = holders.size();
        FieldHolder[] ret = new FieldHolder[size];
        holders.toArray(ret);
        for (int i = 0; i < size; i++) {
            // Each index is the holder's place in the sorted array; getValue and setValue use it
            // as the slot in the object's value array.
            ret[i].index = i;
        }
        return ret;
    }

    @Override
    protected void prepareEncoder(TypeEncoder encoder) {
        OBufObjectEncoder ne = (OBufObjectEncoder) encoder;
        // The encoder receives only field encoders, one per sorted holder, while the normal-object
        // encoder also gets its scheme.
        ne.setFieldEncoders(SchemeUtils.createEncoders(getFieldHolders()));
    }

    @Override
    protected byte[] serialize() {
        return SchemeUtils.toMetaBytes(this);
    }

    @Override
    protected void prepareDecoder(TypeDecoder decoder, boolean lazy) {
        OBufObjectToDecoder deco = (OBufObjectToDecoder) decoder;
        deco.setFieldDecoders(SchemeUtils.createDecoders(getFieldHolders(), lazy), this);
    }

    @Override
    public String getTypeName() {
        return type.getName();
    }

    /**
     * Maps each holder's name to the holder, so a field's index can be found from the name derived
     * from a method.
     */
    private Map<String, FieldHolder> initDefaults() {
        Map<String, FieldHolder> ret = new HashMap<String, FieldHolder>();
        FieldHolder[] holders = getFieldHolders();
        for (FieldHolder h : holders) {
            ret.put(h.name, h);
        }
        return ret;
    }

    /**
     * Built once with double-checked locking on the volatile field, so concurrent first calls
     * share one map.
     */
    public Map<String, FieldHolder> getFieldMap() {
        if (fieldMap == null) {
            synchronized (this) {
                if (fieldMap == null) {
                    fieldMap = initDefaults();
                }
            }
        }
        return fieldMap;
    }
}
