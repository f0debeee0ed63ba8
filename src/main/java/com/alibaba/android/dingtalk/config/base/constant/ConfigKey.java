package com.alibaba.android.dingtalk.config.base.constant;

/**
 * The lemon switches that ConfigInterface and MainModuleInterface read: each names its module
 * and its key there. The key is the constant's name in lower case. An enum, so it passes between
 * processes as a Serializable.
 */
public enum ConfigKey {
    ACESSIBILITY_DOWNGRADE(Module.GENERAL, "acessibility_downgrade"),
    ADD_APP_SPACE_V2(Module.GENERAL, "add_app_space_v2"),
    ADD_MEMBER_NO_LOCAL_CONTACT_FOR_COOPERATION_GROUP_ENABLE(Module.GENERAL, "add_member_no_local_contact_for_cooperation_group_enable"),
    ANDROID_PAD_LOGIN_STATUS_ENABLE(Module.GENERAL, "android_pad_login_status_enable"),
    ANDROID_PAD_STATUS_BAR_DISABLE(Module.GENERAL, "android_pad_status_bar_disable"),
    AT_ALL_2_DING(Module.IM, "at_all_2_ding"),
    AT_ALL_2_GROUP_ANNOUNCEMENT(Module.IM, "at_all_2_group_announcement"),
    BURN_CHAT_COMPENSATE_FIX_ENABLE(Module.GENERAL, "burn_chat_compensate_fix_enable"),
    CHAT_LISTVIEW_STACK_FROM_BOTTOM_OPT(Module.IM, "chat_listview_stack_from_bottom_opt"),
    CHAT_TOOLBAR_BADGE_ANIMATION(Module.IM, "chat_toolbar_badge_animation"),
    CHECK_LOGIN_WHEN_3RD_PARTY_AUTH(Module.GENERAL, "check_login_when_3rd_party_auth"),
    CLEAR_COMMON_RESPONSE_ATMAP(Module.GENERAL, "clear_common_response_atmap"),
    DECRYPT_TEXT_IGNORE_STATUS(Module.GENERAL, "decrypt_text_ignore_status"),
    DELAY_RESEND_MSG_SETTING(Module.GENERAL, "delay_resend_msg_setting"),
    DEVICE_STATUS_NOTIFY_ENABLE(Module.GENERAL, "device_status_notify_enable"),
    DING_TAB_V3_ENABLE(Module.DING, "ding_tab_v3_enable"),
    DORAEMON_THREAD_MONITOR(Module.GENERAL, "doraemon_thread_monitor"),
    DRAG_ENABLED(Module.GENERAL, "drag_enabled"),
    DYNAMIC_EMOTION(Module.GENERAL, "dynamic_emotion"),
    EDU_GROUP_NOTE_INPUT_ENABLE(Module.GENERAL, "edu_group_note_input_enable"),
    EDU_GROUP_NOTE_TEXT_ENABLE(Module.GENERAL, "edu_group_note_text_enable"),
    EMOTION_LOAD_BY_URL(Module.GENERAL, "emotion_load_by_url"),
    EMOTION_MENU_DEFAULT_PLUGIN(Module.GENERAL, "emotion_menu_default_plugin"),
    EMOTION_REPLY_OPT(Module.GENERAL, "emotion_reply_opt"),
    ENABLE_CIRCLE_IMAGE_ELEVATION_OFFSET_FIX(Module.GENERAL, "enable_circle_image_elevation_offset_fix"),
    ENCRYPT_BOX_STATUS_ENABLE(Module.GENERAL, "encrypt_box_status_enable"),
    ENCRYPT_FILE_TRANS_SINGLE_CHAT_DECRYPT_OPT(Module.GENERAL, "encrypt_file_trans_single_chat_decrypt_opt"),
    EXCLUSIVE_TRAIL_TIP_ENABLE(Module.GENERAL, "exclusive_trail_tip_enable"),
    FEATURE_MARKDOWN_BUBBLE_BTN(Module.GENERAL, "feature_markdown_bubble_btn"),
    FEATURE_ME_CHAT_OWNER_FLAG(Module.GENERAL, "feature_me_chat_owner_flag"),
    FORWARD_BATCH_BATCHES_SIZE(Module.IM, "forward_batch_batches_size"),
    GROUP_CONVERSATION_HIDE_MAIN_ORGNAME(Module.IM, "group_conversation_hide_main_orgname"),
    GROUP_MEMBER_PRELOAD(Module.IM, "group_member_preload"),
    GROUP_MUTUAL_TRANSLATE_ENABLE(Module.IM, "group_mutual_translate_enable"),
    GROUP_MUTUAL_TRANSLATE_ENABLE_MEMBER_COUNT_LIMIT(Module.IM, "group_mutual_translate_enable_member_count_limit"),
    GROUP_NOTE_INPUT_ENABLE(Module.IM, "group_note_input_enable"),
    GROUP_NOTE_TEXT_ENABLE(Module.IM, "group_note_text_enable"),
    IGNORE_TELE_CONVERSATION_UNREAD(Module.GENERAL, "ignore_tele_conversation_unread"),
    IM_BIZ_TYPE_TAG_ENABLE(Module.IM, "im_biz_type_tag_enable"),
    IM_CHAT_CLASSMATE_GROUP_ENABLE(Module.IM, "im_chat_classmate_group_enable"),
    IM_CHAT_MESSAGE_TOP(Module.IM, "im_chat_message_top"),
    IM_EDU_SYNC_PROTOCOL(Module.IM, "im_edu_sync_protocol"),
    IM_ONE_BOX_PULL_VIEW_FIX_ENABLE(Module.IM, "im_one_box_pull_view_fix_enable"),
    IM_REPLY_AT_ALL_OK(Module.IM, "im_reply_at_all_ok"),
    IM_RICH_TEXT_LONG_CLICK(Module.IM, "im_rich_text_long_click"),
    IM_SEND_CUSTOM_EMOTION_WITH_MD5_ENABLE(Module.IM, "im_send_custom_emotion_with_md5_enable"),
    IM_TOP_INTERACTION_RED_PACKET(Module.IM, "im_top_interaction_red_packet"),
    INTERACTIVE_CARD_AGGREGATION(Module.IM, "interactive_card_aggregation"),
    INTERACTIVE_CARD_DX_ENABLE(Module.IM, "interactive_card_dx_enable"),
    INTERACTIVE_CARD_TRANSACTION_ENABLE(Module.IM, "interactive_card_transaction_enable"),
    LEGO_DEFAULT_PLUGIN_IMPL_ENABLE(Module.GENERAL, "lego_default_plugin_impl_enable"),
    LEMON_CONFIG_NOTIFICATION_VIBRATE_INTERVAL_ENABLE(Module.GENERAL, "lemon_config_notification_vibrate_interval_enable"),
    LEMON_CONFIG_XPN_SMART_PUSH_ENABLE(Module.GENERAL, "lemon_config_xpn_smart_push_enable"),
    MARKDOWN_BUBBLE_BTN(Module.IM, "markdown_bubble_btn"),
    ME_CHAT_OWNER_FLAG(Module.IM, "me_chat_owner_flag"),
    MSG_CLICK_INTERACTION_CLICK_V3(Module.IM, "msg_click_interaction_click_v3"),
    MSG_CLICK_INTERACTION_READ_V3(Module.IM, "msg_click_interaction_read_v3"),
    MSG_QUICKLY_REPLY_ENABLED(Module.IM, "msg_quickly_reply_enabled"),
    OPEN_APK_FILE_EXTERNAL_API_24(Module.GENERAL, "open_apk_file_external_api_24"),
    OPEN_CONVERSATION_FROM_HOMEPAGE(Module.GENERAL, "open_conversation_from_homepage"),
    OPEN_CRYPTO_SEND_ENABLE(Module.GENERAL, "open_crypto_send_enable"),
    PICTURE_CHOOSE_USE_ALUBM_V2(Module.GENERAL, "picture_choose_use_alubm_v2"),
    PROFILE_ONLY_SPECIFIC_ORG_ANDROID(Module.CONTACT, "profile_only_specific_org_android"),
    RECALL_NO_LOCAL_CONV_OPT_ENABLE(Module.IM, "recall_no_local_conv_opt_enable"),
    SCREEN_SHOT_SHARE(Module.GENERAL, "screen_shot_share"),
    SECRETARY_ROBOT(Module.GENERAL, "secretary_robot"),
    SHORTCUT_FILE(Module.GENERAL, "shortcut_file"),
    SHOW_EDU_GROUP_CLASSROOM_VIA_IMAGE(Module.GENERAL, "show_edu_group_classroom_via_image"),
    SHOW_MY_GROUP_NICK(Module.GENERAL, "show_my_group_nick"),
    SOGOU_SEND_EMOTION(Module.GENERAL, "sogou_send_emotion"),
    SWORK_FACE_POSE_ENABLE_USE_BLINKED_STATUS(Module.SWORK, "swork_face_pose_enable_use_blinked_status"),
    SYS_FUNC_ACCOUNTS_COMMON(Module.GENERAL, "sys_func_accounts_common"),
    TAOPAI_SDK_FULL_SCREEN_OPT(Module.GENERAL, "taopai_sdk_full_screen_opt"),
    TAOPAI_SDK_UPGRADE_FOR_SHOOTING_ENABLE(Module.GENERAL, "taopai_sdk_upgrade_for_shooting_enable"),
    TOOLONG2_LOST_MSG_FIX(Module.GENERAL, "toolong2_lost_msg_fix"),
    TRANSACTION_TOO_LARGE_EXCEPTION_AVOID(Module.GENERAL, "transaction_too_large_exception_avoid"),
    UNREAD_COUNT_SYNC(Module.IM, "unread_count_sync"),
    VIDEO_SHOOTING_LANDSCAPE_ADAPT_ENABLE(Module.GENERAL, "video_shooting_landscape_adapt_enable"),
    VIDEO_SHOOTING_VIDEO_CONFIG_OBJECT(Module.GENERAL, "video_shooting_video_config_object"),
    VIDEO_SHOOTING_VIDEO_PIXELS_RECORD_LEVEL(Module.GENERAL, "video_shooting_video_pixels_record_level"),
    WELCOME_COLLEAGUE(Module.GENERAL, "welcome_colleague");

    private final Module model;
    private final String value;

    ConfigKey(Module model, String value) {
        this.model = model;
        this.value = value;
    }

    public Module getModel() {
        return model;
    }

    public String getValue() {
        return value;
    }

    /** Null: a key carries no default of its own, so the caller's default is used. */
    public Boolean getDefBoolean() {
        return null;
    }

    /** Null: a key carries no default of its own, so the caller's default is used. */
    public String getDefString() {
        return null;
    }

    /** False: no key is fixed for the session, so every read may fetch a newer value. */
    public boolean isConstant() {
        return false;
    }
}
