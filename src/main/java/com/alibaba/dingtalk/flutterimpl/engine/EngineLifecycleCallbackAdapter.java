package com.alibaba.dingtalk.flutterimpl.engine;

/**
 * An EngineInitCallback that does nothing, for callers that override only what they need.
 */
public class EngineLifecycleCallbackAdapter implements EngineInitCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
    }
}
