package com.obravex.meeting.api.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of a network call of the meeting layer. getType is the type that the response body
 * is read as: by default the type argument that a subclass gives (AMSDKResultCallBack&lt;String&gt;
 * reads a String), else Object.
 */
public abstract class AMSDKResultCallBack<T> {

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public abstract void onResult(T result);

    public abstract void onError(String errCode, String errMsg);
}
