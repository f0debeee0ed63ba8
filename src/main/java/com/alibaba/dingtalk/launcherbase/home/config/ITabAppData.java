/*
 * Read-only view of one tab app's configuration, where @Slot binds each getter to the named key in
 * the framework's slot data. subApps nests the same shape, so a tab can describe its own sub-tabs.
 */
package com.alibaba.dingtalk.launcherbase.home.config;

import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.List;

public interface ITabAppData {

    /**
     * APP的标题
     *
     * @return
     */
    @Slot("title")
    String getTitle();

    /**
     * APP的图标文字
     *
     * @return
     */
    @Slot("iconText")
    String getIconText();

    /**
     * APP的图标 mediaId
     *
     * @return
     */
    @Slot("iconMediaId")
    String getIconMediaId();

    @Slot("activeIconMediaId")
    String getActiveIconMediaId();

    @Slot("iconFont")
    String getIconFont();

    @Slot("activeIconFont")
    String getActiveIconFont();

    @Slot("containerAppId")
    String getContainerAppId();

    @Slot("subApps")
    List<? extends ITabAppData> getSubApps();

    @Slot("condition")
    String getCondition();

    @Slot("badgeSlotKey")
    String getBadgeSlotKey();

    @Slot("initNotificationType")
    String getInitNotificationType();

    /**
     * Boxed return types here and for order, editable and seatTypeFixed let a getter return null
     * for an absent value; SubTabAppSimpleInfo turns editable and order into primitives through
     * ConvertVoUtil.
     */
    @Slot("initNotificationNum")
    Integer getInitNotificationNum();

    @Slot("initNotificationText")
    String getInitNotificationText();

    @Slot("initNotificationImage")
    String getInitNotificationImage();

    @Slot("markerTitle")
    String getMarkerTitle();

    @Slot("appId")
    String getAppId();

    @Slot("appType")
    String getAppType();

    @Slot("order")
    Integer getOrder();

    @Slot("seatType")
    String getSeatType();

    @Slot("editable")
    Boolean getEditable();

    @Slot("seatTypeFixed")
    Boolean getSeatTypeFixed();


    @Slot("openType")
    String getOpenType();

    @Slot("cacheStrategy")
    String getCacheStrategy();

    @Slot("openUrl")
    String getOpenUrl();

}
