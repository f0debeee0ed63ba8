/*
 * Holds the shared, fixed names that the user, contact and organization screens use as intent
 * extra keys, broadcast action strings, preference keys and server parameter names, along with
 * small numeric codes and the LocalContactJumpSource enum. Nothing here runs logic: senders and
 * receivers agree only because both refer to the same constant. Every static final String or
 * primitive set from a literal is a compile-time constant, so javac copies its value into each
 * class that reads it. After changing a value, every dependent class must be recompiled, or it
 * keeps the old one. The enum and the CreateOrgSource holder are the only nested types.
 */
package com.alibaba.android.dingtalk.userbase;

/**
 * Only static members are declared and there is no explicit constructor, so the default public one
 * exists, but an instance carries no state of its own.
 */
public class UserConsts {
    /** 新建子组织的父组织的id*/
    public static final String ORG_CORPID_KEY = "intent_key_org_corpid";
    /** 员工信息的staffId */
    public static final String EMPLOY_STAFF_ID_KEY = "intent_key_employ_staffId";
    /** 是否需要搜索 */
    public static final String NEED_SEARCH_KEY = "intent_key_is_need_search";
    /** 客户id*/
    public static final String CUSTOMER_ID_KEY = "intent_key_costomer_id";
    /** 跳转到小应用的appId */
    public static final String APP_ID_KEY = "intent_key_appId";
    /** 认证信息更新的组织Id */
    public static final String ORG_ID_KEY = "intent_key_orgId";
    /** 管理组织或管理"我的"页面的跳转关键字 */
    public static final String ORG_MANAGE_INFO_KEY = "key_org_manage_info";

    /**
     * The value is matched character for character wherever it is compared, so editing the string
     * breaks the link between whoever sends this action and whoever listens for it.
     */
    public static final String ACTION_MANAGE_ORG_UPDATE_VERIFY = "com.workapp.ACTION_MANAGE_ORG_UPDATE_VERIFY";
    /**
     * Action values here mix dotted and plain forms. Only exact equality of the whole string
     * matters for matching, so the form has no effect beyond needing to be identical at both ends.
     */
    public static final String ACTION_EFFICIENT_MODE_MINI_APP_SWITCH = "action_efficient_mode_mini_app_switch";
    /** 认证成功后，更新待认证的组织个数 */
    public static final String ORG_AUTH_NUMBER_UPDATE_KEY = "intent_org_auth_number_update";
    /** 认证成功后，更新认证信息 */
    public static final String ORG_AUTH_INFO_KEY = "key_org_auth_info";
    /** 消息频道界面动态数据变更通知*/
    public static final String ACTION_DYNAMIC_DATA_CHANGE = "action_key_dynamic_data_change";
    /** 选中组织id字段变更通知*/
    public static final String ACTION_SELECT_ORG_ID_CHANGE = "action_key_select_org_id_change";

    /**
     * Holds "corpId", which is a different string from ORG_CORPID_KEY, so a value put under one
     * key is not found when read under the other.
     */
    public static final String CORP_ID_KEY = "corpId";
    /** 服务端约定的参数*/
    public static final String ADD_CUSTOMER = "addCustomer";
    /** 是否显示子部门人员*/
    public static final String SHOW_SUB_EMP_KEY = "intent_key_showSubEmp";
    /**
     * This and the next action are different strings from each other and from the local-contact
     * action further down, so each picker flow is told apart purely by this text.
     */
    public static final String ACTION_CHOOSE_PEOPLE_FROM_CUSTOMER_FOLLOWER = "com.workapp.choose.people.from.customer.follower";
    public static final String ACTION_CHOOSE_CUSTOMER_FROM_MY_CUSTOMER = "com.workapp.choose.customer.from.mycustomer";
    /**
     * TYPE_KEY is the key, and the TYPE_ integers below are candidate values. Nothing here ties a
     * given key to a given value set beyond their placement.
     */
    public static final String TYPE_KEY = "intent_key_type";
    public static final String SHOW_CREATE_TEAM_MENU_KEY="intent_key_show_create_team_menu";
    public static final String ACTION_LOGIN_EMAIL_UPDATE = "com.profile.LOGIN_EMAIL_UPDATE";
    /**
     * TYPE_NONE and MODE_NONE are both 0, so a bare int cannot tell which family it came from. The
     * receiving code must already know which key it read.
     */
    public static final int TYPE_NONE=0;
    public static final int TYPE_ONE=1;
    public static final int TYPE_TWO=2;
    /**
     * A plain int constant, so it is inlined at compile time like the string constants.
     */
    public static final int LIMIT_100 = 100;
    public static final int MODE_NONE=0;

    /** 用于标识组织的key*/
    public static final String ORG_KEY_VALUE = "org";

