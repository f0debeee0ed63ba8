/*
 * Lets code build a ParameterizedType at runtime from a raw type, type arguments and an owner
 * type. The getters return exactly the stored objects, including the same argument array rather
 * than a copy.
 */
package com.alibaba.obuf.android.scheme;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CustomParameterizedType implements ParameterizedType {
    private Type rawType;
    private Type[] actualTypeArguments;
    private Type ownerType;

    public CustomParameterizedType(Type rType, Type[] aTypes, Type oType) {
        rawType = rType;
        actualTypeArguments = aTypes;
        ownerType = oType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }
}
