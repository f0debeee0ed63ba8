/*
 * Response codes, source tags, device event channel and event names, and keys used across the
 * smart-work check-in module. Several fields share one string value: four fields hold "10000",
 * three hold "10001" and three hold "10002", and SOURCE_ISV, SOURCE_INTERNAL and REQUEST_ID_KEY
 * each have an _ALT twin. Because they are equal compile-time String constants, they are the same
 * interned instance, and no check by value or by == can tell which name was used. Codes come in
 * both int form (CODE_101, CODE_MINUS_ONE to CODE_100) and String form, and values of the two
 * forms never match each other.
 */
package com.alibaba.android.dingtalk.smartwork.constant;

/**
 * 核心常量
 */
public class SmartWorkConstants {
    /**
     * An int code, unlike the String codes that follow, so it is compared with == or switch, not
     * equals.
     */
    public static final int CODE_101 = 101;
    /**
     * String codes. Callers must compare them with equals, and the _ALT, _EXTRA and _LAST fields
     * below carry the same digits.
     */
    public static final String CODE_10000 = "10000";
    public static final String CODE_10001 = "10001";
    public static final String CODE_10002 = "10002";
    public static final String SOURCE_ISV = "isv";
    public static final String SOURCE_INTERNAL = "internal";
    public static final String ISV_EXTENSION = "isvExtension";
    public static final String REQUEST_ID_KEY = "requestId";
    /**
     * The version is kept as the text "2", not as a number.
     */
    public static final String VERSION_TWO = "2";
    /**
     * Same strings as CODE_10000 to CODE_10002 above, so any of these names matches the same
     * input.
     */
    public static final String CODE_10000_ALT = "10000";
    public static final String CODE_10001_ALT = "10001";
    public static final String CODE_10002_ALT = "10002";
    public static final String CODE_10004 = "10004";
    public static final String CODE_10005 = "10005";
    public static final String CODE_10000_EXTRA = "10000";
    public static final String CODE_10001_EXTRA = "10001";
    public static final String CODE_10002_EXTRA = "10002";
    public static final String CODE_10003 = "10003";
    /**
     * Fourth name for "10000". It is equal to and interned with CODE_10000.
     */
    public static final String CODE_10000_LAST = "10000";
    public static final int STATUS_ONE = 1;
    /**
     * Type tags for face and photo checks. They are the lowercase strings "face" and "photo".
     */
    public static final String FACE_TYPE = "face";
    public static final String PHOTO_TYPE = "photo";
    /**
     * 首页强制展示键；文案变成“点击进入考勤打卡“，点击后次无红点
     */
    public static final String HOME_RED_DOT_KEY = "home_entrance_support_red_dot";
    /**
     * smartwork打卡业务moduleName
     */
    public static final String MODULE_NAME = "swork";
    /**
     * 表示无
     */
    public static final String NO_VALUE = "-1";
    /**
     * 会议打卡回调类型
     */
    public static final String CALENDAR_TYPE = "calendar";

    /**
     * This token is embedded verbatim inside the percent-encoded page parameter of
     * OPEN_MINI_APP_URL. That URL needs this exact text replaced by a real id before use, so the
     * two must change together.
     */
    public static final String OUTER_ID_PLACEHOLDER = "{outerId}";

    /**
     * 打开小程序链接
     */
    public static final String OPEN_MINI_APP_URL = "dingtalk://dingtalkclient/action/open_mini_app?ddMode=push" +
            "&miniAppId=YOUR_MINI_APP_ID" +
            "&page=pages%2FmeetingsCheckin%2Fsetting%2Fsetting%3FouterId%3D" + OUTER_ID_PLACEHOLDER + "%26scene%3Dcalendar";
    /**
     * 打卡设备监听channel
     */
    public static final String CHECKIN_DEVICE_CHANNEL = "LAEAppEventChannel_SmartDeviceCheckIn";
    /**
     * 打卡设备监听事件
     */
    public static final String ASSOCIATE_STATUS_CHANGED_EVENT =
            "LAEAppEvent_SmartDeviceCheckIn_AssociateStatusChanged";

    /**
     * 打卡设备事件关联的 outerId key
     */
    public static final String OUTER_ID_KEY = "outerId";
    /**
     * 打卡设备事件关联的 associateStatus key
     */
    public static final String ASSOCIATE_STATUS_KEY = "associateStatus";

    /**
     * Tag string for a native QR entry, alongside the "ble" tag below.
     */
    public static final String NATIVE_QR = "nativeQr";

    /**
     * Equal in value to SOURCE_ISV and SOURCE_INTERNAL, so comparisons treat both names as one.
     */
    public static final String SOURCE_ISV_ALT = "isv";
    public static final String SOURCE_INTERNAL_ALT = "internal";
    public static final String BLE_TYPE = "ble";

    /**
     * pbp 原生上发 push 消息的事件
     */
    public static final String PBP_PUSH_RESULT_ACTION = "intent_action_pbp_event_push_result";
    /**
     * A payload key that sits next to PBP_PUSH_RESULT_ACTION above. The two are separate strings
     * and are not derived from each other.
     */
    public static final String PBP_PUSH_EVENTS_KEY = "pbpPushEvents";

    /**
     * Generic payload field names. REQUEST_ID_KEY_ALT holds the same "requestId" as
     * REQUEST_ID_KEY, so putting both into one map leaves a single entry.
     */
    public static final String TYPE_KEY = "type";
    public static final String APP_ID_KEY = "appId";
    public static final String CORP_ID_KEY = "corpId";
    public static final String REQUEST_ID_KEY_ALT = "requestId";
    public static final String EVENT_KEY = "event";
    public static final String DATA_KEY = "data";
    /* pbp 原生的打卡类型的值 */
    public static final String PBP_PUNCH_RESULT_TYPE = "pbp_punch_result";

    /**
     * 通过wifi打卡
     */
    public static final int CODE_MINUS_ONE = -1;
    /**
     * 通过QrCode打卡
     */
    public static final int CODE_ONE = 1;
    /**
     * 通过免密打卡
     */
    public static final int CODE_TWO = 2;
    /**
     * 传统考勤打卡
     */
    public static final int CODE_100 = 100;
}