    public static final String ACTION_RECOGNIZE_CARD_FROM_CAMERA = "com.workapp.recognize.card.from.camera";
    public static final String RECOGNIZE_CARD_RESULT_KEY = "recognize_card_result";
    /** 从本地通讯录选择人员*/
    public static final String ACTION_CHOOSE_PEOPLE_FROM_LOCAL_CONTACT = "com.workapp.choose.people.from.local.contact";
    /** 选择联系人结果*/
    public static final String ACTION_SELECT_CONTACT_RESULT = "action_select_contact_result";
    /** 已选联系人结果*/
    public static final String ACTION_SELECTED_CONTACTS_RESULT = "action_selected_contacts_result";
    /**
     * SHOW_SPLASH_KEY is separate from the selection keys that follow, even though they sit
     * together here.
     */
    public static final String SHOW_SPLASH_KEY = "show_splash";
    public static final String SELECTED_USER_LIST_KEY = "key_selected_user_list";
    public static final String SELECTED_USER_NAME_MAP_KEY = "key_selected_user_name_map";
    public static final String REQUEST_SELECT_USER_LIST_KEY = "key_request_select_user_list";
    public static final String SELECTED_DEPT_LIST_KEY = "key_selected_dept_list";
    public static final String REQUEST_SELECT_DEPT_LIST_KEY = "key_request_select_dept_list";
    /** 是否需要切换部门*/
    public static final String NEED_CHANGE_DEPT_KEY = "key_need_change_dept";
    /** 过滤模式*/
    public static final String FILTER_MODEL_KEY = "intent_key_filter_model";
    /** 是否为内存模式的标志位*/
    public static final String MEMORY_MODE_KEY = "intent_key_is_memory_mode";
    /** 页面标识*/
    public static final String ACTIVITY_IDENTIFY = "activity_identify";
    /**
     * These three keys share the prefix "pref_key_last_create_org_success_" but are independent
     * strings. Updating one does not change the other two, so any caller that wants them
     * consistent must write all three.
     */
    public static final String LAST_CREATE_ORG_SUCCESS_ORG_ID_KEY = "pref_key_last_create_org_success_orgId";
    public static final String LAST_CREATE_ORG_SUCCESS_INDUSTRY_CODE_KEY = "pref_key_last_create_org_success_industry_code";
    public static final String LAST_CREATE_ORG_SUCCESS_INDUSTRY_NAME_KEY = "pref_key_last_create_org_success_industry_name";
    /** 用户资料标签*/
    public static final String USER_PROFILE_TAGS_KEY = "pref_key_user_profile_tags";
    /** Contact Tab 是否显示管理图标的小红点*/
    public static final String SHOW_CONTACT_ADMIN_REDDOT_KEY = "pref_key_is_show_contact_admin_reddot";
    /** 登录后置页面是否显示行业数据框 */
    public static final String ENTRY_SWITCH_INDUSTRY_DATA_KEY = "pref_key_entry_switch_industry_data";
    /** 登录后置页面是否显示推荐有礼框 */
    public static final String ENTRY_SWITCH_PROMOTION_KEY = "pref_key_entry_switch_promotion";
    /** 登录后置页面是否显示邀请同事框 */
    public static final String ENTRY_SWITCH_INVITATION_KEY = "pref_key_entry_switch_invitation";
    /** 登录后置页面是否显示搜索市场活动 */
    public static final String ENTRY_SWITCH_SEARCH_MARKET_ACTIVITY_KEY = "pref_key_entry_switch_search_market_actiivty";
    /**
     * FLAG_ and SWITCH_ constants have the same values, 1 and 2, so comparing a flag against a
     * switch constant compiles and succeeds. Only the name documents which family is meant.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int SWITCH_ONE = 1;
    public static final int SWITCH_TWO = 2;

    /**
     * The value is the camelCase string "pseudoMobile", not the underscored "intent_key_" form
     * used by most keys here. The exact spelling has to match at both ends.
     */
    public static final String PSEUDO_MOBILE_KEY = "pseudoMobile";

    /**
     * There are two spaces between String and the name, which has no effect on the constant.
     */
    public static final String  ACTION_SETTINGS_RED_DOT_UPDATE = "com.workapp.SETTINGS_RED_DOT_UPDATE";
    public static final String ACTION_SETTINGS_ENTRY_UPDATE = "action_settings_entry_update";
    public static final String FIRST_ENTER_SETTINGS_SCORE_KEY = "first_enter_settings_score";
    /**
     * This is a prefix rather than a full key and ends in an underscore. A full key is built by
     * appending a suffix, for example the prefix plus "42" gives
     * "pref_key_recommend_info_first_show_42". Each distinct suffix therefore yields a separate
     * stored entry.
     */
    public static final String RECOMMEND_INFO_FIRST_SHOW_PREFIX = "pref_key_recommend_info_first_show_";
    public static final String SERVER_CENTER_RED_GUIDE_KEY = "pref_key_server_center_red_guide";
    /**
     * LOGOUT_PHONE_NUMBER_KEY and SIGNUP_PHONE_NUMBER_KEY are different strings with different
     * prefixes, so a number saved under one is not returned when reading the other.
     */
    public static final String LOGOUT_PHONE_NUMBER_KEY = "pref_logout_phone_number";
    public static final String SIGNUP_PHONE_NUMBER_KEY = "key_signup_phone_number";
    public static final String ACTION_SHOW_PROMOTION = "com.workapp.show.promotion";
    public static final String ACTION_SHOW_RECOMMEND = "com.workapp.show.recommend";
    public static final String ACTION_SHOW_SERVICE_CENTER = "com.workapp.show.service_center";
    public static final String NEW_FEATURE_REDDOT_KEY = "pref_key_new_feature_reddot";
    public static final String CONTACT_CREATE_ORG_REDDOT_KEY = "pref_key_contact_create_org_reddot";
    public static final String ACTION_USER_LOGOUT = "com.workapp.user.logout";
    public static final String ACTION_USER_LOGIN = "com.workapp.user.login";
    /**
     * USER_NAME_KEY and USER_AVATAR_KEY use the "intent_key_" form, while USER_NICK_KEY and
     * USER_AVATAR_MEDIA_ID_KEY further down use "pref_key_". The values differ, so they never
     * address the same entry.
     */
    public static final String USER_NAME_KEY = "intent_key_user_name";
    public static final String USER_AVATAR_KEY = "intent_key_user_avatar";
    public static final String ACTION_USER_NEW_LOGIN = "com.workapp.user.newlogin";

