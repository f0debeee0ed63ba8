package com.alibaba.taurus.framework.model;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 与 ExternalIntentProcessor 类似，对路由降级的 Postcard 进行特殊处理。
 */
public interface ARouterDegradeProcessor {
    /**
     * 判定是否处理该路由
     *
     * @return true 处理
     */
    boolean shouldDegrade(Context context, Postcard postcard);

    /**
     * 实际的处理
     */
    void onDegrade(Context context, Postcard postcard);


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
}
