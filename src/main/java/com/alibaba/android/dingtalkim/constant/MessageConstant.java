/*
 * Literal key strings, plus two default values, shared by message code. Only the string value
 * matters at runtime: several constants share one string and so name the same key, and renaming a
 * constant leaves behaviour unchanged while changing its string changes which key is read or
 * written.
 */
package com.alibaba.android.dingtalkim.constant;

public class MessageConstant {

    /**
     * Keys here mix prefixes and casing, e.g. "sp_thumbSize" beside "picType"; string keys are
     * case-sensitive, so each must be used exactly as written.
     */
    public static final String CARRIED_TYPE = "carried_type";
    public static final String SP_THUMB_SIZE = "sp_thumbSize";
    public static final String SP_THUMB_FILE_NAME = "sp_thumbFileName";
    public static final String PIC_TYPE = "picType";
    public static final String PIC_ORIENTATION = "picOrientation";
    /**
     * The key is spelled "volumns"; any change to that spelling gives a different key.
     */
    public static final String VOLUMNS = "volumns";

    public static final String PIC_URL = "picUrl";
    public static final String BITRATE = "bitrate";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String LOCATION_NAME = "locationName";
    public static final String MARKDOWN = "markdown";

    /**
     * NEW_MARKDOWN is the snake_case "new_markdown", distinct from MARKDOWN's "markdown", so the
     * two address separate entries.
     */
    public static final String NEW_MARKDOWN = "new_markdown";
    /**
     * TITLE is "title"; TITLE_ALT and TITLE_B below hold the same string, so all three read and
     * write one entry.
     */
    public static final String TITLE = "title";
    public static final String MD_ATTACH = "md_attach";
    public static final String MD_AUTH = "md_auth";
    public static final String BTN_ORIENTATION = "btn_orientation";
    public static final String BTN_JSON = "btn_json";
    public static final String SINGLE_TITLE = "single_title";
    public static final String SINGLE_URL = "single_url";
    public static final String HIDE_AVATAR = "hide_avatar";
    public static final String NICK_MAP = "nick_map";
    public static final String ENHANCED_EXTENSION = "enhanced_extension";

    /**
     * The strings of EMOTION_THUMB and EMOTION_ID carry a "3rd_" prefix that those constant names
     * leave out, e.g. "3rd_emotion_thumb".
     */
    public static final String IS_3RD_EMOTION = "is_3rd_emotion";
    public static final String EMOTION_THUMB = "3rd_emotion_thumb";
    public static final String EMOTION_ID = "3rd_emotion_id";
    public static final String SIZE = "size";

    /**
     * Keys in this group share a camelCase "ding" prefix, e.g. DING_CARD_VER is "dingCardVer".
     */
    public static final String DING_MSG_TYPE = "dingMsgType";
    public static final String DING_SENDER_ID = "dingSenderId";
    public static final String DING_CONTENT = "dingContent";
    public static final String DING_LOCATION = "dingLocation";
    public static final String DING_START_TIME = "dingStartTime";
    public static final String DING_END_TIME = "dingEndTime";
    public static final String DING_ID = "dingId";
    public static final String DING_CARD_VER = "dingCardVer";
    public static final String DING_SUB_BIZ_TYPE = "dingSubBizType";

    // 待办消息扩展字段
    public static final String EXECUTOR_UIDS = "executorUids";
    public static final String DING_ATTACHMENTS = "dingAttachments";

    // 日程消息
    public static final String CALENDAR_REPEAT_RULE = "calendarRepeatRule";
    public static final String CALENDAR_REMARK = "calendarRemark";

    // 日程邀请消息
    public static final String DING_ROLE = "dingRole";
    public static final String DING_INVITATION_STATUS = "dingInvitationStatus";
    public static final String DING_CONFIRM_STATUS = "dingConfirmStatus";

    public static final String INTRO1 = "intro1";
    public static final String INTRO2 = "intro2";
    public static final String INTRO_COLOR = "introColor";

    public static final String MSG_TRANS_ORIGINAL = "msg_trans_original";