    /**
     * OPTION_1A and OPTION_1B are both 1. Using both as case labels in one switch is a compile
     * error for duplicate case labels, and code comparing an int cannot tell them apart.
     */
    public static final int OPTION_1A = 1;
    public static final int OPTION_1B = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;
    public static final int OPTION_5 = 5;
    /**
     * The key is "my_user_model" and has no "intent_key_" or "pref_key_" prefix. It must be used
     * exactly as written.
     */
    public static final String MY_USER_MODEL_KEY = "my_user_model";
    /** 外部联系人列表是否显示添加按钮 */
    public static final String EXTERNAL_LIST_SHOW_ADD_BUTTON_KEY = "external_list_show_add_button";
    /** 新建单聊会话时是否需要显示”新建员工“入口 */
    public static final String SHOW_ADD_STAFF_KEY="intent_key_show_add_staff";
    /**
     * The value is "uidCipher", in camelCase. Lookups are case-sensitive, so "uidcipher" would not
     * match.
     */
    public static final String UID_CIPHER_KEY = "uidCipher";
    /** 是否只显示本机联系人*/
    public static final String SHOW_ONLY_LOCAL_CONTACT_KEY = "intent_key_show_only_local_contact";
    /** 直接跳转到部门树*/
    public static final String DIRECT_TO_GROUP_KEY = "intent_key_direct_to_group";
    /** 外部联系人列表是否展示频道的关注状态*/
    public static final String EXTERNAL_LIST_SHOW_CHANNEL_FOCUS_STATES_KEY = "external_list_show_channel_focus_states";
    /**
     * These four keys follow the "intent_key_" pattern, and each is a distinct string, so they can
     * be set together on the same carrier without overwriting one another.
     */
    public static final String LABEL_ID_KEY = "intent_key_label_id";
    public static final String USE_EXTERNAL_LOGIC_KEY = "intent_key_use_external_logic";
    public static final String SELECTED_CONTACTS_MODE_KEY = "intent_key_selected_contacts_mode";
    public static final String PROFILE_SHORT_CUT_KEY = "intent_key_profile_short_cut";
    /**
     * Each constant carries an explicit number that is fixed in its constructor call, from
     * DEFAULT(0) to COMMUNICATION_CHOOSE(5). The numbers currently match declaration order, but
     * getValue reads the stored number rather than ordinal(). Reordering the constants therefore
     * leaves getValue results unchanged, while it would change ordinal().
     */
    public enum LocalContactJumpSource {
        DEFAULT(0),
        CALL_LOG(1),
        CONTACT_FRAGMENT(2),
        ADD_FRIEND(3),
        WORK_CHOOSE(4),
        COMMUNICATION_CHOOSE(5);

        /**
         * Package-private and assigned once per constant by the constructor. Because enum
         * constants are single instances, every reference to a constant sees the same field.
         */
        int mValue;

        /**
         * Enum constructors run once per constant when the enum class initializes. For example,
         * CALL_LOG(1) stores 1 here.
         */
        LocalContactJumpSource(int mValue) {
            this.mValue = mValue;
        }

        /**
         * Returns the number given at declaration, for example WORK_CHOOSE.getValue() is 4. Two
         * constants would only collide if they were given the same number in their declarations.
         */
        public int getValue() {
            return mValue;
        }
    }

    /**
     * CODE_0 through CODE_4 are consecutive ints from 0 to 4. They are plain ints, not an enum, so
     * any int is accepted where they are expected.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    /**
     * Declared as a long literal. Comparing it with an int widens the int first, so 21001 ==
     * APP_ID_21001 is true.
     */
    public static final long APP_ID_21001 = 21001L;
    public static final String DEVICE_KEY = "dt_device";
    public static final String DEVICE_MICRO_APP_KEY = "device_micro_app";
    public static final String ALPHA_SMART_DEVICE_ENABLE_KEY = "alpha_smart_device_enable";
    /**
     * The value "isShowClose" is camelCase, unlike the surrounding underscored device keys, and it
     * is matched exactly.
     */
    public static final String SHOW_CLOSE_KEY = "isShowClose";
    /**
     * A String "0", not the int 0. Comparing it with a stored string needs equals(), and
     * ZERO_STRING.equals(x) returns false rather than throwing when x is null.
     */
    public static final String ZERO_STRING = "0";
    /**
     * NEGATIVE_ONE_LONG and NEGATIVE_ONE_INT are -1 in two widths. An int -1 widens to long -1, so
     * the two compare equal.
     */
    public static final long NEGATIVE_ONE_LONG = -1L;
    public static final int NEGATIVE_ONE_INT = -1;

    /**
     * LEVEL_0 to LEVEL_2 continue as LEVEL_3 to LEVEL_5 further down, giving the consecutive range
     * 0 to 5 split across two blocks.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    /**
     * The STATUS_ values are not consecutive: 0, 1, 10 to 13, then 100. They cannot serve as array
     * indices or be reached by counting up from 0.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_10 = 10;
    public static final int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_100 = 100;

    /**
     * SELECT_CUSTOMER_RET_JSON_KEY and the object key below are different strings. A result stored
     * as JSON under one is not seen by a reader of the other.
     */
    public static final String SELECT_CUSTOMER_RET_JSON_KEY = "key_select_customer_ret_json";
    /** 选择客户页保存客户对象*/
    public static final String SELECT_CUSTOMER_RET_OBJECT_KEY = "key_select_customer_ret_object";

