/*
 * Single-method listener whose callback takes no arguments and returns nothing.
 */
package com.alibaba.android.dingtalk.userbase;

public interface SearchBreadCrumbsListener {

    /**
     * 面包屑导航被点击
     */
    void onBreadCrumbClicked();
}
