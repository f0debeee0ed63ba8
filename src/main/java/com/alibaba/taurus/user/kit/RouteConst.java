/*
 * Path strings for the user kit's router destinations, each beginning with a first segment of
 * /setting, /contact, /contactselect or /user. Because they are public static final String
 * constants, the compiler inlines them into every class that uses them, so changing a value means
 * recompiling those callers as well as this class.
 */
package com.alibaba.taurus.user.kit;

public class RouteConst {
    /**
     * This is under /setting even though its name begins with PROFILE, as are the remark, concern
     * and more pages at the end of the class. PROFILE_EDIT_TEXT, PROFILE_ORG_INFO and
     * PROFILE_EDIT_OPTION use /user instead.
     */
    public static final String PROFILE_MORE_FORM = "/setting/profile_more_form.html";
    public static final String ADD_CONTACT = "/contact/add_contact.html";
    public static final String CONTACT_SEND_REQUEST = "/contact/contact_send_request.html";
    public static final String CONTACT_RECEIVE_REQUEST = "/contact/contact_receive_request.html";
    public static final String FRIEND_APPLY_LIST = "/contact/friend_apply_list";
    public static final String MINE_CONTACT_LIST = "/contact/mine_contact_list.html";
    public static final String OTHER_STRIP_LINE_LIST = "/contact/other_strip_line_list.html";
    public static final String PRIVACY_SETTING = "/contact/privacy_setting.html";
    public static final String BLOCKED_LIST = "/contact/blocked_list.html";
    public static final String SHARE_PHONE_LIST = "/contact/share_phone_list.html";
    public static final String PROFILE_EDIT_TEXT = "/user/profile_edit_text.html";
    public static final String PROFILE_ORG_INFO = "/user/profile_org_info.html";
    public static final String PROFILE_EDIT_OPTION = "/user/profile_edit_option.html";
    public static final String SETTING_MAIN = "/setting/main.html";
    // 新消息通知
    public static final String NEW_MESSAGE_NOTIFICATION = "/setting/new_message_notification.html";
    public static final String CHOOSE_COUNTRY_AREA = "/setting/choose_country_area.html";
    // 跨组织搜索
    public static final String OTHER_ORGANIZATION = "/setting/other_organization.html";
    public static final String OTHER_ORGANIZATION_FORM = "/setting/other_organization_form.html";
    public static final String CACHE_CLEAN = "/setting/cache_clean.html";
    public static final String CHANGE_LANGUAGE = "/setting/change_language.html";
    public static final String ABOUT = "/setting/about.html";
    public static final String SETTING_COMMON = "/setting/common.html";

    /**
     * Contact list, search and selection pages. The first segment varies within this group, so
     * check each value rather than assuming one from the name.
     */
    public static final String CONTACT = "/contact/contact.html";
    public static final String CONCERN_LIST = "/contact/concern_list.html";
    public static final String RECENT_LIST = "/contact/recent_list.html";
    public static final String CROSS_ORG_SEARCH_RESULT = "/contact/cross_org_search_result.html";
    /**
     * Its first segment is /contactselect, not /contact as CONTACT_SELECT and CONTACT_SELECT_ORG
     * use; CONTACT_COMPLEX_SEARCH below uses the same /contactselect segment.
     */
    public static final String CONTACT_SELECT_SEARCH = "/contactselect/contact_search.html";
    public static final String CONTACT_SELECT = "/contact/contact_select.html";
    public static final String CONTACT_SELECT_ORG = "/contact/contact_select_org.html";
    public static final String CONTACT_SEARCH_CONFIRM = "/contact/contact_search_confirm.html";

    // V 切换状态
    public static final String VPN_STATE = "/setting/vpn_state.html";
    public static final String CONTACT_COMPLEX_SEARCH = "/contactselect/contact_complex_search.html";
    public static final String USER_AVATAR = "/user/user_avatar.html";
    public static final String CHOOSE_PICTURE = "/user/choose_picture.html";
    // 我的或他人名片
    public static final String BUSINESS_CARD = "/setting/business_card.html";
    // 备注信息
    public static final String PROFILE_REMARK  = "/setting/profile_remark.html";
    // 特殊关注
    public static final String PROFILE_CONCERN = "/setting/profile_concern.html";
    // 特殊关注表单
    public static final String PROFILE_CONCERN_FORM = "/setting/profile_concern_form.html";
    // 更多信息：参考备注信息
    public static final String PROFILE_MORE = "/setting/profile_more.html";
}