    public static final String USER_ID_STRING_KEY = "user_id_string";
    public static final String SEND_USER_ID_KEY = "send_user_id";
    /** 是否支持固定电话*/
    public static final String SUPPORT_FIX_LINE_KEY = "intent_key_support_fix_line";
    /** 加入组织是否启用自动跳转到所在部门的逻辑*/
    public static final String ENABLE_AUTO_JUMP_DEPART_KEY = "intent_key_enable_auto_jump_depart";
    /**
     * The int codes for this key's value live in the nested CreateOrgSource class at the end of
     * this file.
     */
    public static final String CREATE_ORG_SOURCE_KEY = "key_create_org_source";
    public static final String CREATE_ORG_JUMP_URL_KEY = "key_create_org_jump_url";
    public static final String CERTIFY_URL_KEY = "key_certify_url";
    public static final String CERTIFY_CODE_KEY = "key_certify_code";
    public static final String CERTIFY_NAME_KEY = "key_certify_name";
    public static final String CERTIFY_ERR_CODE_KEY = "key_certify_err_code";
    public static final String CERTIFY_ERR_MSG_KEY = "key_certify_err_msg";
    public static final String ACTIVITY_TASK_KEY="intent_key_activity_task";

    public static final String INDUSTRY_LIMIT_KEY="industryLimit";
    public static final String CREATE_ORG_INDUSTRY_LIMIT_MEMBER_KEY = "create_org_industry_limit_member";

    /** 外部联系人列表初始化参数*/
    public static final String EXTERNAL_LIST_INIT_SCOPE_KEY = "external_list_init_scope";
    /**
     * The three external-list init keys are separate strings, so scope, followers and labels can
     * each be set or left out independently.
     */
    public static final String EXTERNAL_LIST_INIT_FOLLOWERS_KEY = "external_list_init_followers";
    public static final String EXTERNAL_LIST_INIT_LABELS_KEY = "external_list_init_labels";

    /**
     * PREF_USER_ID_KEY ("pref_user_id") and USER_ID_STRING_KEY ("user_id_string") are different
     * strings and address different entries.
     */
    public static final String PREF_USER_ID_KEY = "pref_user_id";
    /** 是否显示切换我的行业*/
    public static final String USER_INDUSTRY_SWITCH_KEY="user_industry_switch";
    /** 是否显示切换我的职位*/
    public static final String USER_POSITION_SWITCH_KEY="user_position_switch";
    public static final String SOURCE_KEY = "source";

    /** 用户引导开关*/
    public static final String USER_GUIDE_SWITCH_KEY = "UserGuideSwitch";

    /** 用户引导新任务通知*/
    public static final String USER_GUIDE_NEW_TASK_NOTIFY_KEY = "UserGuideNewTaskNotify";

    /** 用户引导新任务更多*/
    public static final String USER_GUIDE_NEW_TASK_MORE_KEY = "UserGuideNewTaskMore";

    /**
     * CREATE_TEAM_KEY ("dt_create_team") differs from SHOW_CREATE_TEAM_MENU_KEY and
     * CREATE_TEAM_EMPTY_ICON_KEY, so each names its own entry.
     */
    public static final String CREATE_TEAM_KEY = "dt_create_team";

    /** 关闭消息通知点击事件*/
    public static final String CLOSE_NOTIFICATION_SETTING_CLICKED_KEY = "close_notification_setting_clicked";

    public static final String ENERGY_HOME_GUIDE_KEY = "dt_energy_home_guide";

    /** 主组织id*/
    public static final String MAIN_ORG_ID_KEY = "pref_key_main_org_id";
    /** 主组织行业信息*/
    public static final String MAIN_ORG_INDUSTRY_CODE_KEY = "pref_key_main_org_industry_code";
    /** 主组织logo地址*/
    public static final String MAIN_ORG_LOGO_URL_KEY = "pref_key_main_org_logo_url";
    /** 是否为内部员工*/
    public static final String IS_ALI_STAFF_KEY = "pref_key_is_ali_staff";
    /**
     * IS_ALI_STAFF_NEW_KEY holds a different string from IS_ALI_STAFF_KEY, so a value written
     * under one key is invisible when reading the other.
     */
    public static final String IS_ALI_STAFF_NEW_KEY = "pref_key_is_ali_staff_new";
    public static final String USER_AVATAR_MEDIA_ID_KEY = "pref_key_user_avatar_media_id";
    public static final String USER_NICK_KEY = "pref_key_user_nick";
    public static final String SHOW_DINGSPACE_REDDOT_KEY = "pref_key_show_dingspace_reddot";

	/** 存储服务端下发的组织配置信息 */
    @Deprecated
    public static final String ORG_CONFIG_DATA_KEY = "pref_key_org_config_data";

    @Deprecated
	public static final String GLOBAL_STRING = "global";
    /**
     * Like GLOBAL_STRING, this is a deprecated constant whose value is the six-character string
     * shown, compared as text.
     */
    @Deprecated
	public static final String COLOR_HEX_FFFFFF = "ffffff";

	/** 用户的行业开关*/
    public static final String USER_INDUSTRY_SWITCH_PREF_KEY="pref_key_user_industry_switch";
    /** 用户的职位开关*/
    public static final String USER_POSITION_SWITCH_PREF_KEY="pref_key_user_position_switch";
    public static final String CREATE_TEAM_EMPTY_ICON_KEY = "pref_key_create_team_empty_icon";
    /**
     * IS_THIRD_LOGIN_WAY_KEY uses the "pref_key_" form, while DING_SIM_CARD_KEY below uses
     * camelCase. Each must be used exactly as spelled.
     */
    public static final String IS_THIRD_LOGIN_WAY_KEY = "pref_key_is_third_login_way";
    /** 双卡版标志*/
    public static final String DING_SIM_CARD_KEY = "dingSIMCard";
    public static final String CHOOSE_CONVERSATION_FROM_CONTACT_LOGIC_KEY = "choose_conversation_from_contact_logic";

