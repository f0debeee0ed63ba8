/*
 * Registers the message content container and resolves, from one slot, the list of text style
 * plugins for message content. The config comes from the merged config at construction and can be
 * swapped through setRawConfig. Each call to textStyles resolves the slot again, so callers that
 * need a stable list should keep the result.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.plugininterface.IMessageContentTextStylePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("im_chat_msg_content_container")
public class MessageContentContainer implements RawConfigHolder {

    /**
     * Null if ConfigManagerImpl has no instance when this object is created, until setRawConfig
     * supplies one.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
            .getMergedConfig("im_chat_msg_content_container");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Returns every plugin bound to the slot as IMessageContentTextStylePlugin, not only the first
     * one.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_chat_msg_content_text_style_slot", description = "")
    public List textStyles() {
        return SlotUtils.getPluginValues(rawConfig, "im_chat_msg_content_text_style_slot", this,
                "",
                IMessageContentTextStylePlugin.class);
    }

}
