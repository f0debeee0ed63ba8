/*
 * Gathers the shared string keys, action names and small integer codes that other parts of the
 * program use to pass data through intents, broadcasts, preferences and payloads, plus one enum
 * that carries source labels. The class has no behaviour; every member is a public static final
 * value, so its job is to keep the spelling of each key in one place. The String, int and boolean
 * members are compile-time constants, so Java copies their values into each class that reads them,
 * and a changed value only reaches callers once they are recompiled too. Keys and their companion
 * values usually sit next to each other, and that is the only grouping the class has.
 */
package com.alibaba.android.dingtalkim.base;

/**
 * Instances carry no state, because every member is static.
 */
public class IMBaseConsts {
    /**
     * Plain action names like this one have no package prefix, while the two auth actions below
     * are qualified; a receiver matches the exact string, so use the constant rather than retyping
     * the value.
     */
    public static final String ACTION_CLOSE_PUSH_TASK_BANNER = "action_close_push_task_banner";

    public static final String ACTION_DD_AUTH_RESULT = "com.alibaba.android.dingtalk.im.action_dd_auth_result";

    public static final String ACTION_DD_AUTH_DATA = "com.alibaba.android.dingtalk.im.action_dd_auth_data";

    public static final String ACTION_EFFICIENT_EXIT = "action_efficient_exit";

    public static final String ACTION_EFFICIENT_MODE_CHANGE = "action_efficient_mode_change";

    public static final String ACTION_GROUP_SEARCH_RESULT_SELECTED = "action_group_search_result_selected";

    public static final String ACTION_IM_SHARE_CALLBACK = "action_im_share_callback";

    public static final String ACTION_MESSAGE_FORWARD_RECIPIENT_UPDATED = "action_message_forward_recipient_updated";

    /**
     * The value adds an im_ prefix that the constant name does not show, as several later entries
     * also do.
     */
    public static final String ACTION_MOVE_TASK_TO_BACK = "im_action_move_task_to_back";

    public static final String ACTION_MSG_LIST_SCROLL_TO = "action_msg_list_scroll_to";

    public static final String ACTION_QUICK_REPLY_MARKDOWN = "im_action_quick_reply_markdown";

    /**
     * The deployment-recording actions come in request and reply pairs: each of the four requests,
     * from start through try-upload, has a twin ending in _RESULT, while show and dismiss have
     * none.
     */
    public static final String ACTION_SHOW_DEPLOYMENT_RECORDING = "action_show_deployment_recording";
    public static final String ACTION_DISMISS_DEPLOYMENT_RECORDING = "action_dismiss_deployment_recording";
    public static final String ACTION_START_DEPLOYMENT_RECORD = "action_start_deployment_record";
    public static final String ACTION_IS_DEPLOYMENT_RECORDING = "action_is_deployment_recording";
    public static final String ACTION_STOP_DEPLOYMENT_RECORD = "action_stop_deployment_record";
    public static final String ACTION_TRY_UPLOAD_DEPLOYMENT_RECORDS = "action_try_upload_deployment_records";
    public static final String ACTION_START_DEPLOYMENT_RECORD_RESULT = "action_start_deployment_record_result";
    public static final String ACTION_IS_DEPLOYMENT_RECORDING_RESULT = "action_is_deployment_recording_result";
    public static final String ACTION_STOP_DEPLOYMENT_RECORD_RESULT = "action_stop_deployment_record_result";
    public static final String ACTION_TRY_UPLOAD_DEPLOYMENT_RECORDS_RESULT = "action_try_upload_deployment_records_result";

    public static final String ACTION_VIDEO_MESSAGE_CLICK = "im_action_video_message_click";

    public static final String ATTACH_WINDOW_ACTION = "attach_window_action";

    /**
     * The value mixes a snake-case prefix with a camel-case tail (auth_bizEntity), unlike the
     * plain snake case of most keys here.
     */
    public static final String AUTH_BIZ_ENTITY_KEY = "auth_bizEntity";

    public static final String BIZ_TYPE_IM = "im";

    /**
     * The two custom-biz keys sit beside BIZ_CUSTOM_TYPE_0, which is the only type value defined
     * next to them.
     */
    public static final String BIZ_CUSTOM_TITLE_KEY = "biz_custom_title";
    public static final String BIZ_CUSTOM_ACTION_URL_KEY = "biz_custom_action_url";
    public static final int BIZ_CUSTOM_TYPE_0 = 0;

