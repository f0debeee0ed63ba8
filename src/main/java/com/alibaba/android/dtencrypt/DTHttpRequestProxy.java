package com.alibaba.android.dtencrypt;

import java.util.Map;

/**
 * Handed by the app to a third-party encryption SDK: the SDK sends its key requests through it.
 */
public interface DTHttpRequestProxy {

    interface DTHttpRequestCallback {
        void onSuccess(String response) throws DTEncryptException;

        void onFail(int errorCode, String errorMsg);
    }

    void request(String urlString, String corpId, String requestJson, Map<String, String> header,
                 Map<String, String> params, DTHttpRequestCallback callback);
}
