/*
 * Pairs a group announcement id with a message id and has no behavior.
 */
package com.alibaba.taurus.im.base.model.group;

public class GroupAnnounceInfo {
    public String groupAnnouncementId; // 公告id
    public String messageId;
}
