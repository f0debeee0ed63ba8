/*
 * Plain data for one group announcement: rich text content, read and unread counts, and a nested
 * publisher record. Unlike the banner tip, neither class here is Serializable.
 */
package com.alibaba.taurus.im.base.model.group;

public class GroupAnnouncementItem {
    public String groupAnnouncementId;
    public String richTextContent; // 卡片内容
    public long modifiedTime; // 最新更新时间
    public boolean currentUserHasRead; // 当前用户是否读过
    public int hasReadNum; // 已读人数
    public int unReadNum; // 未读人数
    public Creator creator; // 发布者
    public static class Creator {
        public String accountId;
        public String accountName;
        public String avatar;
    }
}
