/*
 * One acknowledgement inside a merged ack group, carrying push metadata such as tag, unit, push
 * and reconnect type, and business context. Constructing it with a SyncMergeAck registers it with
 * that group as pending, and success or failed later reports back to the same group. Without a
 * group, success and failed do nothing.
 */
package com.alibaba.wukong.sync;

import android.text.TextUtils;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.sync.impl.SyncMergeAck;

import java.util.HashMap;

public class SyncAck {

    public final SyncMergeAck mMergeAck;

    public String mTag;

    public int mReconnectType;
    public int mPushType;
    public String mUnit;
    public int mXpnState;
    public long mMinCreateTime;
    public HashMap<String, String> localBizContext;

    /**
     * Creates an ack with no group, so its outcomes go nowhere.
     */
    @Deprecated
    public SyncAck() {
        this(null, null);
    }

    public SyncAck(SyncMergeAck mergeAck) {
        this(mergeAck, null);
    }

    public SyncAck(SyncMergeAck mergeAck, String tag) {
        mMergeAck = mergeAck;
        mTag = tag;
        // The ack enters the group's pending set at construction, before any setter has run.
        if (mMergeAck != null) {
            mMergeAck.addPendingAck(this);
        }
    }

    public void failed(String msg){
        if (mMergeAck != null) {
            mMergeAck.failAck(this, msg);
        }
    }

    public int getPushType() {
        return mPushType;
    }

    public HashMap<String, String> getLocalBizContext() {
        return localBizContext;
    }

    public void setLocalBizContext(HashMap<String, String> localBizContext) {
        this.localBizContext = localBizContext;
    }

    public long getMinCreateTime() {
        TraceUtils.logSyncV2("SyncAck", "getMinCreateTime:", mMinCreateTime);
        return mMinCreateTime;
    }

    public void setMinCreateTime(long minCreateTime) {
        mMinCreateTime = minCreateTime;
    }

    public void setPushType(int pushType) {
        mPushType = pushType;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public int getReconnectType() {
        return mReconnectType;
    }

    public void setReconnectType(int reconnectType) {
        this.mReconnectType = reconnectType;
    }

    public int getXpnState() {
        return mXpnState;
    }

    public void setXpnState(int xpnState) {
        this.mXpnState = xpnState;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public void success() {
        if (mMergeAck != null) {
            mMergeAck.onAck(this);
        }
    }

    /**
     * True only when the context maps "hulk" to exactly "1"; a null context gives false.
     */
    public boolean isHulk() {
        if (localBizContext != null) {
            return TextUtils.equals(localBizContext.get("hulk"), "1");
        }
        return false;
    }

    /**
     * Returns the tag, which may be null.
     */
    @Override
    public String toString() {
        return mTag;
    }
}
