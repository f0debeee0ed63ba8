/*
 * Collects string keys and numeric values shared across the runtime: broadcast action names,
 * preference keys, intent extras, event channel and event names, activity request codes and
 * sentinel values. It has no methods or state beyond these constants, so each value takes effect
 * only where other code compares against it. Two constants with the same string would look the
 * same to such code. Most names are lowerCamelCase, while a few use underscores.
 */
package com.alibaba.dingtalk.runtimebase;

public class LightAppRuntimeConsts {

    // SmartApp 设置
    public static final String prefKeySmartAppCache = "pref_key_settings_developer_options_smartapp_cache";
    /**
     * The two mode values are 0 and 1, so an int left at its zero default selects modeNone.
     */
    public final static int modeNone = 0;
    public final static int modeSingle = 1;

    /**
     * The three attendance actions share a prefix and differ only in their final word, so a
     * receiver must match the full string.
     */
    public static final String actionAutoAttendanceUploading = "com.alibaba.dingtalk.runtimebase.AUTO_ATTENDANCE_UPLOADING";
    public static final String actionAutoAttendanceFailed = "com.alibaba.dingtalk.runtimebase.AUTO_ATTENDANCE_FAILED";
    public static final String actionAutoAttendanceSuccess = "com.alibaba.dingtalk.runtimebase.AUTO_ATTENDANCE_SUCCESS";
    public static final String prefKeyAutoAttendanceResult = "pref_key_auto_attendance_result";

    public static final String dataKey = "data";
    public static final String identityFromJsapiContactAddUserForm = "identity_from_jsapi_contact_add_user_form";
    public static final String dingSourceFromLightAppJs = "ding_source_from_light_app_js";

    public static final String actionWorkMobileUpdate = "com.alibaba.dingtalk.runtimebase.WORK_MOBILE_UPDATE";
    public static final String dingCardWorkMobile = "ding_card_work_mobile";
    public static final String dingCardWorkMobileStateCode = "ding_card_work_mobile_state_code";

    public static final String stickPageUnit = "stick_page_unit";

    // location
    public static final String extraLatitude = "EXTRA_LATITUDE";
    public static final String extraLongitude = "EXTRA_LONGITUDE";

    // keys to cache custom webview dialog logic
    public static final String customWebViewDialogLogic = "custom_web_view_dialog_logic";

    // request code
    public static final int requestCodeFirst = 1001;
    /**
     * Request codes 1001 and 1005 to 1008 are all distinct, so a result handler can tell the five
     * launches apart by code alone.
     */
    public static final int requestCodeSecond = 1005;
    public static final int requestCodeThird = 1006;
    public static final int requestCodeFourth = 1007;
    public static final int requestCodeFifth = 1008;

    public static final String locationImage = "location_image";
    public static final String locationText = "location_text";
    public static final String locationLatitude = "location_latitude";
    public static final String locationLongitude = "location_longitude";
    public static final String locationSelectMarker = "location_select_marker";
    public static final String locationCurrentMarker = "location_current_marker";
    public static final String locationCenterMarker = "location_center_marker";
    public static final String intentKeyLocationFrom = "intent_key_location_from";

    public static final String actionPoiInfo = "com.workapp.action.poi_info_v2";

    public static final String actionShortcutAdd = "shortcut_add";
    public static final String actionShortcutClick = "shortcut_click";
    public static final String sceneD0 = "d0";
    public static final String webUrlKey = "webUrl";
    public static final String customShortcutIdKey = "customShortcutId";

    // 小程序启动场景值
    public static final String miniAppLaunchScene = "mini_app_launch_scene";

    /**
     * Deprecated like the two constants after it, so the compiler warns wherever these are still
     * referenced.
     */
    @Deprecated
    public static final String extraCheckinRemindCorpIdArray = "extra_checkin_remind_corpid_array";
    @Deprecated
    public static final String extraCheckinRemindCorpArray = "extra_checkin_remind_corp_array";
    @Deprecated
    public static final String actionCheckinRemind = "action_checkin_remind";
    public static final String actionCheckinPrivacyDialogShowed = "action_checkin_privacy_dialog_showed";

    /**
     * -1 serves as the no-id value, so a real id of -1 could not be told apart from it.
     */
    public static final long invalidId = -1;

