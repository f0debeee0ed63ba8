/*
 * Gathers the track package's shared constants: int codes, levels, orders, states and types,
 * string keys, and two URL separators. Many groups reuse the same numbers; for example CODE_1,
 * LEVEL_1, ORDER_1 and TYPE_ONE all equal 1. An int by itself therefore does not show which group
 * it came from, so compare values only within one group.
 */
package com.alibaba.android.track;

public class TrackConst {
    /**
     * Negative, so it cannot match any other int constant here, all of which are zero or positive.
     */
    public static final int NO_VALUE = -1;

    public static final String DB_NAME = "track_db";

    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;


    public static final int CODE_10000 = 10000;
    public static final int CODE_20000 = 20000;
    public static final int CODE_31001 = 31001;
    public static final int CODE_32002 = 32002;
    public static final int CODE_33001 = 33001;
    public static final int CODE_34001 = 34001;
    public static final int CODE_40000 = 40000;

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    /**
     * TITLE_KEY and URL_KEY hold the same text as the title and url field names of TrackInfo.
     */
    public static final String ENTRANCE_TYPE_KEY = "track_entrance_type";
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";

    public static final String MAIN_TASK_KEY = "main_task";
    public static final String APP_ID_KEY = "app_id";
    public static final String CONTAINER_TYPE_KEY = "container_type";
    public static final String MID_KEY = "mid";
    public static final String CID_KEY = "cid";

    public static final int ORDER_0 = 0;
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;

    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;

    public static final int STATE_FIVE = 5;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final String ACTION_TRACK_SWITCH_CHANGE_KEY = "action_track_switch_change";



    public static final String CONTENT_KEY = "content";
    public static final String SIZE_KEY = "size";

    public static final String MESSAGE_CONTENT_TYPE_KEY = "message_content_type";
    public static final String IS_ENCRYPT_KEY = "is_encrypt";

    /**
     * Standard URI delimiters: '#' begins a fragment and '?' begins a query, so splitting on them
     * separates those parts from the rest of a URL.
     */
    public static final String FRAGMENT_SEPARATOR = "#";
    public static final String QUERY_SEPARATOR = "?";

}
