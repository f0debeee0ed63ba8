package com.alibaba.taurus.framework.model;

import android.content.Context;
import android.content.Intent;

/**
 * 外部导入的intent处理
 */
public interface ExternalIntentProcessor {
    /**
     * 判定是否支持外部导入
     *
     * @return true 支持
     */
    boolean canHandle(Context context, Intent intent);

    /**
     * 实际的处理
     *
     * @param callback 处理结束回调
     */
    void handle(Context context, Intent intent, Callback callback);


    /**
     * 默认优先级
     *
     * @return int
     */
    default int getPriority() {
        // Used when an implementation does not override it. Every processor that keeps it shares
        // -1.
        return -1;
    }

    /**
     * handle() reports its outcome through this instead of a return value, so it may finish later.
     */
    public interface Callback {
        void onCallback(boolean result);
    }
}