    public static final String CARD_INSTANCE_ID = "cardInstanceId";
    public static final String MINI_APP_ID = "miniAppId";
    public static final String WIDGET_NAME = "widgetName";
    public static final String CARD_EXTENSION = "cardExtension";
    /**
     * DEFAULT_TYPE is the int 1 and DEFAULT_FLAG_VALUE the string "1"; these are values rather
     * than keys, and a boxed 1 never equals the string "1" under equals.
     */
    public static final int DEFAULT_TYPE = 1;
    public static final String DEFAULT_FLAG_VALUE = "1";
    public static final String AUTH_MEDIA_ID = "authMediaId";
    public static final String AUTH_CODE = "authCode";
    public static final String PIC_AUTH_MEDIA_ID = "picAuthMediaId";
    public static final String PIC_AUTH_CODE = "picAuthCode";
    public static final String PIC_AUTH_MEDIA = "picAuthMedia";
    public static final String VIDEO_AUTH_MEDIA = "videoAuthMedia";
    public static final String TITLE_ALT = "title";
    public static final String SUMMARY = "summary";
    public static final String MESSAGE = "message";
    public static final String SENDER_NAME = "senderName";
    public static final String SOURCE_MESSAGE_MODEL = "sourceMessageModel";
    public static final String SOURCE_NICK = "sourceNick";
    public static final String REPLY_CONTENT = "replyContent";
    public static final String MARK_REPLY_MODEL = "mark_reply_model";
    public static final String REPLY = "reply";
    public static final String SOURCE = "source";
    public static final String SOURCE_CID = "source_cid";
    /**
     * Repeats SOURCE_NICK's string "sourceNick", so either constant reaches the same key.
     */
    public static final String SOURCE_NICK_ALT = "sourceNick";
    public static final String COMPATIBLE = "compatible";
    public static final String EXTENSION = "extension";
    public static final String SOURCE_ENCRYPT_STATUS = "source_encrypt_status";
    private static final String TP_KEY = "tp";
    private static final String TXT_KEY = "txt";
    private static final String TPL_ID_KEY = "tplId";
    private static final String TPL_DATA_KEY = "tplData";
    public static final String DESC = "desc";
    private static final String URL_KEY = "url";
    private static final String PIC_EXT_KEY = "picExt";
    private static final String CUSTOM_TYPE_KEY = "customType";
    private static final String MULTI_KEY = "multi";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String DURATION = "duration";
    public static final String FILE_TYPE = "fileType";
    public static final String FILE_NAME = "fileName";

    public static final String EXT = "ext";
    public static final String PAYLOAD = "payload";
    public static final String IMAGES = "images";

    public static final String AUTH = "auth";

    public static final String IMAGE = "image";
    public static final String EXTRA = "extra";
    public static final String DING_BIZ_TYPE = "dingBizType";
    /**
     * A third name for the string "title", shared with TITLE and TITLE_ALT.
     */
    public static final String TITLE_B= "title";

    // 减少提醒的消息
    public static final String SENDER_SILENT = "senderSilent";

    public static final String TITLE_COLOR = "titleColor";
    public static final String ACTION_URL = "actionUrl";

    public static final String S_ID = "s_id";
    public static final String F_NAME = "f_name";
    public static final String F_SIZE = "f_size";
    public static final String F_ID = "f_id";
    public static final String F_TYPE = "f_type";
    public static final String APP_ID = "appId";

    public static final String OID = "oid";
    public static final String PRIORITY = "priority";

    /**
     * "orientation" is a separate key from PIC_ORIENTATION ("picOrientation") and BTN_ORIENTATION
     * ("btn_orientation").
     */
    public static final String ORIENTATION = "orientation";

    /**
     * P_WIDTH and P_HEIGHT are keys distinct from WIDTH and HEIGHT ("width", "height") above.
     */
    public static final String P_WIDTH = "p_width";
    public static final String P_HEIGHT = "p_height";
    public static final String THUMB_ID = "thumb_id";

    /**
     * IS_ENCRYPT is camelCase "isEncrypt" while KEY_ENCRYPT_TEXT and SOURCE_ENCRYPT_STATUS are
     * snake_case; each string must be matched exactly.
     */
    public static final String IS_ENCRYPT = "isEncrypt";
    public static final String KEY_ENCRYPT_TEXT = "key_encrypt_text";
}
