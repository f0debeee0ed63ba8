/*
 * Interface a network layer implements. Each of the five request methods pairs a request object
 * with a callback for its outcome. The listener methods register or unregister an
 * OnNetworkChangedListener, and isConnected returns the connection state as a boolean.
 */
package com.alibaba.android.tangle.sdk.platform.network;

public interface NetworkProvider {
    void getOrCreateContainerContent(
            GetOrCreateContainerContentRequest request,
            GetOrCreateContainerContentCallback callback);

    void getLatestContainerContent(
            GetLatestContainerContentRequest request,
            GetLatestContainerContentCallback callback);

    void getRangeDeltas(
            GetRangeDeltasRequest request,
            GetRangeDeltasCallback callback);

    void commitSnapshot(
            CommitSnapshotRequest request,
            CommitSnapshotCallback callback);

    /**
     * This method takes SendMessageCallbackX, not SendMessageCallback, although both declare the
     * same two methods.
     */
    void sendMessage(
            SendMessageRequest request,
            SendMessageCallbackX callback);

    void addNetworkChangedListener(
            OnNetworkChangedListener listener);

    void removeNetworkChangedListener(
            OnNetworkChangedListener listener);

    boolean isConnected();
}
