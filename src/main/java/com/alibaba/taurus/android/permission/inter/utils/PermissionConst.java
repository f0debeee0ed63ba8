/*
 * Shared constants for the permission code: two storage file names, storage keys, a one-day
 * duration in seconds and JSON field names for reporting permission state. PermissionUtils reads
 * two of the storage keys as remote config keys and uses the one-day value as its fallback
 * interval.
 */
package com.alibaba.taurus.android.permission.inter.utils;

/**
 * 存储常量
 */
public class PermissionConst {
    /**
     * These are two separate storage files; FIRST_LAUNCH_FLAG_KEY is the key meant for
     * USER_SETTING_FILE.
     */
    public static final String PRIVATE_SETTINGS_FILE = "private_permission_usersetting";
    public static final String USER_SETTING_FILE = "user_setting";

    //存储字段
    public static final String LAUNCH_STATUS_KEY = "permission_launch_status";
    /**
     * Same text as FIRST_LAUNCH_FLAG_KEY, so both constants address the identical key string in
     * whichever file they are used with.
     */
    public static final String FIRST_LAUNCH_STATUS_KEY = "isFirstLaunch";
    /**
     * ALERT_WINDOW_INTERVAL_KEY and ENHANCE_DOWNGRADE_KEY double as the keys PermissionUtils looks
     * up in the app_config namespace of ConfigService.
     */
    public static final String ALERT_WINDOW_INTERVAL_KEY = "permission_alertwindow_interval";
    public static final String LAST_ALERT_WINDOW_TIME_KEY = "last_alertwindow_time";
    public static final String ALREADY_AGREED_KEY = "is_already_agreed";
    public static final String ENHANCE_DOWNGRADE_KEY = "permission_enhance_downgrade";
    public static final String SWITCH_OPEN_KEY = "permission_switch_open";

    // USER_SETTING_FILE中的字段值
    public static final String FIRST_LAUNCH_FLAG_KEY = "isFirstLaunch";

    //一天的秒数
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    //返回数据json字段
    public static final String FEATURE_ENABLE_KEY = "isFeatureEnable";
    /**
     * Most of these JSON keys repeat a PrivatePermissionInfo field name verbatim, for example
     * isPop, noPopReason and userChoice.
     */
    public static final String NOTIFICATION_PERMISSION_KEY = "hasNotificationPermission";
    public static final String TARGET_VERSION_KEY = "isTargetVersion";
    public static final String HEAD_SUB_STATUS_KEY = "headSubStatus";
    public static final String HEAD_SUB_VALUE_KEY = "headSubValue";
    public static final String LOCK_SCREEN_STATUS_KEY = "lockScreenStatus";
    public static final String LOCK_SCREEN_VALUE_KEY = "lockScreenValue";
    public static final String APP_CONTROL_STATUS_KEY = "appControlStatus";
    public static final String ALERT_WINDOW_STATUS_KEY = "alertWindowStatus";
    public static final String OTHER_PERMISSION_STATUS_KEY = "otherPermissionStatus";
    public static final String IS_POP_KEY = "isPop";
    public static final String NO_POP_REASON_KEY = "noPopReason";
    public static final String USER_CHOICE_KEY = "userChoice";
    public static final String PERMISSION_STATUS_KEY = "permissionStatus";
    /**
     * PERMISSION_KEY and the two notification keys have no matching PrivatePermissionInfo field.
     */
    public static final String PERMISSION_KEY = "permission";
    public static final String PERMISSION_NOTIFICATION_KEY = "permission_notification";
    public static final String PERMISSION_NOTIFICATION_AVMEETING_KEY = "permission_notification_avmeeting";
}