    /**
     * This continues the LEVEL_ range begun at LEVEL_0 to LEVEL_2.
     */
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    /**
     * STEP_1B and STEP_2B equal STEP_1 and STEP_2, so they cannot be distinguished at runtime and
     * cannot share a switch as separate case labels.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_1B = 1;
    public static final int STEP_2B = 2;
    public static final int STEP_3 = 3;

    /**
     * The String and long constants carry the same digits. Long.parseLong(APP_CODE_STRING_164901)
     * equals APP_CODE_164901, and changing one without the other breaks that equality.
     */
    public static final String APP_CODE_STRING_164901 = "164901";
    public static final long APP_CODE_164901 = 164901L;
    public static final long APP_CODE_239002 = 239002L;
    public static final long APP_CODE_237052 = 237052L;
    public static final long APP_CODE_352060019 = 352060019L;

    /** 新的朋友红点(未确认接收的请求未读数) */
    public static final String NEW_FRIEND_MESSAGE_UNREAD_COUNT_KEY = "pref_key_new_friend_message_unread_count";
    /**
     * CREATE_ORG_H5_KEY uses the shorter "pref_" prefix, and CREATE_ORG_V3_KEY below uses
     * "pref_key_". They are distinct strings.
     */
    public static final String CREATE_ORG_H5_KEY = "pref_create_org_h5";

    public static final String SECRET_CHAT_KEY = "dt_secret_chat";
    public static final String SECRET_CHAT_ICON_KEY = "secret_chat_icon";
    /**
     * ONE_STRING to THREE_STRING are text forms, compared with equals() and not with ==.
     */
    public static final String ONE_STRING = "1";
    public static final String TWO_STRING = "2";
    public static final String THREE_STRING = "3";
    public static final String SECRET_ICON_UPDATE_KEY = "secret_icon_update";
    /**
     * "dt_org" and "dt_user" are different from ORG_KEY_VALUE ("org"), so they are not
     * interchangeable.
     */
    public static final String ORG_TYPE_KEY = "dt_org";
    public static final String USER_TYPE_KEY = "dt_user";

    public static final String SHARE_BIZ_CARD_KEY = "share_biz_card";
    public static final String INDUSTRY_KEY = "industry";
    public static final String ISV_AUTHORIZE_URL_KEY = "isv_authorize_url";

    /** 首页指引icon展示次数*/
    public static final String ENERGY_HOME_GUIDE_COUNT_KEY = "pref_key_energy_home_guide_count";
    /** 是否使用默认主题*/
    public static final String USE_DEFAULT_THEME_KEY = "pref_key_use_default_theme";

    /** configSwitch对应key的值就绪*/
    public static final String ACTION_CONFIG_SWITCH_KEY_READY = "action_config_switch_key_ready";
    /** 功能id的开关准备好了*/
    public static final String ACTION_FEATURE_SWITCH_READY = "action_feature_switch_ready";
    /** 快速配置信息就绪*/
    public static final String ACTION_FAST_CONFIG_READY = "action_fast_config_ready";
    /** 工作圈入口的开关改变*/
    public static final String ACTION_CONFIG_SWITCH_WORK_CIRCLE_ENTRY_CHANGED = "action_config_switch_work_circle_entry_changed";
    /** 圈子的红点提示开关改变*/
    public static final String ACTION_CONFIG_SWITCH_WORK_CIRCLE_RED_DOT_ALERT_CHANGED = "action_config_switch_work_circle_red_dot_alert_changed";
    public static final String ACTION_HIDE_CONTACT_MATCH_GUIDE = "action_hide_contact_match_guide";
    /**
     * Unlike ACTION_MANAGE_ORG_UPDATE_VERIFY, this value has no dotted prefix. The two are
     * different actions, and a listener for one does not receive the other.
     */
    public static final String ACTION_MANAGE_PARTY_ORG_UPDATE_VERIFY = "ACTION_MANAGE_PARTY_ORG_UPDATE_VERIFY";
    /**
     * A long 1. It equals ONE_STRING only after an explicit conversion, because the two have
     * different types.
     */
    public static final long ONE_LONG = 1L;
    /** 是否禁止加好友*/
    public static final String FORBIDDEN_ADD_FRIEND_KEY = "intent_key_forbidden_add_friend";

    /**
     * The path begins with a slash, so appending it to a base that already ends in "/" produces a
     * double slash.
     */
    public static final String PAGE_PROFILE_PATH = "/page/profile";
    public static final String AUTO_PLAY_STATUS_KEY = "autoPlayStatus";
    /**
     * CELLULAR_AND_WIFI_VALUE and WIFI_VALUE are candidate string values stored next to
     * AUTO_PLAY_STATUS_KEY, and they are compared as exact text.
     */
    public static final String CELLULAR_AND_WIFI_VALUE = "cellular_and_wifi";
    public static final String WIFI_VALUE = "wifi";

    /** 加好友H5的路径、action和identify*/
    public static final String PAGE_SEND_FRIEND_REQUEST_PATH="/page/sendfriendrequest";
    /**
     * The action values here are matched exactly as written, including their spelling and upper
     * case, so they must not be normalized.
     */
    public static final String CLOSE_RECOMMEND_GUIDE_ACTION="CLOSE_RECOMMAND_GUIDE";
    public static final String SET_FRIEND_NOTE_AND_LABEL_ACTION="SET_FRIEND_NOTE_AND_LABEL";
    public static final String SET_FRIEND_CIRCLE_POST_SCOPE_ACTION="SET_FRIEND_CIRCLE_POST_SCOPE";
    /**
     * This identify flag is a lower-case string, unlike the upper-case action values just above
     * it.
     */
    public static final String IDENTIFY_FLAG_CONNECTION_KEY="identify_flag_connection";
    public static final String ACTION_FRIEND_REQUEST_STATUS_CHANGED = "action_friend_request_status_changed";

