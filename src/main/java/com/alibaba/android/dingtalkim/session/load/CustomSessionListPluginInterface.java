package com.alibaba.android.dingtalkim.session.load;

import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;

/**
 * Hands the session list the plug-in that loads a custom tab, or null when the tab loads normally.
 */
public interface CustomSessionListPluginInterface {

    CustomSessionListPlugin getSessionListPlugin(int tab);
}
