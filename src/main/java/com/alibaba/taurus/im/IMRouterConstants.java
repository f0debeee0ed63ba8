package com.alibaba.taurus.im;

public interface IMRouterConstants {

    String CREATE_DING_PATH = "/ding/create";
    String LIST_DING_PATH = "/ding/list";
    String DING_DETAIL_PATH = "/ding/newding/detail";
    String SELECT_RECIPIENT_PATH = "/ding/select_recipient.html";
    String DING_READ_UNREAD_LIST_PATH = "/ding/readUnreadList.html";

    String CHAT_RECORD_SEARCH_PATH = "/chat/record_search.html";

    String GROUP_OF_QRCODE_PATH = "/group/group_of_qrcode.html";
    String JOIN_GROUP_APPLY_PATH = "/group/join_group_apply.html";
    String SEND_GROUP_APPLY_PATH = "/group/send_group_apply.html";
    String MESSAGE_READ_UNREAD_LIST_PATH = "/message/readUnreadList.html";

    String HTTPS_SCHEME = "https://";
    String GOV_HOST = "web.portal.example";
    String GOV_BASE_URL = HTTPS_SCHEME + GOV_HOST;

    String HOME_PATH = "/common/home.html";
    String HOME_URL = GOV_BASE_URL + HOME_PATH;

    String PROFILE_PATH = "/user/profile.html";
    /**
     * A full address on its own host rather than a path, so it is not built from GOV_BASE_URL.
     */
    String QR_CONVERSATION_URL = "https://code.portal.example/page/conversation";
    /**
     * 创建闪信
     */
    String CREATE_BURN_CHAT_PATH = "/chat/create_burn_chat.html";

    /**
     * 闪信设置
     */
    String BURN_CHAT_SETTING_PATH = "/setting/burn_chat.html";

    /**
     * 消息设置
     */
    String COMMON_MESSAGE_SETTING_PATH = "/imsetting/common_message.html";

}
