package com.alibaba.android.dingtalk.anrcanary.base.monitor;

import android.os.MessageQueue;

/**
 * An idle handler that wraps another one for timing; tells whether it wraps the given handler.
 */
public interface IIdleHandlerProxy extends MessageQueue.IdleHandler {
    boolean isProxyOf(MessageQueue.IdleHandler handler);
}
