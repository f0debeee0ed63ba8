package com.alibaba.dingtalk.im.extensionpoint;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

/**
 * The chat's extension container: the space file menus that the config plugs into its slot.
 */
@RegisterContainer(IMChatExtensions.CONTAINER_ID)
public class IMChatExtensions implements RawConfigHolder {

    public static final String CONTAINER_ID = "im_chat_extensions";
    public static final String SPACE_FILE_MENU_SLOT = "im_message_space_file_menus";

    private RawConfig rawConfig;

    /**
     * Reads the container's config once; without a config manager the slot stays empty until
     * setRawConfig gives one.
     */
    public IMChatExtensions() {
        rawConfig = ConfigManagerImpl.getInstance() == null ? null
                : ConfigManagerImpl.getInstance().getMergedConfig(CONTAINER_ID);
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * The space file menus, in config order.
     */
    @Slot(value = SPACE_FILE_MENU_SLOT, description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List<EpSpaceFileMenu> a() {
        return SlotUtils.getPluginValues(rawConfig, SPACE_FILE_MENU_SLOT, this, "", EpSpaceFileMenu.class);
    }
}
