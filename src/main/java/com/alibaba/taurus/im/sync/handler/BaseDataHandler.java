/*
 * Base for sync handlers that need to acknowledge received items to the server; subclasses
 * implement handleModel and may call sendAck from it.
 */
package com.alibaba.taurus.im.sync.handler;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.network.NetworkService;

public abstract class BaseDataHandler<T> implements com.alibaba.taurus.im.sync.handler.SyncDataHandler<T> {

    private static final String TAG = "BaseDataHandler";

    /**
     * Hook for per-item work; it is package-private, so only handlers in this package implement
     * it, and each subclass's handleData decides when to call it.
     */
    abstract void handleModel(T model);

    void sendAck(final String bizChannel, final String msgId) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setPath("/notify/ack")
                .addParam("bizChannel", bizChannel)
                .addParam("msgId", msgId);
        // The ack is fire-and-forget: success is ignored and failure is only logged, with no
        // retry, so a lost ack is not sent again here.
        networkService.sendAsync(builder.build(), Boolean.class, new BaseServiceCallBack<Boolean>() {
            @Override
            public void onError(BaseErrorMessage error) {
                IMLogger.logError(TAG, "ack failed:" + bizChannel + ", " + msgId);
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }
}
