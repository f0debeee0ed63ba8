/*
 * Public static string keys and values for notification kinds and ding extras.
 */
package com.alibaba;

public class NotificationConstants {


    public static final String SYNC_ALERT_KEY = "syncAlert";
    public static final String CALENDAR_KEY = "calendar";
    public static final String CUSTOM_WINDOW_KEY = "customWindow";
    public static final String WINDOW_DISMISS_KEY = "windowDismiss";
    public static final String DING_UPPER = "DING";
    public static final String DING_VALUE = "ding";
    public static final String DING_LIST_INDEX_KEY = "dingListIndex";
    public static final String DING_ID_KEY = "DingId";
    public static  String GROUP_ANNOUNCEMENT_KEY = "groupAnnouncement";
    public static final String TODO_KEY = "todo";


    /**
     * Alias holding the same string as SYNC_ALERT_KEY, so the two compare equal.
     */
    public static final String SYNC_ALERT_KEY_ALT = SYNC_ALERT_KEY;

}
