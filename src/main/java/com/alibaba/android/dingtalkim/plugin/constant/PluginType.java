/*
 * Holds the plugin kind names that the plugin framework keys its plugins by. Several values match
 * the type strings written directly in @Plugin annotations, for example chat_app_model,
 * chat_emotion_menu, chat_top_interaction and msg_extension. Changing a value here without
 * changing the matching annotation literal would leave them out of step.
 */
package com.alibaba.android.dingtalkim.plugin.constant;

public class PluginType {

    public static final String CHAT_APP_MODEL = "chat_app_model";
    public static final String CHAT_TITLE = "chat_title";
    public static final String CHAT_TOP_INTERACTION = "chat_top_interaction";
    public static final String MSG_USER_DISPLAY = "msg_user_display";
    public static final String CHAT_USER_NICK = "chat_user_nick";
    public static final String MSG_EXTENSION = "msg_extension";
    public static final String SETTING_REDDOT = "setting_reddot";
    public static final String CHAT_TITLE_RIGHT_MENU = "chat_title_right_menu";
    public static final String CHAT_EMOTION_MENU = "chat_emotion_menu";
    public static final String CHAT_TOOLBAR = "chat_toolbar";
    public static final String CHAT_SETTING = "chat_setting";
    /**
     * CHAT_WATER_MARK and CHAT_SETTING_WATER_MARK are separate kinds. SafeGroupChatWaterMarkPlugin
     * and SafeGroupSettingWaterMarkPlugin are registered as two plugins.
     */
    public static final String CHAT_WATER_MARK = "chat_water_mark";
    public static final String CHAT_SETTING_WATER_MARK = "chat_setting_water_mark";
    public static final String CHAT_FLOATING_BUTTON = "chat_floating_button";
    public static final String CHAT_POP_UP_MENU = "chat_pop_up_menu";
    public static final String GROUP_CUSTOM_ROLE = "group_custom_role";
    public static final String CHAT_FILE = "chat_file";
    public static final String CHAT_CUSTOM_UNREAD = "chat_custom_unread";
}
