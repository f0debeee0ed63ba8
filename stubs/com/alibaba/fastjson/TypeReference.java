// Stand-in for the maker's fastjson TypeReference: captures the generic type of an anonymous subclass
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

public class TypeReference<T> {
    protected final Type type;

    protected TypeReference() {
        type = captured();
    }

    /** The given actual types fill the captured type's type variables, in order of appearance. */
    protected TypeReference(Type... actualTypeArguments) {
        Type captured = captured();
        type = captured instanceof ParameterizedType
                ? fill((ParameterizedType) captured, actualTypeArguments, new int[1]) : captured;
    }

    private Type captured() {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            throw new JSONException("TypeReference needs a type argument");
        }
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    private static Type fill(ParameterizedType pt, Type[] actuals, int[] next) {
        Type[] args = pt.getActualTypeArguments().clone();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof TypeVariable && next[0] < actuals.length) {
                args[i] = actuals[next[0]++];
            } else if (args[i] instanceof ParameterizedType) {
                args[i] = fill((ParameterizedType) args[i], actuals, next);
            }
        }
        Type raw = pt.getRawType();
        Type owner = pt.getOwnerType();
        return new ParameterizedType() {
            public Type[] getActualTypeArguments() { return args.clone(); }
            public Type getRawType() { return raw; }
            public Type getOwnerType() { return owner; }
            public String toString() { return raw.getTypeName() + Arrays.toString(args); }
        };
    }

    public Type getType() {
        return type;
    }
}
