/*
 * Supplies the AuthHandler plugin bound to the "get_native_auth_handler" slot, resolved against a
 * RawConfig. The constructor seeds rawConfig from the config manager's merged config for
 * "native_auth_container", or leaves it null when no config manager instance exists, and
 * setRawConfig can replace it later. getNativeAuthHandler looks the slot up through SlotUtils on
 * every call, passing this container and the current rawConfig.
 */
package com.alibaba.android.rimet.extension.openapi.bridge;

import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

@RegisterContainer("native_auth_container")
public class NativeAuthContainer implements RawConfigHolder {
    private RawConfig rawConfig;
    public NativeAuthContainer() {
        this.rawConfig =
            (ConfigManagerImpl.getInstance() == null) ? null : ConfigManagerImpl.getInstance().getMergedConfig("native_auth_container");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "get_native_auth_handler", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public AuthHandler getNativeAuthHandler() {
        // The native bridge treats a null result as having no handler and falls back to
        // SkipAuthHandler.
        return SlotUtils.getPluginValue(rawConfig, "get_native_auth_handler", this, "", AuthHandler.class, false);
    }
}
