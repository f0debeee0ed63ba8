/*
 * Names shared by the punch-event code: broadcast action and extra keys, button kinds and colours,
 * paging and image sizes, message-matching tags, cache keys and location permissions. Nothing here
 * runs, so a value matters only where other code compares or stores it. The static final
 * primitives and strings are compile-time constants, so Java copies their values into the classes
 * that use them, and a changed value reaches those classes only when they are recompiled. Some
 * codes exist both as an int (PUNCH_EVENT_CODE 1001) and as a String (CODE_1001 "1001"), and the
 * two forms never compare equal across types.
 */
package com.alibaba.android.dingtalk.smartwork.constant;

import android.Manifest;

/**
 * 打卡通知常量
 */
public class PunchEventConstants {
    /**
     * The action string and the key string below differ, so they can be registered and looked up
     * on their own.
     */
    public static final String PUNCH_RESULT_ACTION = "intent_action_receive_event_punch_result";
    public static final String PUNCH_RESULT_KEY = "intent_key_event_punch_result";

    /**
     * icon跳转url的key，用于home时跳转页面的url传递
     */
    public static final String JUMP_URL = "jumpUrl";
    /**
     * 打卡
     */
    public static final String PUNCH_TYPE = "punch";

    /**
     * 人脸识别
     */
    public static final String FACE_CHECK = "faceCheck";

    /**
     * 点击后直接关闭
     */
    public static final String CLOSE = "close";

    /**
     * 是否支持使用考勤机打卡
     */
    public static final String ATC_APR_OPTION = "atcAprOption";

    /**
     * 打卡成功按钮
     */
    public static final String SUCCESS = "success";

    /**
     * 打卡确认按钮
     */
    public static final String CONFIRM = "confirm";


    /**
     * 打卡失败按钮
     */
    public static final String FAIL = "fail";

    /**
     * 蓝色按钮
     */
    public static final String BLUE = "blue";
    /**
     * 灰色按钮
     */
    public static final String GRAY = "gray";
    /**
     * 橙色按钮
     */
    public static final String ORANGE = "orange";
    /**
     * 粗体
     */
    public static final String BOLD = "bold";

    /**
     * A fixed cap of 10. It is inlined into callers, so changing it needs a rebuild of every class
     * that reads it.
     */
    public static final int RETRY_COUNT_LIMIT = 10;
    /**
     * list,每页50条
     */
    public static final int LIST_PAGE_SIZE = 50;

    /**
     * 缩略图图片
     */
    public static final int SIZE_SMALL = 400;

    /**
     * 大图
     */
    public static final int SIZE_LARGE = 500;

    /**
     * channel原因，针对地点打卡，后台返回LOCATE_CONTINUOUSLY时，表示连续地点打卡
     */
    public static final String LOCATE_CONTINUOUSLY = "locateContinuously";

    /**
     * channel原因， 针对所有打卡场景，后台返回ATTEND_CLOSED时，暂时关闭多设备打卡
     */
    public static final String ATTEND_CLOSED = "attendClosed";

    /**
     * event name
     */
    public static final String EVENT_NAME = "punch_event";
    /**
     * key的拼接符
     */
    public static final String KEY_SEPARATOR = "_";
    /**
     * 打卡消息code
     */
    public static final int PUNCH_EVENT_CODE = 1001;
    /**
     * 默认状态,如果为0,为默认按钮样式（蓝色按钮）
     */
    public static final String DEFAULT_STATUS = "0";
    /**
     * 在线打卡
     */
    public static final String CODE_1001 = "1001";
    /**
     * 分享中心打卡
     */
    public static final String CODE_2001 = "2001";

    /**
     * The -1 marks "no value". Any real value that is zero or greater stays distinct from it, and
     * NO_VALUE_LONG below does the same for long fields.
     */
    public static final int NO_VALUE_INT = -1;
    /**
     * Plain literals with names. What 0 to 3 stand for is decided by each caller, not here.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final long NO_VALUE_LONG = -1L;
    /**
     * 匹配到新的消息
     */
    public static final String MATCH_NEW_ANY = "new_match_any";
    /**
     * 匹配到单个最新消息(单个场景只匹配最新的)
     */
    public static final String MATCH_NEW_ONE = "new_match_one";
    /**
     * 匹配到历史消息
     */
    public static final String MATCH_OLD_ANY = "old_match_any";

    /**
     * 更新时间
     */
    public static final String UPDATE_TIMESTAMP_KEY = "punch_event_update_timestamp";

    /**
     * 场景order map
     */
    public static final String SCENE_OBJECT_MAP_KEY = "punch_event_scene_object_map";

    /**
     * list数据过期时间
     */
    public static final String LIST_PAGE_EXPIRE_KEY = "punch_event_list_page_expire_time";

    /**
     * 多设备考勤打卡编辑考勤设备时间戳
     */
    public static final String DEVICE_UPDATE_TIMESTAMP_KEY = "punch_device_update_timestamp";
    /**
     * 自动考勤（无感，场景级别）
     */
    public static final String AUTO = "auto";
    /**
     * 点击打卡
     */
    public static final String CLOCK = "clock";
    /**
     * Im头部banner
     */
    public static final String IM_BANNER = "imBanner";
    /**
     * Unlike AUTO and CLOCK above, this has no doc, so only its string value is fixed here.
     */
    public static final String MANUAL = "manual";
    /**
     * 考勤看板
     */
    public static final String ATTENDANCE = "attendance";
    /**
     * 需要的权限
     */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
