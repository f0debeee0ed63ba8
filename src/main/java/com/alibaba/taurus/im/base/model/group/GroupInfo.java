/*
 * Group summary mapped from JSON, where the fastjson JSONField annotations bind fields to other
 * wire keys, such as cid to groupId and title to name.
 */
package com.alibaba.taurus.im.base.model.group;

import com.alibaba.fastjson.annotation.JSONField;

public class GroupInfo {
    @JSONField(name = "cid")
    public String groupId; // 群id
    @JSONField(name = "title")
    public String name; // 群名称
    @JSONField(name = "memberCount")
    public int groupMembersCount; // 成员数
    @JSONField(name = "icon")
    public String avatar; // 群头像
    @JSONField(name = "ownerUid")
    public String ownerId; // 群主id
    @JSONField(name = "joinGroupVerification")
    public boolean needVerify; // 进群是否需要验证
    /**
     * Has no JSONField, so it binds under its own name.
     */
    public boolean isMember; // 当前用户是否为该群成员
}
