package com.alibaba.android.dingtalkim.datasource;

/**
 * Result of a data source call. It is the engine's Callback, so the same object can be handed on
 * to the messaging services; progress is ignored unless an implementation overrides it.
 */
public interface Callback<T> extends com.alibaba.wukong.Callback<T> {

    @Override
    default void onProgress(T data, int progress) {
    }
}
