/*
 * String keys for group conversation permission settings, such as who may send DING, pin messages,
 * or create conference calls and calendar events, and whether group email is disabled.
 */
package com.alibaba.android.dingtalkim.convpermission;

public class PermissionConstants {
    public static final String permissionsModifyTime = "permissions_modify_time";
    // 仅管理员可以发送DING
    public static final String onlyAdminCanDing = "onlyAdminCanDING";
    // 仅管理员可以群内置顶消息
    public static final String onlyAdminCanSetMsgTop = "onlyAdminCanSetMsgTop";
    // 是否允许群成员创建电视电话会议
    public static final String allMembersCanCreateMcsConf = "allMembersCanCreateMcsConf";
    // 是否允许群成员创建群日程
    public static final String allMembersCanCreateCalendar = "allMembersCanCreateCalendar";
    // disable group's email group
    public static final String groupEmailDisabled = "groupEmailDisabled";

    /**
     * Unlike the other keys, this value starts with an upper-case letter, so lookups must match
     * that case.
     */
    public static final String wikiGroupMessageRegulateSwitch = "WikiGroupMessageRegulateSwitch";
}
