/*
 * Forwards slot listener registration to the ConfigManagerImpl singleton, so slot change
 * notifications come from the configuration manager rather than from this class.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.slot;

import com.alibaba.dingtalk.dingtalkframework.api.slot.OnSlotChangedListener;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;

public class SlotManagerImpl extends SlotManager {

    @Override
    public void addListener(OnSlotChangedListener listener) {
        ConfigManagerImpl.getInstance().addListener(listener);
    }

    @Override
    public void removeListener(OnSlotChangedListener listener) {
        ConfigManagerImpl.getInstance().removeListener(listener);
    }

    /**
     * Change listeners use the config manager's weak-listener methods, unlike addListener; pair
     * each add with the remove from the same pair.
     */
    @Override
    public void addChangeListener(OnSlotChangedListener listener) {
        ConfigManagerImpl.getInstance().addWeakListener(listener);
    }

    @Override
    public void removeChangeListener(OnSlotChangedListener listener) {
        ConfigManagerImpl.getInstance().removeWeakListener(listener);
    }
}
