/*
 * Describes one navigator entry: its identity, name, icon, position, jump protocol, VPN and
 * AI-agent data, and flags for where it may be moved, deleted or shown, each with a preset
 * default. equals and hashCode use only id plus sortIndex.
 */
package com.alibaba.taurus.home.server.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

/**
 * 首页导航栏模块数据基础类
 */
public class NavigatorItemBean implements Serializable {
    /**
     * 唯一标识
     */
    public String id;

    /**
     * 名称
     */
    public String itemName;

    /**
     * icon
     */
    public String itemIcon;

    /**
     * 排序序列号
     */
    public int sortIndex;

    /**
     * 跳转协议
     */
    public OpenSchema openSchema;

    /**
     * 是否使用VPN
     */
    public int needVpn;

    /**
     * 是否AI智能体
     */
    public boolean aiAgent;

    /**
     * AI智能体扩展
     */
    public HashMap<String, String> aiAgentExtensions = new HashMap<>();

    /**
     * 标记是否可以移动到扩展导航栏
     */
    public boolean enableMoveToExtendsNavigation = true;

    /**
     * 标记是否可以移动到默认导航栏
     */
    public boolean enableMoveToDefaultNavigation = true;

    /**
     * 标记是否可以删除
     */
    public boolean enableDelete = false;

    /**
     * 标记是否可以从主页面删除
     */
    public boolean deletableFromMainTab = true;

    /**
     * 标记是否可以在首页展示，默认可以展示在首页
     */
    public boolean enableShowNav = true;

    /**
     * 是否是默认选中的
     */
    public boolean defaultSelected = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NavigatorItemBean item = (NavigatorItemBean) o;
        // The same id at a different sortIndex is unequal, while entries that differ only in name,
        // icon, schema or flags are equal; a null id matches only another null id.
        return sortIndex == item.sortIndex &&
                Objects.equals(id, item.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sortIndex);
    }

    @Override
    public String toString() {
        // The name is preceded by a newline, so the logged text spans two lines.
        return "CustomNavigator{" +
                "id=" + id +
                "\nname=" + itemName +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
