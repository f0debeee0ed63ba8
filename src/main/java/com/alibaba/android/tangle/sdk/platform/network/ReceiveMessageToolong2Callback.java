/*
 * Callback passed with ReceiveMessageToolong2Data to SyncHandler.receiveMessageToolong2.
 * onReceived takes the context, and onFailure takes the context and an ErrorModel.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public interface ReceiveMessageToolong2Callback {
    void onReceived(
            ReceiveMessageToolong2Context context);

    void onFailure(
            ReceiveMessageToolong2Context context,
            ErrorModel error);
}
