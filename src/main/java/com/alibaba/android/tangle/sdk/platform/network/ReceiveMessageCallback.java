/*
 * Callback passed with ReceiveMessageData to SyncHandler.receiveMessage. onReceived takes the
 * context, and onFailure takes the context plus an ErrorModel.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public interface ReceiveMessageCallback {
    void onReceived(
            ReceiveMessageContext context);

    void onFailure(
            ReceiveMessageContext context,
            ErrorModel error);
}