    public static final String ACTION_SETTINGS_CARD_UPDATE = "action_settings_card_update";
    /** DoLogic调用失败广播*/
    public static final String ACTION_SELECT_DO_LOGIC_FAIL = "action_select_do_logic_fail";
    public static final String ACTION_NAME_CARD_SELECT_COMPANY = "action_name_card_select_company";
    public static final String ACTION_LOCALE_CHANGED = "action_locale_changed";

    public static final String ORG_AUTHED_KEY = "intent_key_org_authed";
    /** 跳转进认证页面的页面来源*/
    public static final String PAGE_SOURCE_KEY = "intent_key_page_source";
    /**
     * These three FROM_ values are text options for a source key such as PAGE_SOURCE_KEY. A
     * receiver can only tell which page it came from by exact comparison.
     */
    public static final String FROM_MINI_APP_VALUE = "intent_value_from_mini_app";
    public static final String FROM_USER_CONTACT_VALUE = "intent_value_from_user_contact";
    public static final String FROM_HOME_OA_VALUE = "intent_value_from_home_oa";

    /**
     * The input and output keys are distinct strings, so a caller can pass its selection in and
     * read the result back without the two overwriting each other.
     */
    public static final String SELECT_MEMBERS_INPUT_KEY = "select_members_input";
    public static final String SELECT_MEMBERS_OUTPUT_KEY = "select_members_output";
    /**
     * The action and its callback-data key have different strings, each with the "dd_" start. The
     * listener uses the action, and the payload travels under the key.
     */
    public static final String DD_ACTION_OUT_CERTIFY = "dd_action_out_certify";
    public static final String DD_OUT_CERTIFY_CALLBACK_DATA_KEY = "dd_intent_key_out_certify_callback_data";

    /**来自于扫一扫*/
    public static final String SCAN_VALUE = "scan";
    /**
     * Like CREATE_ORG_H5_KEY, this is a separate stored entry.
     */
    public static final String CREATE_ORG_V3_KEY = "pref_key_create_org_v3";
    public static final String SELECTED_ORG_ADDRESS_KEY = "intent_key_selected_org_address";
    public static final String ORG_ADDRESS_ID_KEY = "intent_key_org_address_id";
    public static final String SUB_TITLE_KEY = "intent_key_sub_title";
    public static final String ACTION_SELECTED_ORG_ADDRESS_UPDATE = "action_selected_org_address_update";
    public static final String SHOW_ALPHA_SMART_DEVICES_KEY = "intent_key_show_alpha_smart_devices";
    public static final String SHOW_CONFERENCE_ROOM_KEY = "intent_key_show_conference_room";
    public static final String ACTION_JOB_TITLE_SELECTED = "action_job_title_selected";
    public static final String JOB_TITLE_CODE_KEY = "intent_key_job_title_code";
    public static final String JOB_TITLE_NAME_KEY = "intent_key_job_title_name";
    public static final String INDUSTRY_CODE_KEY = "intent_key_industry_code";

    /**
     * "regionName" and "regionFullName" differ only by "Full", and each must be used exactly as
     * written.
     */
    public static final String REGION_NAME_KEY = "regionName";
    public static final String REGION_FULL_NAME_KEY = "regionFullName";
    public static final String FRIEND_REQUEST_REMARK_LIMIT_KEY = "pref_key_friend_request_remark_limit";
    public static final String CREATE_ORG_NAME_LIMIT_KEY = "pref_key_create_org_name_limit";

    public static final String DEBUG_STATISTICS_2_LOG_KEY = "pref_key_debug_statistics_2_log";
    public static final String ACTION_CONFIG_SWITCH_KEY_UPDATE = "action_config_switch_key_update";

    public static final String ISV_CODE_KEY = "isv_code";
    /**
     * 账号体系协议字段
     * entrance:入口，如区分从 deeplink 进入
     * scene：满足入口无法区分的场景，如需要区分发送好友申请进入等
     */
    public static final String ENTRANCE_KEY = "entrance";
    public static final String SCENE_KEY = "scene";
    public static final String DEPT_NAME_KEY = "deptName";

    public static final String SELECT_ORG_SCALE_KEY = "select_org_scale";
    public static final String TEAM_SCALE_OBJECT_KEY = "intent_key_team_scale_object";

    /** 邀请页面的标题*/
    public static final String INVITE_TITLE_KEY = "inviteTitle";
    /** 邀请页面的副标题*/
    public static final String INVITE_SUB_TITLE_KEY = "inviteSubTitle";
    /** 邀请的场景*/
    public static final String INVITE_SCENE_KEY = "inviteScene";
    /** boolean；是否仅限指定组织*/
    public static final String ONLY_SPECIFIC_ORG_KEY = "onlySpecificOrg";
    /** boolean；是否禁用邀请*/
    public static final String DISABLE_INVITE_KEY = "disableInvite";
    public static final String GRANT_RESOURCE_IDENTIFY_KEY = "intent_key_grant_resource_identify";
    public static final String SOURCE_FROM_KEY = "intent_key_source_from";
    /**
     * "from", "source" (SOURCE_KEY) and "intent_key_source_from" (SOURCE_FROM_KEY) are three
     * different keys. A value set under one is not found under the others.
     */
    public static final String FROM_KEY = "from";
    public static final String SOURCE_CHOOSE_CONTACT_VALUE = "source_choose_contact";
    public static final String JSAPI_INVOKE_KEY = "intent_key_jsapi_invoke";
    public static final String JSAPI_IDENTIFY_BY_EMAIL_VALUE = "intent_value_jsapi_identify_by_email";
    public static final String ACTION_SET_DEPT_MANAGER = "action_set_dept_manager";
    public static final String SET_DEPT_MANAGER_RESULT_KEY = "set_dept_manager_result";
    public static final String USING_PUSH_KEY = "intent_key_using_push";
    public static final String TO_EDIT_PROFILE_KEY = "intent_key_to_edit_profile";

