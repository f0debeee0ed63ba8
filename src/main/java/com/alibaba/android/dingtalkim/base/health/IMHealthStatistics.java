/*
 * Collects string constants for health tracking: page and action values grouped under the
 * preceding comments, plus the parameter keys TYPE and SOURCE. Each is a compile-time constant, so
 * its text is inlined into every class that uses it, and changing a value means recompiling those
 * callers rather than just this class.
 */
package com.alibaba.android.dingtalkim.base.health;

/**
 * 健康度打点列表
 *
 */
public class IMHealthStatistics {

    // 导航跳转来源
    public static final String IM_NAVIGATOR_FROM = "im_navigator_from";
    public static final String MAIL_TRANS = "mail_trans";
    public static final String OTHER = "other";

    // 聊天消息打点
    public static final String CHAT_MSG_SINGLE_PAGE = "chat_msg_single_page";
    /**
     * Each page constant has a twin with a _send suffix, so single, group and boss chats each get
     * a page value and a send value.
     */
    public static final String CHAT_MSG_SINGLE_PAGE_SEND = "chat_msg_single_page_send";
    public static final String CHAT_MSG_GROUP_PAGE = "chat_msg_group_page";
    public static final String CHAT_MSG_GROUP_PAGE_SEND = "chat_msg_group_page_send";
    public static final String CHAT_MSG_BOSS_PAGE = "chat_msg_boss_page";
    public static final String CHAT_MSG_BOSS_PAGE_SEND = "chat_msg_boss_page_send";
    
    public static final String CHAT_TRANS_CLICK = "chat_trans_click";
    public static final String CHAT_TRANS_SEND_CLICK = "chat_trans_send_click";
    public static final String MSG = "msg";
    public static final String CSPACE = "cspace";
    public static final String CMAIL = "cmail";
    public static final String SHARE = "share";

    // 参数key
    public static final String TYPE = "type";
    public static final String SOURCE = "source";

    public static final String MAIPAGE_CREATE ="maipage_create";

    public static final String SINGLE_ADD_MEMBER = "single_add_member";
    public static final String MAIPAGE_MSG_LIST = "maipage_msg_list";
    // 搜索结果
    public static final String SEARCH_RESULT = "search_result";
    public static final String PROFILE = "profile";
    public static final String CONTACT_GROUP = "contact_group";
    public static final String PLUS_BOSS = "plus_boss";
    // single创建boss
    public static final String SINGLE_SET_BOSS = "single_set_boss";
    public static final String CONTACT_GROUP_CREATE ="contact_group_create";
    // 创建BOSS页
    public static final String BOSS_CREATE = "boss_create";
    public static final String BOSS_LIST = "boss_list";
    // 接收boss消息
    public static final String SINGLE_RECEIVE_BOSS_MSG = "single_receive_boss_msg";
}
