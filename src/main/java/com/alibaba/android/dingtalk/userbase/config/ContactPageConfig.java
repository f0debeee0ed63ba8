/*
 * Declares switches for the sections and items of a contact page, a list of entry plugins, an
 * employee visibility check, and a per-id hook that reports whether something was intercepted.
 */
package com.alibaba.android.dingtalk.userbase.config;

import com.alibaba.android.dingtalk.userbase.config.model.BaseEntryPlugin;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

import java.util.List;

public interface ContactPageConfig {

    /**
     * Callback that receives a single boolean telling whether the action was intercepted.
     */
    public interface InterceptListener {
        void onIntercepted(boolean intercepted);
    }

    /**
     * Returns the plugins whose title, icon, order and visibility BaseEntryPlugin defines.
     */
    List<BaseEntryPlugin> getEntryPlugins();

    boolean isBannerEnabled();

    boolean isDeptItemEnabled(long id);

    boolean isEmployeeVisible(OrgEmployeeExtensionObject orgEmployeeExtensionObject);

    boolean isFilterEnabled();

    boolean isFooterEnabled();

    boolean isGroupItemEnabled(long id);

    boolean isGuideEnabled();

    boolean isHintEnabled();

    boolean isInviteEnabled();

    boolean isItemEnabled(long id);

    boolean isMenuEnabled();

    boolean isOrgItemEnabled(long id);

    boolean isPageEnabled();

    boolean isSearchEnabled();

    boolean isShortcutEnabled();

    boolean isSortEnabled();

    boolean isTipEnabled();

    boolean isTopEnabled();

    boolean isUserItemEnabled(long id);

    /**
     * Registers the listener under the given id; the interface says nothing about whether a later
     * call with the same id replaces it.
     */
    void setInterceptListener(long id, InterceptListener interceptListener);
}
