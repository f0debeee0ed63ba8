/*
 * A menu entry for the header of the chat page, with a label, icons, enabled and check state, a
 * display mode from ShowAsAction and a click handler. The badge count is private and set through
 * setBadgeCount, which caps it at MAX_BADGE_COUNT. Equality and hashing use only itemId and the
 * badge count, so items that differ in label, icon or handler still compare equal.
 */
package com.alibaba.taurus.im.base.plugin;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * 表示会话页Header区域展示的menu，同时支持角标展示
 *
 */
public class HeaderMenuItem {
    private static final int MIN_BADGE_COUNT = 0;
    private static final int MAX_BADGE_COUNT = 999;
    public String itemId; // 区分某一个具体的item
    public String iconUrl; // 网络图片路径
    public int iconResId; // title左侧图标的drawable id
    public String label;  // title文案
    public String subtitle; // 副标题
    public boolean enabled; // 是否可用
    public boolean checkable = false; // 是否可选中，如果可选择，则需要手动设置当前是否选择的状态
    public boolean checked = false; // 是否选择，checkable==true时才有效
    private int badgeCount  = 0;
    public HeaderMenuHandler handler; // 回调函数

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowAsAction {
        int ifRoom = 1;     // 有空间才展示
        int never = 0;   // 表示仅存在展开菜单
        int always = 2; // 表示始终展示
    }

    // 默认不展示菜单按钮
    public int showAsAction = ShowAsAction.never;

    public interface HeaderMenuHandler{
        void onMenuClick(Context context, HeaderMenuItem menu);
    }

    /**
     * 设置角标数量
     * @param count 数量，最大支持999
     */
    public void setBadgeCount(int count) {
        // Caps only the top: 1500 becomes 999, while 5 stays 5.
        this.badgeCount = count > MAX_BADGE_COUNT ? MAX_BADGE_COUNT : count;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    // itemId和角标数量都相同时视为相同
    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HeaderMenuItem that = (HeaderMenuItem) o;
        // Objects.equals lets two items whose itemId is null match when their badge counts agree.
        return badgeCount == that.badgeCount && Objects.equals(itemId, that.itemId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items always get the same hash
        // code.
        return Objects.hash(itemId,badgeCount);
    }
}
