/*
 * Pair of callbacks for a live session starting and stopping, registered through LiveInterface.
 */
package com.alibaba.android.dingtalk.livebase;

public interface LiveStatusListener {

    void onLiveStarted();

    void onLiveStopped();
}
