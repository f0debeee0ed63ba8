package com.alibaba.android.dingtalkim.plugininterface;

/**
 * setting func plugin manager.
 * @see IMConversationSettingFucPlugin
 */
public interface IConversationSettingFucManager {

    /**
     * refresh
     */
    void refresh();
}
