/*
 * Wraps an ack callback for one pushed sync package, forwarding every outcome and reporting timing
 * and status to SyncMonitor. Times come from SystemClock.uptimeMillis(), starting at construction.
 * onDispatch records when dispatch began and whether the app was in the background, and each
 * report passes the wait before dispatch along with the total cost. onDispatch must run before any
 * outcome method if the dispatch wait is to be measured from a real start.
 */
package com.alibaba.wukong.sync;

import android.os.SystemClock;

import com.alibaba.wukong.auth.AppStatusManager;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.util.SyncMonitor;
import com.selrovel.idl.Marshal;
import com.selrovel.idl.client.push.ReceiverMessageHandler;
import com.selrovel.protocol.core.Constants;

import java.nio.charset.StandardCharsets;
import java.util.Set;

public class AckCallbackWrapper implements ReceiverMessageHandler.AckCallback {

    public final String mTopic;
    public final SyncPushModel mSyncPushModel;
    public final ReceiverMessageHandler.AckCallback mAckCallback;

    public final long mStartTime;
    public boolean mIsDispatchBackground;
    /**
     * Stays 0 until onDispatch() sets it.
     */
    public long mDispatchStartTime;

    public AckCallbackWrapper(String topic, SyncPushModel syncPushModel, ReceiverMessageHandler.AckCallback ackCallback) {
        mTopic = topic;
        mSyncPushModel = syncPushModel;
        mAckCallback = ackCallback;
        mStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Example: built at uptime 1000 and acked at 1350, the total cost is 350.
     */
    private long getAllCostTime() {
        return SystemClock.uptimeMillis() - mStartTime;
    }

    @Override
    public void ack(int status, byte[] data) {
        // The wrapped callback is told first; only afterwards is the outcome reported, the reverse
        // of the failed and success methods.
        mAckCallback.ack(status, data);
        // An OK status is reported as timing; any other status is reported with the reply bytes
        // read as UTF-8 text.
        if (Constants.Status.valueOf(status) == Constants.Status.OK) {
            SyncMonitor.getInstance().reportSyncTime(mTopic, mSyncPushModel, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        } else {
            String content = null;
            // Null data throws here and is swallowed, so the report gets null content.
            try {
                content = new String(data, StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
            SyncMonitor.getInstance().reportSync(mTopic, mSyncPushModel, status, content, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        }
    }

    @Override
    public void failed(Constants.Status status, String desc) {
        // A null status is reported as code 0.
        SyncMonitor.getInstance().reportSync(mTopic, mSyncPushModel, status != null ? status.code : 0, desc, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        mAckCallback.failed(status, desc);
    }

    @Override
    public void failed(String desc) {
        SyncMonitor.getInstance().reportSync(mTopic, mSyncPushModel, 0, desc, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        mAckCallback.failed(desc);
    }

    @Override
    public String getMid() {
        return mAckCallback.getMid();
    }

    @Override
    public void success() {
        SyncMonitor.getInstance().reportSyncTime(mTopic, mSyncPushModel, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        mAckCallback.success();
    }

    @Override
    public void success(Marshal marshal) {
        SyncMonitor.getInstance().reportSyncTime(mTopic, mSyncPushModel, mDispatchStartTime - mStartTime, getAllCostTime(), mIsDispatchBackground);
        mAckCallback.success(marshal);
    }

    /**
     * Only reports the timeout and never reaches the wrapped callback.
     */
    public void timeout(Set<SyncAck> acks) {
        SyncMonitor.getInstance().reportTimeout(mTopic, mSyncPushModel, acks, mIsDispatchBackground);
    }

    public void onDispatch() {
        mIsDispatchBackground = AppStatusManager.getInstance().isBackground();
        mDispatchStartTime = SystemClock.uptimeMillis();
    }
}
