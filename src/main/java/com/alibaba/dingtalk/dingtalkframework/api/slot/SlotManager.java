/*
 * Abstract registry of slot-change listeners, reached through the framework singleton. It declares
 * two add/remove pairs, both taking OnSlotChangedListener.
 */
package com.alibaba.dingtalk.dingtalkframework.api.slot;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;

public abstract class SlotManager {

    public static SlotManager getInstance() {
        // Returns null instead of throwing when no DingTalkFramework has been constructed yet, so
        // callers must check the result.
        if (DingTalkFramework.getInstance() == null) {
            return null;
        }

        // Hands back whatever manager the framework subclass supplies.
        return DingTalkFramework.getInstance().getSlotManager();
    }

    /**
     * 添加插槽更改监听器
     *
     * @param delegate 监听器
     */
    public abstract void addListener(OnSlotChangedListener delegate);

    /**
     * 移除插槽更改监听器
     *
     * @param delegate 监听器
     */
    public abstract void removeListener(OnSlotChangedListener delegate);

    /**
     * 添加插槽更改监听器
     *
     * @param delegate 监听器
     */
    public abstract void addChangeListener(OnSlotChangedListener delegate);

    /**
     * 移除插槽更改监听器
     *
     * @param delegate 监听器
     */
    public abstract void removeChangeListener(OnSlotChangedListener delegate);
}