    /**
     * -1000 lies outside both the latitude range of -90 to 90 and the longitude range of -180 to
     * 180, so it can never match a real coordinate.
     */
    public static final double invalidLatitude = -1000;
    public static final double invalidLongitude = -1000;

    /**
     * Dotted channel names, each followed by the plain event names declared under it.
     */
    public static final String channelCspaceUploadFile = "channel.cspace.uploadFile";
    public static final String didProgressChange = "didProgressChange";
    public static final String channelCspace = "channel.cspace";
    public static final String uploadItemInfoChanged = "uploadItemInfoChanged";
    public static final String chooseDentry = "chooseDentry";

    public static final String channelIm = "channel.im";
    public static final String selectGroupType = "selectGroupType";
    public static final String groupTypeChange = "groupTypeChange";

    /**
     * 0 and 1, so statusOff is the zero default of an int field.
     */
    public static final int statusOff = 0;
    public static final int statusOn = 1;

    public static final String intentKeyEnvForPanel = "intent_key_env_for_panel";

    // 沉浸式轻应用,跳转授权归集
    public static final String immerseOpenAuthPage = "immerse_open_auth_page";

    // 小程序播放器 App的前后台切换
    public static final String actionBackgroundAudioTop = "action_background_audio_top";
    public static final String actionBackgroundAudioStop = "action_background_audio_stop";
    public static final String actionBackgroundAudioHide = "action_background_audio_hide";

    // 统一收敛页面错误
    public final static String runtimePageErrorWarnTypeKey = "runtime_page_error_warn_type_key";

    /**
     * 12000 milliseconds is 12 seconds.
     */
    public final static int timeoutMillis = 12000;

    public static final String intentKeySeed = "intent_key_seed";

    public static final String actionBeaconManualCheckInLater = "action_beacon_manual_check_in_later";
    public static final String actionBeaconUpdateAlarmState = "action_beacon_update_alarm_state";

    /**
     * The _v2 suffix makes this a different key from any earlier one, so a value stored under an
     * older key is not read through it.
     */
    public static final String prefKeyBleCheckBeginnerGuideV2 = "pref_key_ble_check_beginner_guide_v2";

    // 微应用定位
    public static final String locationFromAttendance = "location_from_attendance";
    public static final String locationFromDingMeeting = "location_from_ding_meeting";

    // 定位返回本地快照图
    public static final String returnLocationImage = "return_location_image";

    public static final String navWebviewFromModel = "nav_webview_from_model";
    /**
     * The value 1 that goes with the navWebviewFromModel key above.
     */
    public static final int navWebviewFromModelType = 1;

    /**
     * renderMode is the key and dx one value stored under it.
     */
    public final static String renderModeKey = "renderMode";
    public final static String renderEngineDx = "dx";

    public static final String crmClientRefresh = "crm_client_refresh";
    /**
     * Differs from crmClientRefresh by its action_ prefix, so the two strings are separate keys.
     */
    public static final String action_ClientRefresh = "action_crm_client_refresh";
    public static final String internalChannelAuthResult = "internal_channel_auth_result";

    public static final String imRobotChange = "im_robot_change";
    /**
     * Same words as imRobotChange with a light_app_ prefix, so the two never match each other.
     */
    public static final String light_app_im_robot_change = "light_app_im_robot_change";

    // DingConference
    public static final String conferenceLocationChanged = "internal_ding_conference_location_changed";
    public static final String conferenceDateChanged = "internal_ding_conference_date_changed";

    public static final String internalActionPrivacyAgreement = "internal_action_privacy_agreement";

    /**
     * The only value here that starts with capitals; comparisons are case-sensitive, so it must be
     * written as Page_Shortcut.
     */
    public static final String pageShortcut = "Page_Shortcut";

    /**
     * Mixes snake_case with a camelCase word, so it must be matched exactly as written.
     */
    public static final String hrmLeaveJob = "hrm_leaveJob";
    //主进程发出勋章变化消息, 以便打开的各个小程序更新勋章状态
    public static final String actionDecorateMedalChange = "action_decorate_medal_change";

    public static final String locationHideRightMenu = "location_hide_right_menu";


    public static final String createCustomerSuccess = "create_customer_success";
}
