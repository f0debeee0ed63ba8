package com.alibaba.taurus.user.interfaze.plugin.profile;

import com.alibaba.taurus.framework.plugin.Plugin;

/**
 * Registers one action of the profile screen with the plugin service.
 */
public class ProfileActionItemPlugin implements Plugin<ProfileActionItem> {
    private final ProfileActionItem actionItem;

    public ProfileActionItemPlugin(ProfileActionItem actionItem) {
        this.actionItem = actionItem;
    }

    @Override
    public ProfileActionItem get() {
        return actionItem;
    }
}
