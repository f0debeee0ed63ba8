package com.alibaba.taurus.im.base.plugin;

import com.alibaba.taurus.framework.plugin.Plugin;

/** Registers one HeaderMenuItem with the plugin service. */
public class HeaderMenuItemPlugin implements Plugin<HeaderMenuItem> {
    private final HeaderMenuItem item;

    public HeaderMenuItemPlugin(HeaderMenuItem item) {
        this.item = item;
    }

    @Override
    public HeaderMenuItem get() {
        return item;
    }
}
