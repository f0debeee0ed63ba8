/*
 * Concrete form of the lock action group extension point. It keeps the RawConfig handed in through
 * setRawConfig and answers getEpActions by asking SlotUtils for the EpTaurusLockSettingAction
 * values bound to the "getEpActions" slot in that config. The lookup reads whatever config was
 * last set, which stays null until setRawConfig is called.
 */
package com.alibaba.android.dingtalk.extension.extensionpoint.lock;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class EpTaurusLockActionGroup$$Impl extends EpTaurusLockActionGroup implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "getEpActions")
    public List<EpTaurusLockSettingAction> getEpActions() {
        // The slot name passed here is the same string as the @Slot value above, so the lookup and
        // the annotation point at one slot.
        return SlotUtils.getPluginValues(this.rawConfig, "getEpActions", this, "", EpTaurusLockSettingAction.class);
    }

    @Override
    public boolean isEmpty() {
        // Answers the EmptyImplMark check with true for every instance of this class.
        return true;
    }
}
