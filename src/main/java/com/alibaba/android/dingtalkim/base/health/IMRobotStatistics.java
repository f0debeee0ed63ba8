/*
 * Holds string constants for robot feature tracking: event names, each prefixed im_bot_ and
 * grouped by page under the preceding comments, plus key and value strings such as bots_id, enable
 * and true. As compile-time constants their text is inlined into callers, so renaming a field
 * changes no emitted text, but changing a value needs those callers recompiled.
 */
package com.alibaba.android.dingtalkim.base.health;

public class IMRobotStatistics {

    /**
     * These two keys carry no im_bot_ prefix, unlike the event names, and match the unprefixed
     * DING_GROUP_ID and ENABLE near the end.
     */
    public static final String BOTS_ID = "bots_id";
    public static final String BOTS_TEMPLATE_ID = "bots_template_id";

    // 启动页
    public static final String STARTUP_PAGE_ENTER = "im_bot_startup_page_enter";
    public static final String STARTUP_TRY_BUTTON_CLICK = "im_bot_startup_trybtn_click";

    // 机器人添加页
    public static final String ADDING_PAGE_ENTER = "im_bot_adding_page_enter";
    public static final String ADDING_NEXT_BUTTON_CLICK = "im_bot_adding_nextbtn_click";
    public static final String ADDING_GROUPSET_CLICK = "im_bot_adding_groupset_click";
    public static final String ADDING_GROUPSET_CONFIRM_CLICK = "im_bot_adding_groupset_confirm_click";

    // 机器人添加完成页
    public static final String ADDING_FINISH_PAGE_ENTER = "im_bot_adding_finish_page_enter";
    public static final String ADDING_FINISH_BUTTON_CLICK = "im_bot_adding_finish_finishbtn_click";
    public static final String ADDING_FINISH_FAQ_LINK_CLICK = "im_bot_adding_finish_faqlink_click";

    // 群设置页机器人入口
    public static final String GROUPSET_BOTS_CLICK = "im_bot_groupset_bots_click";

    // 机器人列表
    public static final String BOT_LIST_PAGE_ENTER = "im_bot_botlist_page_enter";
    public static final String BOT_LIST_ADD_BUTTON_CLICK = "im_bot_botlist_addbtn_click";
    public static final String BOT_LIST_SET_BUTTON_CLICK = "im_bot_botlist_setbtn_click";
    public static final String BOT_LIST_BOT_CELL_CLICK = "im_bot_botlist_botcell_click";

    // profile页
    public static final String PROFILE_PAGE_ENTER = "im_bot_profile_page_enter";
    public static final String PROFILE_ADD_BUTTON_CLICK = "im_bot_profile_addbtn_click";
    public static final String PROFILE_SOURCE_LINK_CLICK = "im_bot_profile_sourcelink_click";
    public static final String PROFILE_SHARE_BUTTON_CLICK = "im_bot_profile_sharebtn_click";
    public static final String PROFILE_PC_SET_BUTTON_CLICK = "im_bot_profile_pcsetbtn_click";
    
    // 首页
    public static final String HOMEPAGE_ENTER = "im_bot_homepage_enter";

    /**
     * The setting and bot-store groups have no heading comment; their event names follow the same
     * im_bot_ page, element, action pattern as the groups above.
     */
    public static final String SETTING_PAGE_ENTER = "im_bot_setting_page_enter";
    public static final String SETTING_ENABLE_SWITCH_CLICK = "im_bot_setting_enable_switch_click";
    public static final String SETTING_REMOVE_BUTTON_CLICK = "im_bot_seting_removebtn_click";
    public static final String SETTING_REMOVE_CONFIRM_CLICK = "im_bot_seting_removebtn_confirm_click";

    public static final String BOT_STORE_PAGE_ENTER = "im_bot_botstore_page_enter";
    public static final String BOT_STORE_BOT_CELL_CLICK = "im_bot_botstore_botcell_click";
    public static final String BOT_STORE_TOP_CLICK= "im_bot_botstore_top_click";

    public static final String BOT_ADD_OVER3_ERROR_SHOW= "im_bot_botadd_over3error_show";

    public static final String DING_GROUP_ID = "ding_group_id";
    public static final String ENABLE = "enable";
    /**
     * These equal String.valueOf(true) and String.valueOf(false), so a value built from a boolean
     * and one taken from these constants give the same text.
     */
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
}