    /**
     * Each CODE_ value equals the number in its name (CODE_1602 is 1602), so the name adds nothing
     * beyond the number; the codes are split into this run and a second run that starts at
     * CODE_900.
     */
    public static final int CODE_1602 = 1602;

    public static final int CODE_2002 = 2002;

    public static final int CODE_2601 = 2601;

    public static final int CODE_2603 = 2603;

    public static final int CODE_2605 = 2605;

    /**
     * CODE_NONE, MODE_NONE and SOURCE_NONE all hold -1, and every other int in the class is zero
     * or higher, so -1 never collides with a defined code.
     */
    public static final int CODE_NONE = -1;

    public static final String CONFIRM_FETCHER_KEY = "confirm_fetcher";

    public static final String CONVERSATION_KEY_DRAFT = "conversation_key_draft";

    public static final String CONVERSATION_IDS_KEY = "conversation_ids";

    public static final String CONVERSATION_FILTER_KEY = "conversation_filter";

    public static final String CUSTOM_EMOTION_TYPE = "CUSTOM_EMOTION";

    public static final String DT_IM_BIZ_NAME = "dt_im";

    /**
     * FLAG_ON_TEXT, IS_MRG_GROUP_VALUE and VALUE_ONE all equal the string "1", so a comparison
     * against any of them gives the same answer.
     */
    public static final String FLAG_ON_TEXT = "1";

    public static final String GROUP_BILL_PAY_LIST_KEY = "group_bill_pay_list";

    /**
     * The callback results 1 and 2 sit beside the callback id and result-code keys that follow.
     */
    public static final int IM_CALLBACK_RESULT_1 = 1;

    public static final int IM_CALLBACK_RESULT_2 = 2;

    public static final String IM_CALLBACK_ID_KEY = "im_callback_id";

    public static final String IM_CALLBACK_RESULT_CODE_KEY = "im_callback_result_code";

    /**
     * The share callback keys repeat the im_callback pattern above with an im_share_ prefix, so
     * the two sets never share a key within one bundle.
     */
    public static final String IM_SHARE_BIZ_TYPE_KEY = "im_share_biz_type";

    public static final String IM_SHARE_CALLBACK_ID_KEY = "im_share_callback_id";

    public static final String IM_SHARE_CALLBACK_RESULT_CODE_KEY = "im_share_callback_result_code";

    public static final String IM_CHAT_INTERACTION = "im_chat_interaction";

    public static final String IM_AT_ID_LIST_KEY = "im_at_id_list";

    /**
     * The values of the INTENT_ACTION_ group equal their lowercased constant names, unlike some of
     * the INTENT_KEY_ entries below.
     */
    public static final String INTENT_ACTION_DYNAMIC_DEFAULT_EMOTION_READY = "intent_action_dynamic_default_emotion_ready";

    public static final String INTENT_ACTION_EFFICIENT_MODE_FORCE_CHANGED = "intent_action_efficient_mode_force_changed";

    public static final String INTENT_ACTION_EFFICIENT_MODE_FORCE_OPEN = "intent_action_efficient_mode_force_open";

    public static final String INTENT_ACTION_FORWARD_PICK_DATA = "intent_action_forward_pick_data";

    public static final String INTENT_ACTION_IM_SAVE_EDIT_GROUP_ICON = "intent_action_im_save_edit_group_icon";

    public static final String INTENT_KEY_ADD_GROUP_BIZ_OBJECT = "intent_key_add_group_biz_object";

    public static final String INTENT_KEY_BIZ_TAG = "intent_key_biz_tag";

    public static final String INTENT_KEY_CHAT_PAGE_READ_ONLY = "intent_key_chat_page_read_only";

    public static final String INTENT_KEY_COMPARATOR = "intent_key_comparator";

    /**
     * This value drops the key_ part of its name (intent_conversation_group_id), and the next two
     * do the same, so a string guessed from the constant name would not match.
     */
    public static final String INTENT_KEY_CONVERSATION_GROUP_ID = "intent_conversation_group_id";

    public static final String INTENT_KEY_ON_CONVERSATION_CREATE = "intent_on_conversation_create";

    public static final String INTENT_KEY_CONVERSATION_JUMP_INPUT = "intent_conversation_jump_input";

