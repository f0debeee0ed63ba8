/*
 * Callback taking either an arbitrary result object or a text message.
 */
package com.solrelio.zong.av.api;

/**
 * 回调接口
 *
 */
public interface VVCallback {
    void onResult(Object obj);

    void onMessage(String msg);
}
