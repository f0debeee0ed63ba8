/*
 * Carries one navigator layout as sent by the server: a version number, the default and extended
 * item lists, a force-replace flag and a hint message. equals and hashCode both cover all five
 * fields, so two beans match only when every one of them matches.
 */
package com.alibaba.taurus.home.server.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 功能导航栏
 */
public class NavigatorBean implements Serializable {
    public long versionIndex;
    /**
     * 默认导航栏
     */
    public List<NavigatorItemBean> defaultNavigationItems;
    /**
     * 扩展导航栏
     */
    public List<NavigatorItemBean> extendNavigationItems;

    /**
     * 是否强制替换本地的,默认是false,不替换掉本地的
     */
    public Boolean forceReplace = false;

    /**
     * 提示信息
     */
    public String hintMsg;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NavigatorBean item = (NavigatorBean) o;
        // The lists compare through NavigatorItemBean.equals, which looks only at id and
        // sortIndex, so lists that differ just in names or icons still count as equal;
        // forceReplace must be non-null on this side because equals is called on it.
        return versionIndex == item.versionIndex &&
                Objects.equals(defaultNavigationItems, item.defaultNavigationItems) &&
                Objects.equals(extendNavigationItems, item.extendNavigationItems) &&
                forceReplace.equals(item.forceReplace) &&
                TextUtils.equals(item.hintMsg, hintMsg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(versionIndex, defaultNavigationItems, extendNavigationItems, forceReplace, hintMsg);
    }

    @Override
    public String toString() {
        return "NavigatorItem{" +
                "versionIndex=" + versionIndex +
                ", defaultNavigationItems=" + defaultNavigationItems +
                ", extendNavigationItems=" + extendNavigationItems +
                ", forceReplace=" + forceReplace +
                ", hintMsg=" + hintMsg +
                '}';
    }
}
