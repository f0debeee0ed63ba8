/*
 * Holds the string keys the IM module reports to its tracking layer: page names, control names,
 * event names and SPM strings. Each SPM_* page value is a constant expression joining the private
 * SPM_PREFIX, DOT and a page id, so SPM_CHAT_LIST reads "a2o5v.12290059". SPM_VERSION and DOT are
 * package-private so IMUtUtils.buildSpmId can extend a page value with a version segment and a sub
 * type.
 */
package com.alibaba.android.dingtalkim.ut;

public class IMUtConstants {
    /**
     * 页面 ID
     */
    public static final String PAGE_PREFIX = "Page_";
    /**
     * Plain control and page literals like this one carry no computed parts; they are passed to
     * the tracker as given.
     */
    public static final String CHAT_LIST = "Chat_List";
    /**
     * IMUtUtils.trackChatDetailButtonClick passes this as the page name to ctrlClicked, alongside
     * an spm-url built from SPM_CHAT_DETAIL.
     */
    public static final String CHAT_DETAIL = "Chat_Detail";
    /**
     * 群详情
     */
    public static final String CHAT_DETAIL_SET = "Chat_DetailSet";
    public static final String CLICK_ADD_MEMBER_ICON = "Click_AddMemberIcon";
    public static final String CLICK_DELETE_MEMBER_ICON = "Click_DeleteMemberIcon";
    public static final String CLICK_GROUP_CHAT_MEMBER = "Click_GroupChatMember";
    public static final String CLICK_GROUP_CHAT_AVATAR = "Click_GroupChatAvatar";
    public static final String CLICK_GROUP_CHAT_BROWSE_AVATAR = "Click_GroupChatBrowseAvatar";
    public static final String CLICK_GROUP_CHAT_MODIFY_AVATAR = "Click_GroupChatModifyAvatar";
    public static final String CLICK_GROUP_CHAT_DELETE_AVATAR = "Click_GroupChatDeleteAvatar";
    public static final String CLICK_GROUP_CHAT_ID = "Click_GroupChatId";
    public static final String CLICK_GROUP_CHAT_SHARE_ID = "Click_GroupChatShareId";
    public static final String CLICK_GROUP_CHAT_COPY_ID = "Click_GroupChatCopyId";
    public static final String WELCOME_MARKDOWN = "Welcome_Markdown";
    /**
     * 机器人消息卡片
     */
    public static final String EXPOSE_ROBOT_MSG_CARD = "Expose-RobotMsgCard";
    public static final String ROBOT_MSG_CARD = "RobotMsgCard";
    public static final String ROBOT_MSG_CARD_CLICK = "RobotMsgCardClick";
    //群设置
    public static final String GROUP_SETTING = "Groupsetting";
    public static final String NAME = "Name";
    /**
     * 群二维码
     */
    public static final String QUICK_QR_CODE = "Quickqrcode";
    public static final String COPY_NAME = "copyName";
    /**
     * 群点击@所有人
     */
    public static final String AT_ALL = "atAll";
    public static final String AT_CURRENT_ALL = "atCurrentAll";
    /**
     * 群点击@自定义群角色
     */
    public static final String AT_CUSTOM_GROUP_ROLE = "atCustomGroupRole";
    public static final String AT_CUSTOM_GROUP_ROLE_UNREAD = "atCustomGroupRoleUnread";
    public static final String AT_ALL_UNREAD = "atAllUnread";
    /**
     * 群成员
     */
    public static final String GROUP_MEMBER = "Groupmember";
    /**
     * 群成员
     */
    public static final String CHAT_DETAIL_SET_GROUP_CHAT_MEMBER = "Chat_DetailSet_GroupChatMember";
    /**
     * 添加群成员
     */
    public static final String ADD_GROUP_MEMBER = "Addgroupmember";
    /**
     * 删除群成员
     */
    public static final String DEL_GROUP_MEMBER = "Delgroupmember";
    /**
     * 群成员
     */
    public static final String ALL_GROUP_MEMBER = "Allgroupmember";
    /**
     * 群管理
     */
    public static final String GROUP_MANAGEMENT = "Groupmanagement";
    /**
     * 群管理
     */
    public static final String CHAT_DETAIL_SET_GROUP_MANAGE = "Chat_DetailSet_GroupManage";
    public static final String CUSTOM_GROUP_ROLE_PANEL = "customGroupRolePanel";
    public static final String SET_CUSTOM_GROUP_ROLE = "setCustomGroupRole";
    public static final String CHANGE_CUSTOM_GROUP_ROLE = "changeCustomGroupRole";
    /**
     * 修改群名称
     */
    public static final String CHANGE_GROUP_NAME = "Changegroupname";
    /**
     * 解散群
     * 点击
     */
    public static final String DISBAND_GROUP_CLICK = "disband_group_click";
    /**
     * 确认解散
     * 点击
     */
    public static final String DISBAND_GROUP_CONFIRM = "disband_group_confirm";
    /**
     * 群铃声
     */
    public static final String CHAT_DETAIL_SET_GROUP_RING = "Chat_DetailSet_GroupRing";
    public static final String CHAT_FTOF_GROUP_CHAT = "Chat_FtofGroupChat";
    public static final String CHAT_MY_GROUP_CHAT = "Chat_MyGroupChat";
    /**
     * 多选
     */
    public static final String MULTI_SELECT = "multiSelect";
    public static final String CUSTOM_GROUP_ROLE_GUIDE = "customGroupRoleGuide";
    public static final String CHAT_CREATE_GROUP_CHAT_SETTING = "Chat_CreateGroupChatSetting";
    /**
     * 选中已有群
     */
    public static final String CHAT_CHOOSE_OLD_GROUP_CHAT = "Chat_ChooseOldGroupChat";
    /**
     * 添加成员
     */
    public static final String CLICK_ADD_MEMBER = "Click_AddMember";
    public static final String GROUP_SETTING_ADD_MEMBER = "GroupSetting_AddMember";
    public static final String GROUP_SETTING_REDUCE_MEMBER = "GroupSetting_ReduceMember";
    public static final String GROUP_SETTING_SELECT_GROUP_TYPE = "GroupSetting_SelectGroupType";
    /**
     * 搜索框
     */
    public static final String CLICK_SEARCH_BOX = "Click_SearchBox";
    /**
     * 按钮
     */
    public static final String BUTTON_PREFIX = "Button-";
    /**
     * 快捷回复
     */
    public static final String AT_ALL_QUICK_REPLY_RECEIVED = "At_All_Quick_Reply_Received";
    public static final String AT_ME_QUICK_REPLY_RECEIVED = "At_Me_Quick_Reply_Received";
    public static final String MESSAGE_REPLY_CLICK = "message_reply_click";
    /**
     * 三方加密
     */
    public static final String THIRD_PARTY_ENCRYPTION_LOGO_CLICK = "ThirdPartyEncryptionLogoClick";
    public static final String TRIPARTITE_ENCRYPTED_LOGO = "tripartiteEncryptedlogo";
    /**
     * Event name that IMUtUtils.trackSendLinkMsg sends with host, cid and scene properties.
     */
    public static final String SEND_LINK_MSG_EVENT = "dt_send_link_msg";
    /**
     * SPM
     */
    public static final String SPM_URL_KEY = "spm-url";
    /**
     * Inserted by buildSpmId between a page SPM and a sub type, so buildSpmId(SPM_CHAT_DETAIL,
     * "reply") gives "a2o5v.12290095.1.reply".
     */
    static final String SPM_VERSION = "1";
    /**
     * Private, so callers only see it inside the finished SPM_* page values below.
     */
    private static final String SPM_PREFIX = "a2o5v";
    /**
     * Separator used both in the constants here and by buildSpmId and buildSpmIdFromParts in
     * IMUtUtils.
     */
    static final String DOT = ".";
    public static final String SPM_CHAT_LIST = SPM_PREFIX + DOT + "12290059";
    /**
     * trackChatDetailButtonClick uses this as the page SPM when it builds the spm-url property for
     * a button click.
     */
    public static final String SPM_CHAT_DETAIL = SPM_PREFIX + DOT + "12290095";
    public static final String SPM_CHAT_DETAIL_SET = SPM_PREFIX + DOT + "12290109";
    public static final String SPM_GROUP_CHAT_MEMBER = SPM_PREFIX + DOT + "12420017";
    /**
     * Its id segment begins with a letter, unlike the others, but it is joined to the prefix the
     * same way.
     */
    public static final String SPM_GROUP_SETTING = SPM_PREFIX + DOT + "b22897090";
    public static final String SPM_GROUP_MANAGE = SPM_PREFIX + DOT + "12293378";
    public static final String SPM_GROUP_RING = SPM_PREFIX + DOT + "12296625";
    public static final String SPM_CHOOSE_OLD_GROUP_CHAT = SPM_PREFIX + DOT + "12419836";
    public static final String SPM_CREATE_GROUP_CHAT_SETTING = SPM_PREFIX + DOT + "12420041";
    //FtoF
    public static final String SPM_FTOF_GROUP_CHAT = SPM_PREFIX + DOT + "12418401";
    public static final String SPM_MY_GROUP_CHAT = SPM_PREFIX + DOT + "12419798";
}