    /**
     * Each identify key is a separate string, so mobile, email, login email, temporary code and
     * action can all be carried at once.
     */
    public static final String IDENTIFY_HISTORY_ID_KEY = "intent_key_identify_history_id";
    public static final String IDENTIFY_MOBILE_KEY = "intent_key_identify_mobile";
    public static final String IDENTIFY_EMAIL_KEY = "intent_key_identify_email";
    public static final String IDENTIFY_LOGIN_EMAIL_KEY = "intent_key_identify_login_email";
    public static final String IDENTIFY_TMPCODE_KEY = "intent_key_identify_tmpcode";
    public static final String IDENTIFY_ACTION_KEY = "intent_key_identify_action";
    public static final String TITLE_AUTHED_KEY = "intent_key_title_authed";
    public static final String EDIT_COMPANY_NAME_KEY = "intent_key_edit_company_name";
    public static final String SELECT_COMPANY_PAGE_TITLE_KEY = "intent_key_select_company_page_title";
    public static final String ACTION_NAME_CARD_UPDATE_AVATAR = "action_name_card_update_avatar";
    public static final String ACTION_USER_CARD_FRIEND = "com.workapp.user.card_friend";
    public static final String USER_CARD_FRIEND_KEY = "intent_key_user_card_friend";
    /**
     * ACTION_THEME_CHANGE is a different string from USE_DEFAULT_THEME_KEY, so the broadcast and
     * the stored choice do not overlap.
     */
    public static final String ACTION_THEME_CHANGE = "action_theme_change";
    /** 跳转H5页面的 type = activity*/
    public static final String ACTIVITY_VALUE = "activity";

    /** 用户关联组织信息*/
    public static final String USER_ORG_ID_LIST_KEY = "_pref_key_user_org_id_list";
    /** 邀请成员时是否忽略定制*/
    public static final String INVITE_USER_IGNORE_CUSTOMIZED_KEY = "intent_key_invite_user_ignore_customized";

    /**
     * SUCCESS_VALUE and FAIL_VALUE are lower-case text values. A case-sensitive comparison against
     * "SUCCESS" would not match.
     */
    public static final String SUCCESS_VALUE = "success";
    public static final String FAIL_VALUE = "fail";

    /** 用户界面语言*/
    public static final String LOCALE_PREF_KEY = "pref_locale";

    /** 禁止添加好友的跳转参数*/
    public static final String FORBIDDEN_ADD_FRIEND_FLAG_KEY = "forbiddenAddFriend";
    /**
     * "needNavHome" is camelCase, unlike most intent keys here.
     */
    public static final String NEED_NAV_HOME_KEY = "needNavHome";

    public static final String CONTACT_SHOW_ROOT_ORG_KEY = "contact_show_root_org";

    /** 开启群聊相关 key*/
    public static final String SHOW_CREATE_CLASS_GROUP_KEY = "intent_key_show_create_class_group";
    public static final String SHOW_CREATE_SCENE_GROUP_TAB_KEY = "intent_key_show_create_scene_group_tab";
    public static final String SHOW_CREATE_COMMUNITY_KEY = "intent_key_show_create_community";

    /** 连续加人开关*/
    public static final String ENABLE_MULTI_ADD_KEY = "enableMultiAdd";
    /**
     * This is a single String in JSON array form, not an int array, so it has to be parsed before
     * its entries can be checked. A plain substring test on the text would also accept partial
     * numbers, for example "50" is found inside "502".
     */
    public static final String ALLOWED_CODES_STRING = "[502,505,512]";
    /** 邀请成员加入组织*/
    public static final String ADD_TO_ORG_EAPP_INVITE_MEMBER_KEY = "add_to_org_eapp_invite_member";
    /** 用于接收前台选择的待邀请人员的信息*/
    public static final String INVITE_MEMBER_LIST_KEY = "key_invite_member_list";
    /**
     * "origin" and "originMeta" are separate keys, and UPSTREAM_PHONE_KEY beside them is
     * unrelated.
     */
    public static final String ORIGIN_KEY = "origin";
    public static final String ORIGIN_META_KEY = "originMeta";
    public static final String UPSTREAM_PHONE_KEY = "upstream_phone";
    /** 是否不限制人数*/
    public static final String IS_NO_LIMIT_KEY = "is_no_limit";

    public static final String IDENTIFY_GUARDIAN_MOBILE_KEY = "intent_key_identify_guardian_mobile";
    /** 分享数据来源*/
    public static final String SHARE_DATA_SOURCE_KEY = "intent_key_share_data_source_key";

    /** 页面跳转到tab下的第几个页签*/
    public static final String TAB_INDEX_KEY = "intent_key_tab_index";
    /**
     * INDEX_0 and INDEX_1 are ints, 0 and 1, intended as values for TAB_INDEX_KEY. Any other int
     * is still accepted by the type.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    /** 选人场景的自定义业务来源*/
    public static final String CUSTOM_BIZ_ID_KEY = "customBizId";
    /** 输入已经选中的部门或者人员*/
    public static final String PICKER_SELECTED_GROUPS_KEY = "picker_selected_groups";
    /** 输入禁用的部门或者人员*/
    public static final String PICKER_DISABLED_GROUPS_KEY = "picker_disabled_groups";
    /** 输入必须已经选中的部门或者人员*/
    public static final String PICKER_REQUIRED_GROUPS_KEY = "picker_required_groups";
    /**
     * The extras and interconnect keys have no "intent_key_" prefix and are used as spelled.
     */
    public static final String EXTEND_EXTRAS_KEY = "extend_extras";
    public static final String INTERCONNECT_CODE_KEY = "interconnect_code";
    public static final String INTERCONNECT_DOMAIN_KEY = "interconnect_domain";
    /** 是否允许选择组织，参数类型 Boolean*/
    public static final String DOMAIN_ENABLE_CHOOSE_GROUP_KEY = "intent_key_domain_enable_choose_group";

