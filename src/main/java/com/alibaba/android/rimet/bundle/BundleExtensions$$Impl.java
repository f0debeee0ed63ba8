package com.alibaba.android.rimet.bundle;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class BundleExtensions$$Impl extends BundleExtensions implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "getApplications")
    @Override
    public List<BundleApplication> getApplications() {
        return SlotUtils.getPluginValues(this.rawConfig, "getApplications", this, "", BundleApplication.class);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
