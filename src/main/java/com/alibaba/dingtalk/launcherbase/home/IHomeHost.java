/*
 * Contract for the host screen that owns the tab bar. Tab apps and other callers use it to reach
 * the Activity, look up, check and select tabs by id, read host state, and drive per-tab
 * indicators. It also receives slot change notifications through OnSlotChangedListener.
 */
package com.alibaba.dingtalk.launcherbase.home;

import android.app.Activity;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.slot.OnSlotChangedListener;

public interface IHomeHost extends OnSlotChangedListener {

    void setTabBarVisible(boolean visible);

    Activity getActivity();

    View getTabView(String tabAppId);

    boolean checkTab(String tabAppId, boolean force);

    void selectTab(String tabAppId);

    boolean isSelected();

    boolean isVisible();

    boolean isReady();

    boolean isDestroyed();

    String getCurrentTabId();

    String getCurrentAppId();

    AppIndicator getIndicator(String tabAppId);

    /**
     * 设置 指定tab 是否显示
     *
     * @param tabAppId
     * @param visible
     */
    void setIndicatorVisible(String tabAppId, boolean visible);

    void refresh();

    int getTabCount();

    void setIndicatorState(String tabAppId, boolean visible, boolean isBehavior);

    void setTitleIfChanged(boolean isChanged, String className);
}
