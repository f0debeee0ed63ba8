package com.alibaba.android.dingtalk.anrcanary.data;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A message waiting in the main queue when an ANR was analysed: its place in the queue, how long
 * it has waited past its due time, its target and callback, and a copy of it. A message without a
 * target is a sync barrier.
 */
public class PendingTaskInfo {
    private final int index;
    private final long when;
    private final long blockTime;
    private final Handler targetObj;
    private final Runnable callbackObj;
    private final Message copyMessageObj;

    public PendingTaskInfo(int index, long now, long when, Handler target, Runnable callback, Message copy) {
        this.index = index;
        this.when = when;
        this.blockTime = now - when;
        this.targetObj = target;
        this.callbackObj = callback;
        this.copyMessageObj = copy;
    }

    public int getIndex() {
        return index;
    }

    public long getWhen() {
        return when;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public boolean isBarrier() {
        return targetObj == null;
    }

    public boolean isAsyncMessage() {
        return copyMessageObj != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && copyMessageObj.isAsynchronous();
    }

    public String getTarget() {
        return targetObj == null ? null : targetObj.getClass().getName();
    }

    public String getCallback() {
        return callbackObj == null ? null : callbackObj.getClass().getName();
    }

    public int getWhat() {
        return copyMessageObj == null ? 0 : copyMessageObj.what;
    }

    @JSONField(serialize = false)
    public Handler getTargetObj() {
        return targetObj;
    }

    @JSONField(serialize = false)
    public Runnable getCallbackObj() {
        return callbackObj;
    }

    @JSONField(serialize = false)
    public Message getCopyMessageObj() {
        return copyMessageObj;
    }
}
