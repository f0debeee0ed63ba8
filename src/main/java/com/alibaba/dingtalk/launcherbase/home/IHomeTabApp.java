/*
 * Contract for one app shown as a home tab. It combines the slot-backed configuration of
 * ITabAppData, the lifecycle callbacks of IHomeLifecycle and slot change notification. It adds
 * what the host needs to display the app: content views, button and theme style, badge
 * notification, selection and sub-tabs. Observe methods take Consumers through which the app
 * reports later changes to button style, selection style and notifications.
 */
package com.alibaba.dingtalk.launcherbase.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.OnSlotChangedListener;
import com.alibaba.dingtalk.launcherbase.home.config.ITabAppData;

import java.util.List;

public interface IHomeTabApp extends OnSlotChangedListener, IHomeLifecycle, ITabAppData {

    /**
     * 获取当前APP的展示状态
     *
     * @return
     */
    ContentStruct getContent();

    void onCreateView();

    void onDestroyView();

    /**
     * 获取当前APP的按钮状态
     *
     * @return
     */
    HomeTabButtonStyle getButtonStyle();

    /**
     * 获取当前APP的角标状态
     *
     * @return
     */
    TabAppNotificationModel getNotification();

    /**
     * APP回调当前APP的按钮状态变化
     *
     * @param consumer
     */
    void observeButtonStyle(Consumer<HomeTabButtonStyle> consumer);

    /**
     * 进行对某个APP进行选中与非选中状态变更
     *
     * @param selected
     */
    void setSelected(boolean selected);

    /**
     * APP回调当前APP的选择状态变化
     *
     * @param consumer
     */
    void observeSelectedButtonStyle(Consumer<HomeTabButtonStyle> consumer);

    /**
     * APP回调当前APP的角标状态变化
     *
     * @param consumer
     */
    void observeNotification(Consumer<TabAppNotificationModel> consumer);

    /**
     * APP回调当前APP的更新状态变化
     *
     * @param consumer
     */
    void observeNotificationUpdate(Consumer<TabAppNotificationModel> consumer);

    String getTabAppId();

    boolean isPinned();

    /**
     * 是否可编辑
     *
     * @return
     */
    boolean isEditable();

    /**
     * 是否固定
     *
     * @return
     */
    boolean isFixed();


    /**
     * Re-declared from IHomeLifecycle with the parameter named args; the signature is unchanged.
     */
    @Override
    void onNewIntent(Intent args);

    /**
     * 是否隐藏消息，默认不隐藏
     *
     * @return
     */
    default boolean isNotificationHidden() {
        return false;
    }

    /**
     * Activity页面不可见时被回调
     */
    default void onPageHidden() {
    }

    /**
     * Holds the views or fragment a tab app displays, with mutable hidden and selected flags that
     * both start false.
     */
    class ContentStruct {
        final public View headerView;

        final public View bodyView;

        final public View footerView;

        final public Fragment fragment;

        private boolean hidden = false;
        private boolean selected;

        /**
         * Leaves footerView null.
         */
        public ContentStruct(View header, View bodyView, Fragment fragment) {
            this.headerView = header;
            this.bodyView = bodyView;
            this.fragment = fragment;
            this.footerView = null;
        }

        public ContentStruct(View header, View bodyView, Fragment fragment, View footerView) {
            this.headerView = header;
            this.bodyView = bodyView;
            this.fragment = fragment;
            this.footerView = footerView;
        }

        /**
         * Leaves bodyView and footerView null, for content made only of a header and a fragment.
         */
        public ContentStruct(View header, Fragment fragment) {
            this.headerView = header;
            this.bodyView = null;
            this.fragment = fragment;
            this.footerView = null;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }

    void onShow();

    void onHide();

    boolean isSubTabLoaded();

    void refreshSubTabs();

    /**
     * Sub-tab apps are themselves IHomeTabApp, so the same contract applies to each of them.
     */
    List<IHomeTabApp> getSubTabs();

    HomeTabAppThemeStyle getThemeStyle();
}
