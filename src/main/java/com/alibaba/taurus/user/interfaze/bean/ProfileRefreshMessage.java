/*
 * Message announcing a profile refresh; it carries whether the refresh was explicitly requested
 * and, optionally, the single profile item it concerns.
 */
package com.alibaba.taurus.user.interfaze.bean;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class ProfileRefreshMessage implements Message {

    /**
     * 是否手动刷新，默认为 false ，主动刷新 - true
     */
    public boolean isRefresh = false;

    /**
     * 本次刷新的项信息
     */
    public ProfileUserData.ItemInfoBean itemInfoBean;

    /**
     * With this constructor itemInfoBean stays null, so no specific item is named.
     */
    public ProfileRefreshMessage(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public ProfileRefreshMessage(boolean isRefresh, ProfileUserData.ItemInfoBean itemInfoBean) {
        this.isRefresh = isRefresh;
        this.itemInfoBean = itemInfoBean;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
