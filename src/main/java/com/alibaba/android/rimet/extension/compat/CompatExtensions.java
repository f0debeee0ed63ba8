/*
 * Eager singleton that holds the merged framework config for the "bundle_compat_extensions"
 * container and resolves a JsCompat plugin from it. The constructor reads the config once, and
 * only if ConfigManagerImpl already exists. The framework can later replace that config through
 * setRawConfig. getJsCompat looks up the "js_compat" slot against whatever rawConfig is current at
 * call time.
 */
package com.alibaba.android.rimet.extension.compat;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

@RegisterContainer("bundle_compat_extensions")
public class CompatExtensions implements RawConfigHolder {

    /**
     * Created when the class loads, so its constructor sees only the ConfigManagerImpl state that
     * exists at that moment.
     */
    private static CompatExtensions instance = new CompatExtensions();

    public static CompatExtensions getInstance() {
        return CompatExtensions.instance;
    }

    private RawConfig rawConfig;

    public CompatExtensions() {
        rawConfig = ConfigManagerImpl.getInstance() == null ? null
                : ConfigManagerImpl.getInstance().getMergedConfig("bundle_compat_extensions");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(value = "js_compat", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public JsCompat getJsCompat() {
        // Resolved on every call rather than cached, so a rawConfig set later through setRawConfig
        // takes effect on the next call.
        return SlotUtils.getPluginValue(rawConfig, "js_compat", this, "", JsCompat.class, false);
    }
}
