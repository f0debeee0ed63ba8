package com.alibaba.android.dingtalk.config.base.constant;

/**
 * The switches that GaeaConfigInterface reads: each names its module and its key there. The key
 * is the constant's name in lower case.
 */
public enum GaeaConfigKey {
    AI_TRANSLATE_UPGRADE(Module.GENERAL, "ai_translate_upgrade"),
    ATTENDANCE_WEEX_TO_NATIVE(Module.GENERAL, "attendance_weex_to_native"),
    BLESSING_CARD_COMBINE(Module.GENERAL, "blessing_card_combine"),
    CHANGE_TEXT_TODO_TO_TASK(Module.GENERAL, "change_text_todo_to_task"),
    CHAT_DETAIL_SUPPORT_RICH_TEXT(Module.IM, "chat_detail_support_rich_text"),
    CHAT_GEO_POST_UPLOAD_MEDIAID_V2_ENABLE(Module.IM, "chat_geo_post_upload_mediaid_v2_enable"),
    CHAT_GROUP_MANAGE_BAIKE_ENABLE(Module.IM, "chat_group_manage_baike_enable"),
    CHAT_GROUP_SETTINGS_BOTS_CACHE_ENABLE(Module.IM, "chat_group_settings_bots_cache_enable"),
    CHAT_GROUP_SETTING_V3_ENABLE(Module.IM, "chat_group_setting_v3_enable"),
    CHAT_INPUT_APP_MODEL_USECASE_ENABLE(Module.IM, "chat_input_app_model_usecase_enable"),
    CHAT_MSG_HISTORY_RECOVERY(Module.IM, "chat_msg_history_recovery"),
    CHAT_SCENE_ANIMATOR_ENABLE(Module.IM, "chat_scene_animator_enable"),
    CHAT_SCENE_BIRTHDAY_ANIMATOR(Module.IM, "chat_scene_birthday_animator"),
    CHAT_THEME_UPLOAD_CDN_ENABLE(Module.IM, "chat_theme_upload_cdn_enable"),
    CLOSE_PUSH_SYS_MSG_RULE(Module.GENERAL, "close_push_sys_msg_rule"),
    CLOSE_PUSH_SYS_MSG_TEXT(Module.GENERAL, "close_push_sys_msg_text"),
    CLOSE_PUSH_SYS_MSG_UIDS(Module.GENERAL, "close_push_sys_msg_uids"),
    COMBINE_CHAT_SCENE(Module.IM, "combine_chat_scene"),
    COMBINE_CONSECUTIVE_CLICK(Module.IM, "combine_consecutive_click"),
    COMBINE_SAME_SENDER_MERGE(Module.IM, "combine_same_sender_merge"),
    COMMENT_INPUT_SUPPORT_DYNAMIC_EMOTION(Module.GENERAL, "comment_input_support_dynamic_emotion"),
    COMMERCIAL_MESSAGE_STORAGE_ENABLE(Module.GENERAL, "commercial_message_storage_enable"),
    COMMON_GUIDE_VIEW_LOCATION_FIX(Module.GENERAL, "common_guide_view_location_fix"),
    CONVERSATION_ALIAS(Module.IM, "conversation_alias"),
    DEAL_WITH_MSG_SYNC_DATA_BY_SORT(Module.GENERAL, "deal_with_msg_sync_data_by_sort"),
    DING_CARD_TOPIC_CORNER_FIX(Module.DING, "ding_card_topic_corner_fix"),
    DING_MESSAGE_SUPPORT_FORWARD(Module.DING, "ding_message_support_forward"),
    DRAG_VIEW_MASK_FIX(Module.GENERAL, "drag_view_mask_fix"),
    EDU_MSG_ALL_SHOW_READ_DISABLE(Module.GENERAL, "edu_msg_all_show_read_disable"),
    EFFICIENCY_SUITE_PAGE_TO_H5(Module.GENERAL, "efficiency_suite_page_to_h5"),
    EMEND_ENTRANCE_CONVERSATION(Module.GENERAL, "emend_entrance_conversation"),
    EMOTION_ENTRY_ANIMATION_ENABLE(Module.GENERAL, "emotion_entry_animation_enable"),
    EMOTION_MENU_NEW_STYLE_ENABLE(Module.GENERAL, "emotion_menu_new_style_enable"),
    EMOTION_MULTI_SKIN_SELECT(Module.GENERAL, "emotion_multi_skin_select"),
    EMOTION_STORE_OPT(Module.GENERAL, "emotion_store_opt"),
    ENABLE_IM_WEAK_NETWORK_OPT_ANDROID(Module.GENERAL, "enable_im_weak_network_opt_android"),
    ENABLE_LOW_POWER_MERGE_NOTIFICATION(Module.GENERAL, "enable_low_power_merge_notification"),
    ENABLE_MANAGE_GROUP_CALENDAR(Module.GENERAL, "enable_manage_group_calendar"),
    ENABLE_MANAGE_GROUP_MAIL(Module.GENERAL, "enable_manage_group_mail"),
    ENABLE_NEST_BASE_FEATURE_ANDROID(Module.GENERAL, "enable_nest_base_feature_android"),
    ENABLE_NEW_STREAM_RPC_BATCH_PROFILE(Module.GENERAL, "enable_new_stream_rpc_batch_profile"),
    ENABLE_PC_STATE_FEATURE_ANDROID(Module.GENERAL, "enable_pc_state_feature_android"),
    ENCRYPT_MSG_LEAVE_ORG_OPT(Module.GENERAL, "encrypt_msg_leave_org_opt"),
    ENTERPRISE_GROUP_EXTRA_INVITE_ENABLE(Module.GENERAL, "enterprise_group_extra_invite_enable"),
    FILE_EXPIRED(Module.GENERAL, "file_expired"),
    FILE_RECOGNIZE_PATCH(Module.GENERAL, "file_recognize_patch"),
    FLUTTER_STATISTIC_ENABLED(Module.HYBRID, "flutter_statistic_enabled"),
    FORWARD_APPEND_SUPPORT_AT(Module.IM, "forward_append_support_at"),
    FORWARD_PAGE_ADD_RECENT_FORWARD(Module.IM, "forward_page_add_recent_forward"),
    FORWARD_PAGE_QUERY_DATA_OPT(Module.IM, "forward_page_query_data_opt"),
    FORWARD_SELECT_GROUP_ORDER_BY_CREATE(Module.IM, "forward_select_group_order_by_create"),
    FUNC_ACCOUNT_CLOSE_PUSH_SYS_MSG(Module.IM, "func_account_close_push_sys_msg"),
    FUNC_ACCOUNT_V3_NOTICE(Module.IM, "func_account_v3_notice"),
    FUNC_ACCOUNT_V3_OFFLINE_WORK(Module.IM, "func_account_v3_offline_work"),
    FUNC_ACCOUNT_V3_ORG(Module.IM, "func_account_v3_org"),
    GENERAL_NEW_UNIFY_POPUP_WINDOW(Module.GENERAL, "general_new_unify_popup_window"),
    GIF_SEARCH_REPLACE(Module.GENERAL, "gif_search_replace"),
    GROUP_ICON_UPGRADE(Module.IM, "group_icon_upgrade"),
    GROUP_ROLE2_EDU_FEATURE_ENABLE(Module.IM, "group_role2_edu_feature_enable"),
    GROUP_ROLE2_NO_ORG_FEATURE_ENABLE(Module.IM, "group_role2_no_org_feature_enable"),
    GROUP_ROLE2_WITH_ORG_FEATURE_ENABLE(Module.IM, "group_role2_with_org_feature_enable"),
    GROUP_ROLE_FEATURE_ENABLE(Module.IM, "group_role_feature_enable"),
    GROUP_ROLE_OPT_419(Module.IM, "group_role_opt_419"),
    GROUP_ROLE_SYS_MSG_COMBINE(Module.IM, "group_role_sys_msg_combine"),
    HOME_AUTOLAUNCH_GUIDE_SESSION_HEADER_ENABLE(Module.GENERAL, "home_autolaunch_guide_session_header_enable"),
    HOME_HEADER_DISABLE_EFFICIENT(Module.GENERAL, "home_header_disable_efficient"),
    HONOR_BUILD_VERSION_EMUI_CHANGED(Module.GENERAL, "honor_build_version_emui_changed"),
    IM_ALIPAY_GROUP_SETTING_ENABLE(Module.IM, "im_alipay_group_setting_enable"),
    IM_BURN_CHAT_DELETE_SAFETY(Module.IM, "im_burn_chat_delete_safety"),
    IM_CARD_ANIM_ENABLE(Module.IM, "im_card_anim_enable"),
    IM_CARD_UPDATE_NOT_EXIST_ENABLE(Module.IM, "im_card_update_not_exist_enable"),
    IM_CHAT_CLOUD_DRAFT_ENABLE(Module.IM, "im_chat_cloud_draft_enable"),
    IM_CHAT_ENABLE_CHECK_DARK_THEME(Module.IM, "im_chat_enable_check_dark_theme"),
    IM_CHAT_ENABLE_FIX_DARK_THEME(Module.IM, "im_chat_enable_fix_dark_theme"),
    IM_CHAT_LONG_CLICK_MENU_OPTIMIZE(Module.IM, "im_chat_long_click_menu_optimize"),
    IM_CHAT_NOTIFICATION_GUIDE(Module.IM, "im_chat_notification_guide"),
    IM_CHAT_PRELOAD(Module.IM, "im_chat_preload"),
    IM_CHAT_REPORT_UPGRADE_ENABLE(Module.IM, "im_chat_report_upgrade_enable"),
    IM_CHAT_TEMPLATE_ENABLE(Module.IM, "im_chat_template_enable"),
    IM_CHAT_TOP_INTERACTION_FOLD(Module.IM, "im_chat_top_interaction_fold"),
    IM_CONVERSATION_PIN_ENABLE(Module.IM, "im_conversation_pin_enable"),
    IM_COOPERATION_ADD_MEMBER(Module.IM, "im_cooperation_add_member"),
    IM_DINGTALK_X_INTERACTIVE_CARD_STROKE_UPDATE_ENABLE(Module.IM, "im_dingtalk_x_interactive_card_stroke_update_enable"),
    IM_DISABLE_CUSTOM_UNREAD_COUNT(Module.IM, "im_disable_custom_unread_count"),
    IM_DUPLICATE_TEXT_COMBINE_ENABLE(Module.IM, "im_duplicate_text_combine_enable"),
    IM_EDU_GROUP_NICK_OPT(Module.IM, "im_edu_group_nick_opt"),
    IM_EFFICIENT_MODE_V2(Module.IM, "im_efficient_mode_v2"),
    IM_EFFICIENT_WORK(Module.IM, "im_efficient_work"),
    IM_EMOTION_REPLY_FAIL_NOTICE(Module.IM, "im_emotion_reply_fail_notice"),
    IM_ENTER_CHAT_PAGE_HEIGHT_CHANGE_FIX(Module.IM, "im_enter_chat_page_height_change_fix"),
    IM_ENTER_GROUP_MSG_COMBINE_ENABLE(Module.IM, "im_enter_group_msg_combine_enable"),
    IM_ENTER_GROUP_SECURITY(Module.IM, "im_enter_group_security"),
    IM_FILE_INTERCONNECT_ENABLE(Module.IM, "im_file_interconnect_enable"),
    IM_FILE_PLACEHOLDER_ENABLE(Module.IM, "im_file_placeholder_enable"),
    IM_FORWARD_NAV_TO_TARGE_CONV(Module.IM, "im_forward_nav_to_targe_conv"),
    IM_GROUP_CATEGORY_SUPPORT_TABS(Module.IM, "im_group_category_support_tabs"),
    IM_LARGE_GROUP_READ_STATUS(Module.IM, "im_large_group_read_status"),
    IM_MESSAGE_AUDIT_ENABLE(Module.IM, "im_message_audit_enable"),
    IM_MESSAGE_NOTIFICATION_ASYNC(Module.IM, "im_message_notification_async"),
    IM_MIX_TEXT_LINK_CARD(Module.IM, "im_mix_text_link_card"),
    IM_MIX_TEXT_LINK_CARD_READ(Module.IM, "im_mix_text_link_card_read"),
    IM_NOTIFICATION_SETTING_V2(Module.IM, "im_notification_setting_v2"),
    IM_PERSON_STATUS_GUIDE_MESSAGE(Module.IM, "im_person_status_guide_message"),
    IM_RED_PACKET_MSG_COMBINE_ENABLE(Module.IM, "im_red_packet_msg_combine_enable"),
    IM_RICH_TEXT_ENTRANCE_OPT_ENABLE(Module.IM, "im_rich_text_entrance_opt_enable"),
    IM_SYSTEM_SHARE_TO_DINGTALK_OPT(Module.IM, "im_system_share_to_dingtalk_opt"),
    IM_TRANSLATE_VIEW_OPT(Module.IM, "im_translate_view_opt"),
    IM_USE_VIDEO_PLAYER_V3_ENABLE(Module.IM, "im_use_video_player_v3_enable"),
    IM_VIDEO_RED_PACKET(Module.IM, "im_video_red_packet"),
    INTERACTIVE_CARD_LWP_DECENTER_ENABLE(Module.IM, "interactive_card_lwp_decenter_enable"),
    INTERACTIVE_CARD_LWP_DECENTER_TABLE_COMMON(Module.IM, "interactive_card_lwp_decenter_table_common"),
    JOIN_GROUP_SYSTEM_MSG_COMBINE(Module.GENERAL, "join_group_system_msg_combine"),
    LEAVE_ENCRYPT_ORG_KEEP_CHAT_HISTORY(Module.GENERAL, "leave_encrypt_org_keep_chat_history"),
    LINK_URL_MATCH_FIX(Module.GENERAL, "link_url_match_fix"),
    LIST_CONVERSATION_HASMORE(Module.IM, "list_conversation_hasmore"),
    LIST_CONVERSATION_HASMORE_V3(Module.IM, "list_conversation_hasmore_v3"),
    LIST_NEWEST_HAS_MORE_FIX(Module.IM, "list_newest_has_more_fix"),
    LONG_TEXT_TRANSFER_TO_DOC(Module.GENERAL, "long_text_transfer_to_doc"),
    LOW_POWER_MODE_INTERVAL_SETTING(Module.GENERAL, "low_power_mode_interval_setting"),
    MESSAGE_PLUS_ONE_CONFIG(Module.GENERAL, "message_plus_one_config"),
    MOBAN_PLUGIN_ENABLE_ANDROID(Module.GENERAL, "moban_plugin_enable_android"),
    MSG_NOTIFY_OPT_SENDER_TYPE_LIST(Module.IM, "msg_notify_opt_sender_type_list"),
    NEW_MESSAGE_FAVORITE_SUPPORT_0422(Module.GENERAL, "new_message_favorite_support_0422"),
    NEW_UI_COOPERATE_POPUP_WINDOW(Module.GENERAL, "new_ui_cooperate_popup_window"),
    NOTIFY_MANAGE_ENTRANCE(Module.GENERAL, "notify_manage_entrance"),
    ONE_IMAGE_UNIFIED_GUIDE(Module.GENERAL, "one_image_unified_guide"),
    OPUS_MAKE_REQUEST_AUDIO_FOCUS_EARLIER(Module.GENERAL, "opus_make_request_audio_focus_earlier"),
    PAD_MULTILOGIN_BY_CONFIG_ENABLE(Module.GENERAL, "pad_multilogin_by_config_enable"),
    PARSE_CONV_PARALLEL(Module.GENERAL, "parse_conv_parallel"),
    PICKER_LOAD_ALBUM_OPT(Module.GENERAL, "picker_load_album_opt"),
    QUIC_FILE_VERSION(Module.GENERAL, "quic_file_version"),
    REALM_FORWARD_ACCURATE_RANGE(Module.GENERAL, "realm_forward_accurate_range"),
    REALM_VOICE_ASSISTANT_ENABLE(Module.GENERAL, "realm_voice_assistant_enable"),
    RED_PACKET_MSG_CAN_SHIELD(Module.GENERAL, "red_packet_msg_can_shield"),
    RED_PACKET_THEME_MSG_SHOW_ENABLE(Module.GENERAL, "red_packet_theme_msg_show_enable"),
    REPLY_PART_OF_TEXT(Module.GENERAL, "reply_part_of_text"),
    RICH_TEXT_MSG_SUPPORT_DING_ENABLE(Module.GENERAL, "rich_text_msg_support_ding_enable"),
    SCREEN_SHOT_DETECTOR_FILE_CHECK_ENABLE(Module.GENERAL, "screen_shot_detector_file_check_enable"),
    SEARCH_ENABLE_INTENT_RECOGNIZE(Module.SEARCH, "search_enable_intent_recognize"),
    SEARCH_ENABLE_INTENT_RECOGNIZE_PAGE(Module.SEARCH, "search_enable_intent_recognize_page"),
    SEARCH_ENABLE_INTENT_RECOGNIZE_V2(Module.SEARCH, "search_enable_intent_recognize_v2"),
    SEARCH_RECOMMEND_GROUP_MEMBER_V3(Module.SEARCH, "search_recommend_group_member_v3"),
    SEARCH_UPGRADE_MSG_RECALL_TYPE(Module.SEARCH, "search_upgrade_msg_recall_type"),
    SESSION_ITEM_TIME_DISPLAY_V2(Module.IM, "session_item_time_display_v2"),
    SESSION_XML_PRELOAD(Module.IM, "session_xml_preload"),
    SYS_FUNC_ACCOUNTS_COMMON(Module.GENERAL, "sys_func_accounts_common"),
    TAG_TO_FAVORITE(Module.GENERAL, "tag_to_favorite"),
    TAOPAI_COMPOSITOR_DOWNGRADE(Module.GENERAL, "taopai_compositor_downgrade"),
    UPGRADE_CONVERSATION_MSG_FILTER(Module.GENERAL, "upgrade_conversation_msg_filter"),
    USE_ROUND_RECT_AVATAR_ANDROID(Module.GENERAL, "use_round_rect_avatar_android"),
    VOICE_TRANSLATE_OPT(Module.GENERAL, "voice_translate_opt"),
    LIGHT_APP_REQUEST_STATUS_ENABLE(Module.HYBRID, "light_app_request_status_enable"),
    LIGHT_APP_WIDGET_WIDTH_COMPARE_ENABLE(Module.HYBRID, "light_app_widget_width_compare_enable");

    private final Module model;
    private final String value;

    GaeaConfigKey(Module model, String value) {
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