    public static final String INTENT_KEY_CUSTOM_GROUP_ICON = "intent_key_custom_group_icon";
    public static final String INTENT_KEY_FOR_MINIAPP_MSG = "intent_key_for_miniapp_msg";
    public static final String INTENT_KEY_FORWARD_MINIAPP = "intent_key_forward_miniapp";

    public static final String INTENT_KEY_EFFICIENT_KEY_OPEN = "intent_key_efficient_key_open";

    public static final String INTENT_KEY_ENABLE_FORWARD_MULTIPLE = "intent_key_enable_forward_multiple";

    public static final String INTENT_KEY_FIND_IN_CHAT = "intent_key_find_in_chat";

    /**
     * These keys differ from INTENT_ACTION_FORWARD_PICK_DATA only in key_ versus action_, so an
     * action string and an extra's key never share a value.
     */
    public static final String INTENT_KEY_FORWARD_COUNT = "intent_key_forward_count";
    public static final String INTENT_KEY_FORWARD_PICK_DATA = "intent_key_forward_pick_data";

    public static final String INTENT_KEY_GROUP_NICK = "intent_key_group_nick";

    public static final String INTENT_KEY_GROUP_SELECTION_SHOW_SEARCH_ACTION_BAR = "intent_key_group_selection_show_search_action_bar";
    public static final String INTENT_KEY_GROUP_SELECTION_DO_LOGIC = "intent_key_group_selection_do_logic";

    public static final String INTENT_KEY_IM_FORWARD_HIDE_EDITTEXT = "intent_key_im_forward_hide_edittext";
    public static final String INTENT_KEY_IM_FORWARD_MODE = "intent_key_im_forward_mode";
    public static final String INTENT_KEY_INVERSE_CHOOSE_CONVERSATION = "intent_key_inverse_choose_conversation";

    public static final String INTENT_KEY_INPUT_CONTENT = "intent_key_input_content";

    /**
     * The value puts im_ ahead of intent_key, unlike the neighbouring keys.
     */
    public static final String INTENT_KEY_IS_NEW_TASK = "im_intent_key_is_new_task";

    public static final String INTENT_KEY_LIST_TIPS = "intent_key_list_tips";

    public static final String INTENT_KEY_MENU_SEED = "intent_key_menu_seed";

    public static final String INTENT_KEY_PICK_CONV_CHOOSE_MODE = "intent_key_pick_conv_choose_mode";

    public static final String INTENT_KEY_PICK_ORG_CONTACT = "intent_key_pick_org_contact";
    /**
     * The value is is_scroll_to_enterprise_setting, with no intent_key prefix at all.
     */
    public static final String INTENT_KEY_SCROLL_TO_ENTERPRISE_SETTING = "is_scroll_to_enterprise_setting";

    public static final String INTENT_KEY_SELECTED_CANCEL = "intent_key_selected_cancel";

    public static final String INTENT_KEY_SHOW_ITEM_CREATE = "intent_key_show_item_create";

    public static final String INTENT_KEY_SHOW_MENU_CREATE = "intent_key_show_menu_create";

    public static final String INTENT_KEY_SHOW_MENU_GUIDE = "intent_key_show_menu_guide";

    public static final String IS_HOME_SESSION_KEY = "is_home_session";

    /**
     * The key is camel case, and its companion value is the string "1" in IS_MRG_GROUP_VALUE, not
     * a boolean.
     */
    public static final String IS_MRG_GROUP_KEY = "isMrgGroup";

    public static final String IS_MRG_GROUP_VALUE = "1";

    public static final String IS_TO_BOTTOM_KEY = "key_is_to_bottom";

    /**
     * Loading states 1 and 2 sit below this key; no state 0 is defined here.
     */
    public static final String LOADING_STATE_KEY = "loading_state";

    public static final int LOADING_STATE_1 = 1;

    public static final int LOADING_STATE_2 = 2;

    public static final int MODE_NONE = -1;

    /**
     * The short keys cid, msgId and mid differ in case style, so each must be copied exactly:
     * msgId is camel case, while the other two are single lowercase words.
     */
    public static final String CID_KEY = "cid";

    public static final String MSG_ID_KEY = "msgId";

