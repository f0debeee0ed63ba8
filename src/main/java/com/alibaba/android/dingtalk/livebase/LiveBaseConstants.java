/*
 * String keys and a few int codes that writers and readers of live-page Intents and Bundles share,
 * so a value stored under one key is read back under the identical text. Every field is a
 * compile-time constant that Java copies into each class using it, so changing a value means
 * rebuilding those callers. Two keys with the same text would overwrite each other in one Bundle.
 */
package com.alibaba.android.dingtalk.livebase;

public class LiveBaseConstants {

    public static final String UI_TEMPLATE = "ui_template";
    public static final String URI = "uri";
    public static final String INTENT_KEY_HIDE_TOOLBAR = "intent_key_hide_toolbar";
    public static final String INTENT_KEY_HIDE_BACK_CHAT_MENU = "intent_key_hide_back_chat_menu";
    public static final String INTENT_KEY_LIVE_AUTO_FULL_PLAYER = "intent_key_live_auto_full_player";
    //未开播view数据
    public static final String INTENT_KEY_LIVE_UNSTARTED_OBJ = "intent_key_live_unstarted_obj";

    // 直播页面
    public static final String LIVE_PAGE_URL = "dingtalk://live.dingtalk.com/live.html";

    // Live info
    public static final String LIVE_ID_KEY = "liveId";

    // Live status
    public static final int LIVE_STATE_0 = 0;
    /**
     * The live states are the consecutive ints 0 to 3, each equal to the digit in its name, so
     * status comparisons rely on these exact numbers.
     */
    public static final int LIVE_STATE_1 = 1;
    public static final int LIVE_STATE_2 = 2;
    public static final int LIVE_STATE_3 = 3;

    // Float Play
    public static final String ENABLE_FLOAT_PLAY = "enableFloatPlay";
    /**
     * These keys use camelCase values, unlike the snake_case intent_key_ values around them, so a
     * lookup must copy the exact literal.
     */
    public static final String FLOAT_PLAY_BACK_URL = "floatPlayBackUrl";
    public static final String FLOAT_PLAY_UI_TYPE = "floatPlayUiType";

    /**
     * Same prefix as the start of LIVE_PAGE_URL, but that URL spells the prefix out, so changing
     * this constant leaves the URL unchanged.
     */
    private static final String SCHEME = "dingtalk://";
    public static final String DT_LIVE = "dt_live";
    public static final String GRAY_ANCHOR="gray_anchor";


    /**
     * Named as an Intent action rather than an extra key, though its value has the same snake_case
     * form as the keys.
     */
    public static final String INTENT_ACTION_DYNAMIC_MSG_CHANGED = "intent_action_dynamic_msg_changed";
    public static final String INTENT_KEY_LIVE_INFO_OBJECT = "intent_key_live_info_object";
    public static final String INTENT_KEY_LIVE_PLAY_OBJECT = "intent_key_live_play_object";
    /**
     * 直播场景类型
     */
    public static final String INTENT_KEY_LIVE_SCENE_TYPE = "intent_key_live_scene_type";
    public static final String INTENT_KEY_LIVE_RECORD_CHECK = "intent_key_live_record_check";
    public static final String INTENT_KEY_LIVE_AUTO_PLAY_IN_WIFI = "intent_key_live_auto_play_in_wifi";

    /**
     * These values start with intent_extra_ rather than intent_key_, so rebuilding a key from the
     * constant's name gives the wrong text.
     */
    public static final String INTENT_EXTRA_LIVE_KEY = "intent_extra_live_key";
    public static final String INTENT_EXTRA_LIVE_UUID = "intent_extra_live_uuid";
    public static final String INTENT_EXTRA_RED_POINT_COUNT = "intent_extra_red_point_count";
    public static final String INTENT_KEY_PLAY_URL = "intent_key_play_url";
    public static final String INTENT_KEY_THUMB = "intent_key_thumb";
    public static final String INTENT_KEY_THUMB_URL = "intent_key_thumb_url";
    public static final String INTENT_KEY_THUMB_REQUEST_PARAMS = "intent_key_thumb_request_params";
    public static final String INTENT_KEY_PLAY_MENU_CALLBACK = "intent_key_play_menu_callback";
    public static final String INTENT_KEY_SHOW_WATER_MARK = "intent_key_show_water_mark";
    public static final String INTENT_KEY_ORG_ID = "intent_key_org_id";
    public static final String INTENT_KEY_AUTO_PLAY = "intent_key_auto_play";
    public static final String INTENT_KEY_LOOP_PLAY_BACK = "intent_key_loop_play_back";
    public static final String INTENT_KEY_SELECTED_GROUPS = "intent_key_selected_groups";
    public static final String INTENT_KEY_DISABLED_GROUPS = "intent_key_disabled_groups";
    public static final String INTENT_KEY_LIMIT_COUNT = "intent_key_limit_count";
    // 选择会话，标题字段
    public static final String INTENT_KEY_TITLE = "intent_key_title";
    // 选择会话完成后是否退出当前页面
    public static final String INTENT_KEY_AUTO_FINISH = "intent_key_auto_finish";

    public static final String INTENT_KEY_NO_TRANSITION = "intent_key_no_transition";

    public static final String INTENT_KEY_MUTE = "intent_key_mute";

}
