/*
 * Holds the string keys of remote boolean switches as public constants; the class has no behaviour
 * of its own. ImSwitchUtils passes many of these keys to GaeaConfigInterface under the "im"
 * namespace. The string value, not the Java name, is what gets matched against the configuration,
 * so changing a value points the lookup at a different entry. An entry that is absent there yields
 * whatever default the reading accessor supplies. Most values end in "_android" but several do
 * not, so a suffix must not be added or stripped when building a key.
 */
package com.alibaba.android.dingtalkim.utils;

public class ImSwitchConstants {

    /**
     * Read by isFunctionNumberSysMsgEnabled through the cached path, so after the first read a new
     * remote value shows only once ImSwitchUtils.clearSwitchCache has run.
     */
    public static final String FUNCTION_NUMBER_SYS_MSG
            = "function_number_sys_msg_android";
    /**
     * Like most keys here, an absent entry reads as on, because isSwitchEnabled always passes true
     * as the configuration default.
     */
    public static final String SYS_FUNC_ACCOUNTS_GAEA
            = "sys_func_accounts_gaea_android";
    public static final String AT_ROLE_CLICK_LIMIT
            = "at_role_click_limit_android";
    public static final String CLOSE_PUSH_SYS_MSG_DAYS_OPT
            = "close_push_sys_msg_days_opt_android";

    public static final String NOTIFICATION_CLICK_TO_CON
            = "notification_click_to_con_android";
    public static final String ENABLE_INVERSE_CHOOSE_CONVERSATION
            = "enable_inverse_choose_conversation_android";
    public static final String FUNC_ACCOUNT_ENTR_CONV_LAST_MSG_OPT
            = "func_account_entr_conv_last_msg_opt_android";
    public static final String ROBOT_SETTING_PAGE_TOGGLE_CHANGE_OPT
            = "robot_setting_page_toggle_change_opt_android";
    public static final String MEMBER_DIFF_OPT
            = "member_diff_opt_android";
    public static final String SILENT_LAST_MSG_SORT_FIX
            = "silent_last_msg_sort_fix_android";
    public static final String GROUP_MEMBER_VERSION_UPDATE_OPT
            = "group_member_version_update_opt_android";
    public static final String FUNC_ACCOUNT_NOTIFY_PUSH_CFG_UPDATE
            = "func_account_notify_push_cfg_update_android";
    public static final String FUNC_ACCOUNT_WHITE_LIST_OPT
            = "func_account_white_list_opt_android";
    public static final String SECONDARY_SESSION_LIST_PAGE_OPT
            = "secondary_session_list_page_opt_android";

    public static final String AGGREGATION_CHAT_MENU_FIX
            = "aggregation_chat_menu_fix_android";
    public static final String WEEX_GROUP_ICON_UPGRADE
            = "weex_group_icon_upgrade_android";
    public static final String CONV_SETTINGS_V2_PRELOAD_LAYOUT
            = "conv_settings_v2_preload_layout_android";
    public static final String TRANS_FIRST_SETTING_FIX
            = "trans_first_setting_fix_android";
    public static final String MEMBER_PRELOAD_ENABLE
            = "member_preload_enable_android";
    public static final String GROUP_LOAD_CUSTOM_ROLE_OPT
            = "group_load_custom_role_opt_android";

    public static final String FORWARD_RECENT_ITEM_FIX
            = "forward_recent_item_fix_android";
    public static final String FEATURE_HOME_MINI_APP_0927
            = "feature_home_mini_app_0927_android";
    public static final String PUBLIC_CONV_SETTING_MENU_UI_OPT
            = "public_conv_setting_menu_ui_opt_android";
    public static final String FIX_CONVERSATION_LINK_ADAPTOR
            = "fix_conversation_link_adaptor_android";
    public static final String FORWARD_HANDLE_CODE_OPT = "forward_handle_code_opt_android";
    public static final String PIN_YIN_SEARCH_OPT = "pin_yin_search_opt_android";
    /**
     * VIDEO_USE_MEMORY_CACHE and CO_CONV_SHOW_PERSONAL_STATUS_ENABLE carry no platform suffix; the
     * first is read by isVideoUseMemoryCacheEnabled with caching on and a default of true.
     */
    public static final String VIDEO_USE_MEMORY_CACHE = "video_use_memory_cache";
    public static final String CO_CONV_SHOW_PERSONAL_STATUS_ENABLE = "co_conv_show_personal_status_enable";
    public static final String LARGE_GROUP_MSG_SEND_READ = "large_group_msg_send_read_android";


