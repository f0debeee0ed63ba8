/*
 * Holds the JSON keys, feature switch names, error codes and limits used across the interactive
 * card module. CardController uses MODULE_NAME and ERROR_CREATE_CARD when it raises its
 * create-failure alarm, so changing those two changes how that alarm is grouped in analytics.
 */
package com.alibaba.android.dingtalk.interactivecard;

public class CardConstant {
    public static final String AGGREGATION_CARD_DATA_LIST_KEY = "aggregationCardDataList";
    /**
     * This code is kept as a String, unlike the int ERROR_CODE_ values further down, so compare it
     * with equals.
     */
    public static final String BAD_REQUEST_CODE = "400";
    public static final String BIZ_SERVER = "bizServer";
    public static final String CARD_TYPE = "card";
    public static final String CREATE_TIME_KEY = "createTime";
    public static final String EMPTY_DATA_MESSAGE = "获取数据为空";
    /**
     * The three feature switch names share the f_ prefix; renaming one detaches the code from
     * whatever switch store looks it up.
     */
    public static final String FEATURE_CARD_DATA_CENTER_OPTIMIZE = "f_card_data_center_optimize";
    public static final String FEATURE_CARD_INVALID_DATA_COMPENSATION = "f_card_invalid_data_compensation";
    public static final String FEATURE_CARD_TOO_LONG_TWO_LIMIT = "f_card_too_long_two_limit";
    public static final String IGNORE_RENDER_KEY = "ignoreRender";
    public static final String LOCKED = "locked";
    public static final String LOCK_COUNT = "lockCount";
    public static final String LOCK_EXPIRED_TIME = "lockExpiredTime";
    /**
     * Stored as a String even though it holds digits, so compare it by string equality, not
     * numerically.
     */
    public static final String LOCK_VERSION = "7";
    public static final int MAX_BATCH_SIZE = 16;
    public static final String RENDER_CONTEXT_KEY = "renderContext";
    public static final String REQUEST_STATUS_KEY = "requestStatusKey";
    public static final String SUCCESS_ACTION_TEXT = "successActionText";
    /**
     * These keys name fields in card payload objects; renaming any one breaks reading of data
     * already stored under the old key.
     */
    public static final String CARD_INSTANCE_ID_KEY = "cardInstanceId";
    public static final String CARD_DATA_KEY = "cardData";
    public static final String CARD_PRIVATE_DATA_KEY = "cardPrivateData";
    public static final String LOCAL_DATA_KEY = "localData";
    public static final String FORMAT_DATA_KEY = "formatData";
    public static final String FORMAT_STATUS_KEY = "formatStatus";
    public static final String ACTION_DATA_KEY = "actionData";
    public static final String ACTION_TYPE_KEY = "actionType";
    public static final String ACTION_ID_KEY = "actionId";
    /**
     * The ERROR_CODE_ constants are named after their own values, so the name says nothing about
     * which failure each marks.
     */
    public static final int ERROR_CODE_2250 = 2250;
    public static final int ERROR_CODE_2251 = 2251;
    public static final int ERROR_CODE_2252 = 2252;
    public static final int ERROR_CODE_2253 = 2253;
    public static final String LOCK_UPDATE = "lockUpdate";
    public static final String BEGIN_ACTION_TEXT = "beginActionText";
    public static final String IGNORE_LOCK = "ignoreLock";
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    /**
     * Used as WKAlarm.module in CardController.reportCreateFailure.
     */
    public static final String MODULE_NAME = "interactivecard";
    /**
     * The alarm code CardController raises when the runtime returns no mini widget for a new card.
     */
    public static final int ERROR_CREATE_CARD = 2201;
    public static final int ERROR_CODE_2202 = 2202;
    public static final int ERROR_CODE_2203 = 2203;
}