    public static final String MID_KEY = "mid";
    /**
     * This is the second run of numeric codes, each equal to the number in its name; 900 to 908
     * are consecutive, and after that the values jump in steps.
     */
    public final static int CODE_900 = 900;
    public final static int CODE_901 = 901;
    public final static int CODE_902 = 902;
    public final static int CODE_903 = 903;
    public final static int CODE_904 = 904;
    public final static int CODE_905 = 905;
    public final static int CODE_906 = 906;
    public final static int CODE_907 = 907;
    public final static int CODE_908 = 908;
    public final static int CODE_1000 = 1000;
    public final static int CODE_1101 = 1101;

    public final static int CODE_1203 = 1203;

    public final static int CODE_1212 = 1212;

    public final static int CODE_1300 = 1300;

    public final static int CODE_1500 = 1500;

    public final static int CODE_1600 = 1600;

    public final static int CODE_1700 = 1700;

    public final static int CODE_1800 = 1800;

    public final static int CODE_1801 = 1801;

    public final static int CODE_1900 = 1900;
    public final static int CODE_2000 = 2000;
    public final static int CODE_2001 = 2001;
    public final static int CODE_2003 = 2003;

    public final static int CODE_2400 = 2400;

    public final static int CODE_2500 = 2500;

    public final static int CODE_2501 = 2501;

    public final static int CODE_2502 = 2502;
    public final static int CODE_2600 = 2600;

    public final static int CODE_2602 = 2602;

    public final static int CODE_2604 = 2604;

    public final static int CODE_2606 = 2606;

    public final static int CODE_2607 = 2607;

    public final static int CODE_2608 = 2608;

    public final static int CODE_2609 = 2609;

    public final static int CODE_2610 = 2610;

    public final static int CODE_2611 = 2611;

    public final static int CODE_2612 = 2612;

    public final static int CODE_2700 = 2700;

    public final static int CODE_2701 = 2701;

    public final static int CODE_2702 = 2702;

    public final static int CODE_2703 = 2703;

    public final static int CODE_2800 = 2800;

    public final static int CODE_2806 = 2806;

    public final static int CODE_6000 = 6000;

    public final static int CODE_6001 = 6001;

    public final static int CODE_6002 = 6002;

    public final static int CODE_6003 = 6003;

    public final static int CODE_6004 = 6004;

    public final static int CODE_6005 = 6005;

    /**
     * The estimate-area values 5 and 6 are the only two defined beside this key.
     */
    public static final String ESTIMATE_AREAS_KEY = "estimateAreas";

    public static final int ESTIMATE_AREA_5 = 5;

    public static final int ESTIMATE_AREA_6 = 6;

    public static final String REDPACKETS_KEY = "redpackets";

    /**
     * The value reads enterprise_redpackests_list rather than a lowercased copy of the name, so
     * writers and readers must share this constant.
     */
    public static final String ENTERPRISE_REDPACKETS_LIST_KEY = "enterprise_redpackests_list";

    public static final String ENTERPRISE_B2C_REDPACKETS_LIST_KEY = "enterprise_b2c_redpackets_list";

    public static final String EFFICIENT_MODE_KEY = "efficient_mode"; //高效模式

    public static final String WK_XPN_KEY = "wk_xpn";

    public static final String SWITCH_KEY = "switch";

    public static final String FCM_ZH_OPEN_KEY = "fcm_zh_open";

    public static final String INPUT_ONE_LINE_MODE_KEY = "im_input_one_line_mode"; //一行模式
    public static final String AUTO_AUDIO_TO_TEXT_MODE_KEY = "im_auto_audio_to_text_mode"; //自动语音转文字模式

    /**
     * This boolean is a compile-time constant, so code that branches on it has the branch fixed
     * when it is compiled.
     */
    public static final boolean FLAG_ENABLED = true;

    public static final String DESC_KEY = "desc";

    public static final String PAYLOAD_KEY = "payload";

    public static final String MINI_APP_ID_KEY = "miniAppId";

    public static final String WIDGET_NAME_KEY = "widgetName";

    /**
     * The template already holds a query after '?', so any further parameter must be appended with
     * '&'.
     */
    public static final String DROBOT_MARKET_URL = "https://market.example/markets/app/drobot?dd_nav_bgcolor=ff2E313D";

    /**
     * The id is held as a string, not a number, so it is compared with String.equals against text
     * ids.
     */
    public static final String SPECIAL_ID_300002 = "300002";

    /**
     * This is a plain limit of 9; for example, a check written as count > MAX_FORWARD_COUNT allows
     * nine items and rejects the tenth.
     */
    public static final int MAX_FORWARD_COUNT = 9;

