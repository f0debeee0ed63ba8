package com.alibaba.dingtalk.flutterimpl.engine;

/**
 * Told how a Flutter engine init goes: onStart when the engine is being created, then onSuccess
 * once it (and, when asked, the page config) is ready, or onError with a code and message.
 */
public interface EngineInitCallback {
    void onStart();

    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
