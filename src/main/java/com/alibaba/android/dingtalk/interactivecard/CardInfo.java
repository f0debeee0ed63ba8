/*
 * Read-only view of one card: its id, version, creation time, raw, private and local data strings,
 * and a per-platform app id and widget name. Implementations without format support return an
 * empty string and status 0 by default.
 */
package com.alibaba.android.dingtalk.interactivecard;

public interface CardInfo {
    @Deprecated
    String getAppId();

    String getAppId(String platform);

    long getCardId();

    long getCardVersion();

    long getCreateTime();

    String getData();

    default String getFormatData() {
        return "";
    }

    default int getFormatStatus() {
        return 0;
    }

    String getLocalData();

    String getPrivateData();

    @Deprecated
    String getWidgetName();

    String getWidgetName(String platform);
}