    /**
     * ALL_ENTERS_HIDE is a separate key with its own value and is not derived from the seven
     * single hide keys listed with it.
     */
    public static final String FORWARD_ENTER_HIDE = "forward_enter_hide";
    public static final String SAVE_SPACE_ENTER_HIDE = "save_space_enter_hide";
    public static final String SAVE_TO_PHONE_ENTER_HIDE = "save_to_phone_enter_hide";
    public static final String SEND_AS_TASK_HIDE = "send_as_task_hide";
    public static final String SEND_AS_EMAIL_HIDE = "send_as_email_hide";
    public static final String SEND_PRINT_HIDE = "send_print_hide";
    public static final String SEND_EXTRACT_HIDE = "send_extract_hide";
    public static final String ALL_ENTERS_HIDE = "all_enters_hide";

    public static final String SHOW_WATER_MARK = "show_water_mark";

    public static final String CUSTOM_TITLE_KEY = "custom_title";

    public static final String HIDE_AVATAR_KEY = "hide_avatar";

    public static final String INTENT_KEY_CONTAINS_ROBOT = "intent_key_contains_robot";
    public static final String INTENT_KEY_ROBOT_TEXT = "intent_key_robot_text";

    public static final String INTENT_KEY_ITEM_TEXT = "intent_key_item_text";
    public static final String INTENT_KEY_ITEM_ACTION_URL = "intent_key_item_action_url";

    public static final String INTENT_KEY_IM_FORWARD_EDIT_MODE = "intent_key_im_forward_edit_mode";
    public static final String INTENT_KEY_IS_BURN_CHAT = "intent_is_burn_chat";
    public static final String INTENT_KEY_CLICK_LIVE = "intent_key_click_live";
    public static final String INTENT_KEY_HIDE_INPUT_PANEL = "intent_key_hide_input_panel";
    public static final String INTENT_KEY_HIDE_TITLE_BAR_RIGHT_BUTTON = "intent_key_hide_title_bar_right_button";
    public static final String OPEN_HAPPY_BIRTHDAY_KEY = "open_happy_birthday";

    public static final String ORDER_ID_KEY = "orderId";

    public static final String FORCE_KEY = "force";

    public static final String OWNER_FLAG_KEY = "owner_flag";

    /**
     * The three preference keys do not share one prefix: the robot guide key starts with
     * share_pref_, while the other two start with pref_key_.
     */
    public static final String PREF_KEY_GROUP_BILL_FIRST_ENTRY = "pref_key_group_bill_first_entry";
    public static final String PREF_KEY_IM_ROBOT_GUIDE = "share_pref_im_robot_guide";
    public static final String PREF_KEY_LAST_WEEX_NEED_FALLBACK_VERSION = "pref_key_last_weex_need_fallback_version";

    public static final String SEARCH_MODE_ENABLED_KEY = "search_mode_enabled";

    /**
     * The show keys carry a k_ prefix in their values that the constant names leave out.
     */
    public static final String SHOW_CONTACT_KEY = "k_show_contact";

    public static final String SHOW_MY_GROUPS_KEY = "k_show_my_groups";

    public static final String SHOW_SEARCH_KEY = "k_show_search";

    public static final String SMART_SORT_KEY = "smart_sort";

    public static final String FULL_SCREEN_VOICE_KEY = "full_screen_voice";

    /**
     * SOURCE_ values run from 0 to 3, with SOURCE_NONE at -1 below them.
     */
    public static final int SOURCE_0 = 0;

    public static final int SOURCE_1 = 1;

    public static final int SOURCE_2 = 2;

    public static final int SOURCE_3 = 3;

    public static final int SOURCE_NONE = -1;

    public static final int CHOOSE_MODE_0 = 0;

    public static final int CHOOSE_MODE_1 = 1;

    public static final int CHOOSE_MODE_2 = 2;

    /**
     * Forward edit modes 0 to 5 are contiguous, but the FORWARD_MODE_ values below skip from 2 to
     * 8 and from 9 to 13, so a range check over forward modes would accept numbers that have no
     * constant.
     */
    public static final int FORWARD_EDIT_MODE_0 = 0;
    public static final int FORWARD_EDIT_MODE_1 = 1;
    public static final int FORWARD_EDIT_MODE_2 = 2;
    public static final int FORWARD_EDIT_MODE_3 = 3;
    public static final int FORWARD_EDIT_MODE_4 = 4;
    public static final int FORWARD_EDIT_MODE_5 = 5;

