package com.alibaba.android.dingtalkim.plugininterface;

import java.util.List;

/**
 * subclass of {@link IMConversationSettingMenuListPlugin} implements {@link #getMenuPlugins()}
 * method to add menu list plugin
 * see also {@link IMConversationSettingMenuPlugin}
 */
public abstract class IMConversationSettingMenuListPlugin {
    /**
     * Log tag for subclasses; its value matches the class name.
     */
    protected static final String TAG = "IMConversationSettingMenuListPlugin";

    /**
     * get menu plugin list.
     *
     * @return
     */
    public abstract List<IMConversationSettingMenuPlugin> getMenuPlugins();

}
