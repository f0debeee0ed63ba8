/*
 * Empty-marked implementation of ExtensionJSBridgeContainer. It stores the RawConfig given to
 * setRawConfig. On each getPlugins call it asks SlotUtils to resolve the "jsBridge" slot from that
 * config as JsServicePlugin instances. isEmpty returns true, in line with the EmptyImplMark
 * interface the class carries.
 */
package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class ExtensionJSBridgeContainer$$Impl implements ExtensionJSBridgeContainer, RawConfigHolder, EmptyImplMark {

    private RawConfig mRawConfig;

	@Override
	public void setRawConfig(RawConfig rawConfig) {
        mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }

    @Override
    @Slot(value = "jsBridge", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<? extends JsServicePlugin> getPlugins() {
        // The slot is resolved on every call rather than cached, so a later setRawConfig changes
        // what the next call returns. Before any config is set, null is passed in as the config.
        return SlotUtils.getPluginValues(mRawConfig, "jsBridge", this, "", JsServicePlugin.class);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
