/*
 * Implements the im_chat_menu_list slot by reading plugin values out of a RawConfig. The config
 * arrives through setRawConfig and is handed unchanged to SlotUtils.getPluginValues when menus are
 * requested. isEmpty always reports true, in line with the EmptyImplMark marker this class
 * implements.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;

import java.util.List;

public class IMChatMenuListPlugin$$Impl implements IMChatMenuListPlugin, RawConfigHolder, EmptyImplMark {

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig config) {
        // rawConfig is null until this is called, and getChatMsgMenus passes whatever is held,
        // null included.
        this.rawConfig = config;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "value")
    @Override
    public List<EpChatMsgMenu> getChatMsgMenus() {
        // Matches the value attribute of the @Slot annotation above, so the lookup key and the
        // declared slot agree.
        String eventName = "value";
        String eventDesc = "";
        return SlotUtils.getPluginValues(rawConfig, eventName, this, eventDesc, EpChatMsgMenu.class);
    }

    @Override
    public boolean isEmpty() {
        // Unconditionally true; nothing in this class changes it.
        return true;
    }

}
