/*
 * Exposes a single pluggable AbsPrototypeParser through a registered slot, resolved from a
 * RawConfig the container holds. The config is first taken from the config manager's merged config
 * for this container's key, and setRawConfig can replace it before getPrototypeParser reads it.
 */
package com.alibaba.taurus.extension.dynamic.parser;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

@RegisterContainer(value = "taurus_prototype_parser_container")
public class PrototypeParserContainer implements RawConfigHolder {

    private RawConfig rawConfig;
    {
        // Runs on every construction; rawConfig stays null when the config manager has no instance
        // yet.
        rawConfig = ConfigManagerImpl.getInstance() != null ? ConfigManagerImpl.getInstance().getMergedConfig("taurus_prototype_parser_container") : null;
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "taurus_get_prototype_parser", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public AbsPrototypeParser getPrototypeParser() {
        // Reads rawConfig at call time, so a config set later changes which parser is returned.
        return SlotUtils.getPluginValue(rawConfig, "taurus_get_prototype_parser", this, "", AbsPrototypeParser.class, false);
    }
}
