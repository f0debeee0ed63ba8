package com.alibaba.taurus.im.base.plugin;

import com.alibaba.taurus.framework.plugin.Plugin;

/** Registers one ChatAddMenu with the plugin service. */
public class ChatAddMenuPlugin implements Plugin<ChatAddMenu> {
    private final ChatAddMenu item;

    public ChatAddMenuPlugin(ChatAddMenu item) {
        this.item = item;
    }

    @Override
    public ChatAddMenu get() {
        return item;
    }
}
