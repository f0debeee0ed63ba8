package com.alibaba.taurus.im.header.model;

import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.im.header.HeaderNotificationView;

/** Registers one notification view of the session list header with the plugin service. */
public class HeaderNotificationPlugin implements Plugin<HeaderNotificationView> {
    private final HeaderNotificationView view;

    private HeaderNotificationPlugin(HeaderNotificationView view) {
        this.view = view;
    }

    public static HeaderNotificationPlugin of(HeaderNotificationView view) {
        return new HeaderNotificationPlugin(view);
    }

    public static HeaderNotificationPlugin create(HeaderNotificationView view) {
        return of(view);
    }

    @Override
    public HeaderNotificationView get() {
        return view;
    }
}
