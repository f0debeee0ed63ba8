/*
 * Registers the chat title menu container and resolves the menu entries for the title bar from the
 * "im_chat_title_menu_slot" slot. The config is taken from the merged config when the object is
 * built, and the framework can replace it through setRawConfig.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMenu;

import java.util.List;

@RegisterContainer("im_chat_title_menu_container")
public class ChatTitleMenuContainer implements RawConfigHolder {

    /**
     * Null when ConfigManagerImpl has no instance at construction; it stays null until
     * setRawConfig is called.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
            .getMergedConfig("im_chat_title_menu_container");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Asks SlotUtils for every plugin bound to the slot as an EpChatMenu, rather than a single
     * one, and resolves again on each call.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("im_chat_title_menu_slot"), description = "")
    public List titleMenuItems() {
        return SlotUtils.getPluginValues(rawConfig, "im_chat_title_menu_slot", this, "", EpChatMenu.class);
    }

}
