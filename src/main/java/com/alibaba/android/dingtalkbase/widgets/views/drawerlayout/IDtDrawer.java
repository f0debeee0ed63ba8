package com.alibaba.android.dingtalkbase.widgets.views.drawerlayout;

/**
 * A drawer that a page binds to (userbase IMyPageDrawer.bindDrawer). No caller in the tree calls a
 * method on it yet.
 */
public interface IDtDrawer {
}