    /**
     * 定位异常再次load的开关
     */
    public static final String JUMP_ANCHOR_MSG_WHEN_LOAD_FAILED_ENABLE = "jump_anchor_msg_when_load_failed_enable";
    public static final String FIX_CONVERSATION_TIMING_BUG_ENABLE = "fix_conversation_timing_bug_enable";

    public static final String MOBAN_CHAT_MENU_OPT = "moban_chat_menu_opt_android";

    /**
     * Read by isEmotionAppendSplitEnabled with caching turned off and a default of true.
     */
    public static final String EMOTION_APPEND_SPLIT = "emotion_append_split_android";

    /**
     * Read through ImSwitchUtils.isSwitchOn, which never caches, so every call queries the
     * configuration again; the same holds for CHAT_REFRESH_MSG_RPC_EXCEPTION_FIX and
     * REAL_TIME_COM_MSG_ANIMATION_ENABLE.
     */
    public static final String SEND_TEXT_MSG_PARAMS_ENABLE = "send_text_msg_params_enable";

    public static final String QUIT_SILENT_WONT_UPDATE_ICON = "quit_silent_wont_update_icon";

    public static final String PORTAL_SHORTCUT_DEFAULT = "portal_shortcut_default_android";

    public static final String NAV_ANNOUNCE_FIX = "nav_announce_fix_android";

    public static final String SELECT_COPY_930_FIX = "select_copy_930_fix_android";
    public static final String COMBINE_MSG_NAV_DING = "combine_msg_nav_ding_android";

    public static final String ROBOT_CONV_DISABLE_READ = "robot_conv_disable_read_android";

    public static final String SESSION_LOAD_STATISTIC = "session_load_statistic";

    public static final String CREATE_GROUP_STATISTIC = "create_group_statistic";

    // 加载本地会话是否需要limit
    public static final String LOAD_LOCAL_GROUP_WITHOUT_LIMIT = "load_local_group_without_limit";

    public static final String CHAT_REFRESH_MSG_RPC_EXCEPTION_FIX = "chat_refresh_msg_rpc_exception_fix_android";

    public static final String REAL_TIME_COM_MSG_ANIMATION_ENABLE = "real_time_com_msg_animation_enable_android";

    public static final String MESSAGE_UNREAD_COUNT_FIX = "message_unread_count_fix_android";

    /**
     * Read once into ImSwitchUtils.cachedAtRoleSwitch; clearSwitchCache leaves that field alone,
     * so a later remote change is not seen within the same process.
     */
    public static final String AT_ROLE_IN_REAL_COM_MESSAGE = "at_role_in_real_com_message_android";

    public static final String CREATE_GROUP_BINDER_CRASH_FIX = "create_group_binder_crash_fix";

    public static final String PREVIEW_VIDEO_NEW_TASK = "preview_video_new_task_android";

    /**
     * 单聊阅后即焚
     */
    public static final String SINGLE_CHAT_BURN_CHAT_ONLY_LOCAL = "single_chat_burn_chat_only_local_android";

    /**
     * chat input 表情面板优化
     */
    public static final String CHAT_INPUT_EMOTION_OPT = "chat_input_emotion_opt_android";

    public static final String CHAT_MARKDOWN_OPT = "chat_markdown_opt_android";
    /**
     * Chat 字幕重构
     */
    public static final String CHAT_SUBTITLE_OPT = "chat_subtitle_opt";
    public static final String LOAD_TO_ANCHOR_FIX = "load_to_anchor_fix_android";
    public static final String FUNCTION_TOOLBAR_NOTIFY_MANAGE = "function_toolbar_notify_manage_android";

    //是否使用预取的会话内数据
    public static final String CHAT_USE_PRELOAD_DATA_ENABLE = "chat_use_preload_data_enable";

    //是否使用预加载的会话列表
    public static final String SESSION_LIST_LOAD_OPTIMIZE_ENABLE = "session_list_load_optimize_enable";

    /**
     * Read with caching off and a default of true, unlike CHAT_USE_PRELOAD_DATA_ENABLE and
     * SESSION_LIST_LOAD_OPTIMIZE_ENABLE above, which are cached and fall back to false when the
     * entry is absent.
     */
    public static final String CHAT_GROUP_SETTING_FUC_BUSY_ENABLE = "chat_group_setting_fuc_busy_enable_android";
}