    public static final int FORWARD_MODE_0 = 0;
    public static final int FORWARD_MODE_1 = 1;
    public static final int FORWARD_MODE_2 = 2;
    public static final int FORWARD_MODE_8 = 8;
    public static final int FORWARD_MODE_9 = 9;
    public static final int FORWARD_MODE_13 = 13;

    /**
     * Only stages 2 and 12 are defined.
     */
    public static final int STAGE_2 = 2;

    public static final int STAGE_12 = 12;
    public static final String INTENT_KEY_SHARE_SINGLE_IMAGE_USE_URI = "intent_key_share_single_image_use_uri";

    public static final int SHARE_IMAGE_TYPE_1 = 1;

    public static final String STREAMLINE_MODE_QUICK_MENU_ENABLED_KEY = "streamline_mode_quick_menu_enabled";

    public static final String STREAMLINE_MODE_ENABLED_KEY = "streamline_mode_enabled";

    public static final String EFFECTIVE_MODE_REFRESH_MINUTES_KEY = "im_effective_mode_refresh_minutes";

    public static final String NOT_DISTURB_ONLY_AT_MSGS_KEY = "im_not_disturb_only_at_msgs";

    public static final String QUICK_PRAISE_DEFAULT_URL_KEY = "quick_praise_default_url";

    /**
     * The service-group keys mix two styles: the first three are snake case with a svc_grp_
     * prefix, and the last four are camel case starting with svcGrp.
     */
    public static final String SVC_GRP_HAS_ANSWER = "svc_grp_has_answer";
    public static final String SVC_GRP_PROBLEM_FEEDBACK = "svc_grp_problem_feedback";
    public static final String SVC_GRP_PROBLEM_FEEDBACK_DISABLE = "svc_grp_problem_feedback_disable";
    public static final String SVC_GRP_SHOW_TICKET_BTN_KEY = "svcGrpShowTicketBtn";
    public static final String SVC_GRP_TICKET_URL_KEY = "svcGrpTicketUrl";
    public static final String SVC_GRP_RECOMMEND_ANSWER_URL_KEY = "svcGrpRecommendAnswerUrl";
    public static final String SVC_GRP_RECOMMEND_ANSWER_BTN_KEY = "svcGrpRecommendAnswerBtn";

    /**
     * The service-group codes are 19, 20, 21 and 24; 22 and 23 have no constant.
     */
    public static final int SVC_GRP_CODE_19 = 19;
    public static final int SVC_GRP_CODE_20 = 20;
    public static final int SVC_GRP_CODE_21 = 21;
    public static final int SVC_GRP_CODE_24 = 24;

    public static final String DING_DRAW_TEXT_MSG_CARD = "ding_draw_text_msg_card";

    public static final String SENDER_IDENTITY_KEY = "senderIdentity";

    public static final String DING_BIZ_TYPE_KEY = "dingBizType";

    /**
     * Sender identities 0 to 2 and ding biz types 0 to 3 sit below their keys, senderIdentity and
     * dingBizType.
     */
    public static final int SENDER_IDENTITY_0 = 0;
    public static final int SENDER_IDENTITY_1 = 1;
    public static final int SENDER_IDENTITY_2 = 2;

    public static final int DING_BIZ_TYPE_0 = 0;
    public static final int DING_BIZ_TYPE_1 = 1;
    public static final int DING_BIZ_TYPE_2 = 2;
    public static final int DING_BIZ_TYPE_3 = 3;

    /**
     * The {cid} and {reqMoneyId} tokens sit inside a percent-encoded query value (%3D is '=' and
     * %26 is '&'), so text that holds a raw & or = would change how that inner query splits; the
     * PLACEHOLDER_ constants below give the exact tokens to replace.
     */
    public static final String GROUP_REQ_MONEY_URL = "app://client.example/action/open_mini_app?miniAppId=MINI_APP_ID_PLACEHOLDER&query=cid%3D{cid}%26reqMoneyId%3D{reqMoneyId}&ddMode=push&source=trial&version=35431";

    /**
     * This template uses the same scheme with {groupPayId} and {creatorUid}; each token occurs
     * once, so a String.replace of each token changes exactly one spot.
     */
    public static final String GROUP_PAY_DETAIL_URL = "app://client.example/action/open_mini_app?miniAppId=MINI_APP_ID_PLACEHOLDER&query=groupPayId%3D{groupPayId}%26creatorUid%3D{creatorUid}&page=pages%2Fdetail%2Fhome&ddMode=push&source=trial&version=35431";

