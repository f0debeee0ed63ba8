package com.alibaba.android.dingtalkim.context.model;

import com.alibaba.android.dingtalkim.context.DataConverter;

/**
 * A scene context with its context data converted once into the type the caller asked for.
 */
public class SceneContextObjectWrapper<T> extends SceneContextObject {

    public T contextData;

    public SceneContextObjectWrapper(SceneContextObject object, DataConverter<T> converter) {
        if (object != null) {
            expire = object.expire;
            version = object.version;
            sceneId = object.sceneId;
            sceneType = object.sceneType;
            language = object.language;
            super.contextData = object.contextData;
            if (converter != null && object.contextData != null) {
                contextData = converter.convert(object.contextData);
            }
        }
    }
}
