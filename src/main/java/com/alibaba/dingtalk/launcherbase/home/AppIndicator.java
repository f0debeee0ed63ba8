/*
 * Immutable snapshot of a tab's badge: the count, whether it is shown, and the view that draws it,
 * all fixed at construction.
 */
package com.alibaba.dingtalk.launcherbase.home;

import android.view.View;

public class AppIndicator {
    // 角标数
    public final int badgeCount;
    public final boolean visible;
    public final View indicatorView;

    public AppIndicator(int badgeCount, boolean visible, View indicatorView) {
        this.indicatorView = indicatorView;
        this.badgeCount = badgeCount;
        this.visible = visible;
    }
}
