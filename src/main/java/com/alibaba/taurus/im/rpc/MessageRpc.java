package com.alibaba.taurus.im.rpc;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.network.NetworkService;

/**
 * Message calls to the server that the IM engine does not carry.
 */
public final class MessageRpc {

    private static final String TAG = "MessageRpc";

    private MessageRpc() {
    }

    /**
     * Tells the server that the current user has read a DING message; a null callback only logs a failure.
     */
    public static void reportRead(String messageId, BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (networkService == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setPath("/im/ding/read")
                .addParam("msgId", messageId)
                .build();
        networkService.sendAsync(request, Boolean.class, callback != null ? callback : new BaseServiceCallBack<Boolean>() {
            @Override
            public void onError(BaseErrorMessage error) {
                IMLogger.logError(TAG, "reportRead failed:" + messageId);
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