    /** 会议登录对象的 key*/
    public static final String CONFERENCE_LOGIN_OBJECT_KEY = "intent_key_conference_login_object";
    /** 指定禁用项的code*/
    public static final String DISABLED_CODES_KEY = "intent_key_disabled_codes";

    /** 是否筛选地区*/
    public static final String IS_SCREEN_DISTRICT_KEY = "is_screen_district";
    /** 是否通过选择筛选地区*/
    public static final String IS_SCREEN_DISTRICT_BY_SELECT_KEY = "is_screen_district_by_select";

    /** 原生分享页设置actionBar的title*/
    public static final String ACTION_BAR_TITLE_KEY = "intent_key_action_bar_title";
    /** 原生分享页设置的主标题*/
    public static final String MAIN_TITLE_KEY = "intent_key_main_title";
    /** 原生分享页设置按钮标题*/
    public static final String ACTION_BTN_TITLE_KEY = "intent_key_action_btn_title";
    /** 首页标记：创建群聊*/
    public static final String IDENTIFY_FLAG_HOME_PAGE_CREATE_GROUP_KEY = "identify_flag_home_page_create_group";
    /**
     * The string value is spelled differently from the constant's name, and code must use the
     * value exactly as it stands, since matching is by the string.
     */
    public static final String IDENTIFY_SINGLE_CHAT_CONVERSATION_SETTING_KEY = "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING";
    /**
     * Both of these keys begin with "preference_key_", not the "pref_key_" used elsewhere, so they
     * never collide with entries of that form.
     */
    public static final String PERSON_STATUS_GUIDE_PREF_KEY = "preference_key_person_status_guide";
    public static final String LOGIN_BEFORE_TEMP_CODE_PREF_KEY = "preference_key_login_before_temp_code";
    /** 是否专属账号*/
    public static final String IS_EXCLUSIVE_ACCOUNT_KEY = "is_exclusive_account";
    /** 是否使能昵称脱敏*/
    public static final String ENABLE_NICK_DESENSITIZE_KEY = "enable_nick_desensitize";
    /**
     * Holds "intent_key_lower_limit". It is unrelated to LIMIT_100 and carries whatever value the
     * sender supplies.
     */
    public static final String LOWER_LIMIT_KEY = "intent_key_lower_limit";
    public static final String ORG_SOURCE_KEY = "key_org_source";
    public static final String EXPERIENCE_TEAM_KEY = "experience_team";
    public static final String ARTIFICIAL_SERVICE_CONTENT_KEY = "artificial_service_content";
    public static final String ARTIFICIAL_SERVICE_SWITCH_KEY = "artificial_service_switch";

    /**
     * The "dt_" keys here, such as "dt_safe" and "dt_alimail", are separate strings from plain
     * keys like "switch" and "buyMailSwitch".
     */
    public static final String ROLE_POP_KEY = "role_pop";
    public static final String SAFE_KEY = "dt_safe";
    public static final String CRM_SLIDE_KEY = "crm_slide";
    public static final String PROFILE_TAGS_KEY = "profile_tags";
    public static final String DEACTIVATION_ENABLE_KEY = "deactivation_enable";
    public static final String ALIMAIL_KEY = "dt_alimail";
    public static final String SWITCH_KEY = "switch";
    public static final String BUY_MAIL_SWITCH_KEY = "buyMailSwitch";
    public static final String SHIELD_UNKNOWN_CONTACT_MSG_KEY = "shield_unknown_contact_msg";
    public static final String HOST_PREFIX_KEY = "host_prefix";
    /**
     * The key holds a name only. How an expiry time is stored under it is up to the code that
     * writes it.
     */
    public static final String UNREGISTER_ENABLE_EXPIRE_TIME_KEY = "unregister_enable_expire_time";
    public static final String ASSISTANT_FIRST_SHOW_KEY = "assistant_first_show";

    /** 组织页面邮箱tab的标记是否第一次显示*/
    public static final String ORG_MAIL_SETTING_SWITCH_KEY = "pref_key_org_mail_setting_switch";
    /** 组织页面邮箱tab的标记是否第一次显示*/
    public static final String ORG_MAIL_SETTING_SWITCH_NEW_KEY = "pref_key_org_mail_setting_switch_new";
    /** 联系页面未选联系人时，tips*/
    public static final String UNCHECK_CLICK_TOAST_KEY = "key_uncheck_click_toast";

    /** 创建组织的来源*/
    public static class CreateOrgSource {
        /**
         * These are plain int constants in a static nested class rather than an enum. The values
         * have gaps, jumping from 1 to 7 and from 14 to 25 and then to 110, so they cannot be
         * iterated or used as indices, and any int type-checks where one is expected.
         */
        public static final int SOURCE_1 = 1;
        public static final int SOURCE_7 = 7;
        public static final int SOURCE_8 = 8;
        public static final int SOURCE_9 = 9;
        public static final int SOURCE_10 = 10;
        public static final int SOURCE_11 = 11;
        public static final int SOURCE_12 = 12;
        public static final int SOURCE_13 = 13;
        public static final int SOURCE_14 = 14;
        public static final int SOURCE_25 = 25;
        /**
         * SOURCE_110 is the largest code here, and it is still a compile-time constant that is
         * inlined into callers.
         */
        public static final int SOURCE_110 = 110;
    }

}