    /**
     * The template ends with cid= and has no token, so the cid is appended to the end of the
     * string rather than substituted.
     */
    public static final String GRAY_PAY_INTRODUCE_URL = "https://market.example/markets/app/graypayintroduce?wh_ttid=phone&cid=";

    /**
     * Each placeholder includes its braces, so a replacement must match "{cid}" in full; among the
     * templates above, only GROUP_REQ_MONEY_URL contains {cid}.
     */
    public static final String PLACEHOLDER_CID = "{cid}";
    public static final String PLACEHOLDER_REQ_MONEY_ID = "{reqMoneyId}";
    public static final String PLACEHOLDER_GROUP_PAY_ID = "{groupPayId}";
    public static final String PLACEHOLDER_CREATOR_UID = "{creatorUid}";

    public static final String ITEM_ID_KEY = "itemId";

    /**
     * Item types run from 1 to 26, but 14 and 24 have no constant, so a plain range check would
     * let those two numbers through.
     */
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_7 = 7;
    public static final int ITEM_TYPE_8 = 8;
    public static final int ITEM_TYPE_9 = 9;
    public static final int ITEM_TYPE_10 = 10;
    public static final int ITEM_TYPE_11 = 11;
    public static final int ITEM_TYPE_12 = 12;
    public static final int ITEM_TYPE_13 = 13;
    public static final int ITEM_TYPE_15 = 15;
    public static final int ITEM_TYPE_16 = 16;
    public static final int ITEM_TYPE_17 = 17;
    public static final int ITEM_TYPE_18 = 18;
    public static final int ITEM_TYPE_19 = 19;
    public static final int ITEM_TYPE_20 = 20;
    public static final int ITEM_TYPE_21 = 21;
    public static final int ITEM_TYPE_22 = 22;
    public static final int ITEM_TYPE_23 = 23;
    public static final int ITEM_TYPE_25 = 25;
    public static final int ITEM_TYPE_26 = 26;

    /**
     * Only card version 1 is defined beside this key.
     */
    public static final String CARD_VERSION_KEY = "cardVersion";

    public static final int CARD_VERSION_1 = 1;

    /**
     * CHAT_FILE and CHAT_FILE_V2 are distinct strings, so code that accepts either one must
     * compare against both.
     */
    public static final String CHAT_PIC = "chat_pic";
    public static final String CHAT_LINK = "chat_link";
    public static final String CHAT_FILE = "chat_file";
    public static final String CHAT_FILE_V2 = "chat_file_v2";
    public static final String CHAT_ONLY_PIC = "chat_only_pic";
    public static final String CHAT_SEARCH = "chat_search";

    /**
     * Both sp_ keys join a snake-case prefix to a camel-case tail.
     */
    public static final String SP_MEDIA_AUTH_URL_KEY = "sp_mediaAuthUrl";

    public static final String SP_PIC_STATUS_KEY = "sp_picStatus";

    public static final String ALL_MEMBERS_CAN_CREATE_MCS_CONF_KEY = "allMembersCanCreateMcsConf";

    public static final String ERROR_CODE_NO_COOP_ADD_MEMBER = "error_code_no_coop_add_member";

    public static final String TIME_KEY = "time";

    public static final String URL_KEY = "url";

    public static final String USER_SETTINGS_PREF = "user_settings";

    /**
     * VALUE_ONE and VALUE_ZERO give the string forms of one and zero, for values held as text
     * rather than as numbers.
     */
    public static final String VALUE_ONE = "1";

    public static final String VALUE_ZERO = "0";

    /**
     * Each constant carries a label in from that differs from its name; for example,
     * SESSION_PAGE_PULL_DOWN gives homepage_pull_down, so compare or report from rather than
     * name().
     */
    public enum IntelligentSecretaryFrom {
        WORK_STATUS_DETAIL_BOTTOM("state_detail_bottom"),
        SESSION_PAGE_PULL_DOWN("homepage_pull_down"),
        SESSION_PAGE_SEARCH_AREA("search_box_area");

        /**
         * The constructor sets this public final field once, so callers read it directly without a
         * getter.
         */
        public final String from;

        IntelligentSecretaryFrom(String from) {
            this.from = from;
        }
    }

}
