/*
 * Contract for an object that is given an IDtDrawer through bindDrawer and offers open and close.
 */
package com.alibaba.android.dingtalk.userbase.wigdet;

import com.alibaba.android.dingtalkbase.widgets.views.drawerlayout.IDtDrawer;

/**
 * 抽屉容器
 */
public interface IMyPageDrawer {
    void bindDrawer(IDtDrawer drawer);
    void open();
    void close();
}
