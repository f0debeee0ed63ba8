/*
 * Serializable data for a group announcement banner tip, with a nested serializable record for its
 * publisher.
 */
package com.alibaba.taurus.im.base.model.group;

import java.io.Serializable;

public class GroupAnnouncementBannerTip implements Serializable {
    public String groupAnnouncementId;
    public String tipsContent; // 卡片内容
    public long modifiedTime; // 最新更新时间
    public boolean currentUserHasRead; // 当前用户是否读过

    /**
     * Marked transient, so Java serialization drops it and a deserialized tip has conversationId
     * null.
     */
    public transient String conversationId;

    public Creator creator; // 发布者
    public static class Creator implements Serializable {
        public String accountId;
        public String accountName;
        public String avatar;
    }
}
