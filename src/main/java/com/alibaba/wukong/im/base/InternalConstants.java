/*
 * Names and values used as trace categories, metric keys, tag values and numeric codes for IM
 * statistics and event logging. It holds only constants and no logic, so the values matter only
 * where other code compares or sends them.
 */
package com.alibaba.wukong.im.base;

/**
 * IM 内部埋点与统计使用的常量
 */
public class InternalConstants {

    /**
     * Message retry outcome names; the ONE variant is declared at the end of the class.
     */
    public static final String MSG_RETRY_SUC_TWO = "Msg_Retry_Suc_Two";
    public static final String MSG_RETRY_SUC_THREE = "Msg_Retry_Suc_Three";
    public static final String MSG_RETRY_FAIL = "Msg_Retry_Fail";
    /**
     * Last message check and fill outcome names.
     */
    public static final String LAST_MSG_OUT_DATE = "last_msg_out_date";
    public static final String FILL_LAST_MSG_NULL = "fill_last_msg_null";
    public static final String FILL_LAST_MSG_EXCEPTION = "fill_last_msg_exception";
    /**
     * Category names for sending and syncing messages; SEND_MSG_ALT further down holds this same
     * string.
     */
    public static final String SEND_MSG = "SendMsg";
    public static final String SYNC_MSG = "SyncMsg";
    /**
     * Conversation loading rate names and the size buckets used alongside them.
     */
    public static final String LOAD_CONV_FAST_DONE_RATE = "LoadConvFastDoneRate";
    public static final String LOAD_CONV_FAST_DONE_RATE_PARALLEL = "LoadConvFastDoneRateParallel";
    public static final String SMALL = "Small";
    public static final String MIDDLE = "Middle";
    public static final String LARGE = "Large";
    public static final String PARSE_CONV_TIME_OUT = "ParseConvTimeOut";
    /**
     * Upload category and its source kinds; UPLOAD_ALT, FILE_TYPE and STREAM_TYPE further down
     * repeat these words, partly in lower case.
     */
    public static final String UPLOAD = "Upload";
    public static final String FILE = "File";
    public static final String STREAM = "Stream";

    /**
     * Each CODE_ constant's value equals the number in its name, so renaming one would break that
     * match.
     */
    public static final int CODE_24101 = 24101;

    public static final int CODE_24102 = 24102;

    public static final int CODE_24103 = 24103;

    public static final int CODE_24104 = 24104;

    public static final int CODE_24105 = 24105;

    public static final int CODE_24106 = 24106;

    public static final int CODE_24107 = 24107;

    public static final int CODE_24108 = 24108;

    public static final int CODE_24109 = 24109;

    /**
     * Same string as SEND_MSG, so both compare equal where used as keys.
     */
    public static final String SEND_MSG_ALT = "SendMsg";

    public static final int CODE_24110 = 24110;

    public static final int CODE_24111 = 24111;

    public static final int CODE_24112 = 24112;

    /**
     * Keys for sync timing and sync log counts.
     */
    public static final String SYNC_TOOLONG2_TIME_KEY = "SYNC_TOOLONG2_TIME";
    public static final String SYNC_LOG_NUM_KEY = "SYNC_LOG_NUM";

    /**
     * Group and key names for IM events such as message recall.
     */
    public static final String DD_IM = "dd_im";
    public static final String RECALL_TIME = "recall_time";
    // 回复参数不合法
    public static final String REPLY_PARAMS_INVALID = "reply_params_invalid";
    public static final String LAST_MSG_ERROR = "last_msg_error";
    public static final String CATEGORY_CHECK_COMPENSATION = "category_check_compensation";

    /**
     * Keys and values for tagging events; VALUE_1_A, VALUE_1_B and VALUE_1_C all hold "1", so they
     * are interchangeable in comparisons.
     */
    public static final String SYNC_STATUS = "sync_status";
    public static final String VALUE_1_A = "1";
    public static final String CREATE_TYPE = "create_type";
    public static final String LOCAL = "local";
    public static final String CLICK_INTERACTION = "clickInteraction";
    public static final String CLICK_COUNT = "clickCount";
    public static final String CLICK_MSG_ID = "clickMsgId";
    public static final String CLICK_STATUS = "clickStatus";
    public static final String OWNER_FLAG = "owner_flag";
    public static final int TWO = 2;
    public static final String CHILD_CID = "child_cid";
    public static final String MSG_TYPE = "msgType";
    public static final String FORWARD_MSG = "ForwardMsg";
    public static final String LIST_MSG = "ListMsg";
    public static final String LIST_CONV = "ListConv";
    public static final String LIST_GROUP = "ListGroup";
    public static final String IM_TASK_SCHEDULE = "IMTaskSchedule";
    /**
     * Load event keys naming where data came from, with RPC and DB_CACHE below as possible values.
     */
    public static final String DATA_SOURCE = "dataSource";
    public static final String LOAD_VERSION = "loadVersion";
    public static final String LOAD_FIRST_SEG = "loadFirstSeg";
    public static final String HAS_MORE = "hasMore";

    /**
     * Values that can be set for the keys above.
     */
    public static final String VALUE_1_B = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_1_C = "1";

    public static final String RPC = "rpc";
    public static final String DB_CACHE = "dbCache";
    public static final String UPLOAD_ALT = "Upload";
    public static final String UPLOAD_TYPE = "uploadType";
    public static final String FILE_TYPE = "file";
    public static final String STREAM_TYPE = "stream";
    public static final String LAUNCH = "Launch";
    /**
     * Names for launch, database error and long sync measurements.
     */
    public static final String DB_ERR = "DBErr";
    public static final String CONV_TOOLONG2_HAS_MORE_SIZE = "ConvToolong2HasMoreSize";
    public static final String TOO_LONG2_TIME_INTERNAL = "TooLong2TimeInternal";
    public static final String MSG_INSERT_FAIL =  "Msg_Insert_fail";
    public static final String MSG_RETRY_SUC_ONE =  "Msg_Retry_Suc_One";
}
