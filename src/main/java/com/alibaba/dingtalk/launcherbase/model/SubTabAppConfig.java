/*
 * Holds two lists of lightweight sub-tab entries, main apps and more apps, each entry keeping only
 * an id, title, editable flag and order. An entry can be built from a live IHomeTabApp, and
 * entries are equal when their appIds are equal.
 */
package com.alibaba.dingtalk.launcherbase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.dingtalk.launcherbase.home.HomeTabButtonStyle;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

public class SubTabAppConfig {

    /**
     * subTab应用配置
     */
    private List<SubTabAppSimpleInfo> mainApps;

    private List<SubTabAppSimpleInfo> moreApps;

    public List<SubTabAppSimpleInfo> getMainApps() {
        return mainApps;
    }

    public void setMainApps(List<SubTabAppSimpleInfo> mainApps) {
        this.mainApps = mainApps;
    }

    public List<SubTabAppSimpleInfo> getMoreApps() {
        return moreApps;
    }

    public void setMoreApps(List<SubTabAppSimpleInfo> moreApps) {
        this.moreApps = moreApps;
    }

    public static class SubTabAppSimpleInfo {
        public String appId;
        public String title;
        public boolean editable;
        public int order;

        public SubTabAppSimpleInfo() {
        }

        /**
         * Title prefers the button style's title and falls back to getTitle when there is no style
         * or its title is null or empty. Editable passes true as ConvertVoUtil's fallback for the
         * boxed value.
         */
        public SubTabAppSimpleInfo(IHomeTabApp iHomeTabApp) {
            this.appId = iHomeTabApp.getTabAppId();
            String displayTitle = "";
            HomeTabButtonStyle buttonStyle = iHomeTabApp.getButtonStyle();
            if (buttonStyle != null) {
                displayTitle = buttonStyle.title;
            }
            if (TextUtils.isEmpty(displayTitle)) {
                displayTitle = iHomeTabApp.getTitle();
            }
            this.title = displayTitle;
            this.editable = ConvertVoUtil.toBoolean(iHomeTabApp.getEditable(), true);
            this.order = ConvertVoUtil.toInt(iHomeTabApp.getOrder());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SubTabAppSimpleInfo)) return false;

            SubTabAppSimpleInfo commonApp = (SubTabAppSimpleInfo) o;

            // Only appId counts, so entries with the same id but a different title or order are
            // equal; two null ids are also equal, and hashCode gives 0 for them.
            return appId != null ? appId.equals(commonApp.appId) : commonApp.appId == null;
        }

        @Override
        public int hashCode() {
            return appId != null ? appId.hashCode() : 0;
        }
    }
}
