package com.alibaba.android.dtencrypt;

/**
 * Handed by the app to a third-party encryption SDK: the SDK asks it for an auth code of an app
 * in an org.
 */
public interface DTGetCodeProxy {

    /** The SDK's receiver of the code; the SDK defines what it takes. */
    interface DTGetCodeCallback {
    }

    void getCode(String appId, String corpId, String extra, DTGetCodeCallback callback);
}
