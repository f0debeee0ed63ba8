/*
 * Shared string keys and values for IM code: intent extras, JSON and model fields, preference and
 * config switch names, action names, page paths, error codes and numeric limits. Nested interfaces
 * group trace event names, config keys, string error codes, update statuses, group fields and file
 * operation types. Interface fields are implicitly public static final, so callers read them as
 * IMKitConstants.X or IMKitConstants.Group.X. Many names share one string value, so a lookup with
 * either name reads the same map or intent entry. Editing the value of one name does not change
 * its twins.
 */
package com.alibaba.taurus.im;

public interface IMKitConstants {
    /**
     * PAGE_SIZE (100) and MAX_BATCH_SIZE (50) are separate limits; changing one does not move the
     * other.
     */
    int PAGE_SIZE = 100;

    /**
     * "title" is also CARD_TITLE_KEY, and "content" and "text" recur as CARD_TEXT_KEY and
     * TEXT_VALUE.
     */
    String TITLE_KEY = "title";
    String CONTENT_KEY = "content";
    String SUMMARY_KEY = "summary";
    String MESSAGE_KEY = "message";

    String BIZ_CONTENT_KEY = "biz_content";
    String TEXT_KEY = "text";

    int MAX_BATCH_SIZE = 50;

    /**
     * IM首页启动加速开关
     */
    String ENABLE_IM_LAUNCH_OPT_KEY = "enable_im_launch_opt";

    /**
     * 群公告
     */
    String GROUP_ANNOUNCEMENT_KEY = "groupAnnouncement";

    /**
     * 通知业务类型
     */
    String APPROVAL_BIZ_TYPE = "approval";
    /**
     * Pairs with APPROVAL_BIZ_TYPE as the two biz type string values defined here.
     */
    String APPCOMMON_BIZ_TYPE = "appcommon";

    /**
     * This action carries a full package-style prefix, unlike DING_DETAIL_LOAD_ACTION or
     * SEND_MAP_LOCATION_ACTION, so receivers must match the whole string.
     */
    String DING_LIST_REFRESH_ACTION = "com.alibaba.taurus.dinglist.refresh";
    String REFRESH_PAGE_INDEX_KEY = "refresh_page_index";

    String ROBOT_KEY = "robot";

    String SUB_BIZ_TYPE_KEY = "sub_biz_type";
    /**
     * These are strings, not ints, so compare them with equals; "1" is also BIZ_FLAG_ONE.
     */
    String BIZ_TYPE_ONE = "1";
    String BIZ_TYPE_TWO = "2";
    String FRAGMENT_MESSAGE_KEY = "fragment_message";

    String DING_ID_KEY = "dingId";
    String MSG_TYPE_KEY = "msgType";

    /**
     * 是否禁用图片进度显示开关
     */
    String DISABLE_IMAGE_PROGRESS_KEY = "disable_image_progress";

    /**
     * 群留言开关
     */
    String DING_SENDIM_SWITCH_KEY = "ding_sendim_switch";

    /**
     * 群留言限制人数开关
     */
    String DING_SENDIM_LIMIT_KEY = "ding_sendim_limit";

    /**
     * 用户异常错误码
     */
    int ERROR_CODE_6002 = 6002;
    /**
     * These codes are ints compared numerically; ErrorCode below holds its codes as strings, so
     * the two sets cannot be compared directly.
     */
    int ERROR_CODE_6001 = 6001;
    int ERROR_CODE_6005 = 6005;
    int ERROR_CODE_6007 = 6007;
    /**
     * Unlike its neighbours, this code is outside the 6000 range.
     */
    int ERROR_CODE_7 = 7;
    int ERROR_CODE_6008 = 6008;

    /**
     * A bare count with no unit stated here.
     */
    int RETRY_LIMIT = 300;

    /**
     * Paths begin with "/" and end in ".html", so callers append them to a base without adding a
     * separator.
     */
    String MAP_PAGE_PATH = "/map/taurus_map.html";

    String MERGE_FORWARD_DETAIL_PATH = "/im/mergeForwardDetail.html";

    /**
     * Map key
     */
    String MAP_LOCATION_KEY = "KEY_MAP_LOCATION";
    /**
     * The map keys use the upper-case "KEY_" form, unlike the lower-case keys elsewhere in this
     * interface.
     */
    String MAP_LOCATION_SEED_KEY = "KEY_MAP_LOCATION_SEED";
    String MAP_LOCATION_MODE_KEY = "KEY_MAP_LOCATION_MODE";
    String MAP_PARAMS_KEY = "KEY_MAP_PARAMS";

    String SCREEN_ORIENTATION_KEY = "key_screen_orientation";

    /**
     *  阅后即焚配置页面
     */
    String BURN_CHAT_PAGE_PATH = "/imsetting/burn_chat.html";
    String SETTING_FONT_PAGE_PATH = "/imsetting/setting_font.html";

    /**
     * intent key
     */
    String USER_MAIN_POSITION_LINES_KEY = "userMainPositionLinesKey";
    /**
     * Intent keys are camelCase values with a "Key" suffix; the receiving side must use the
     * identical string.
     */
    String USER_DOMAIN_CODE_KEY = "userDomainCodeKey";
    String USER_DOMAIN_TAG_KEY = "userDomainTagKey";
    String SELF_DOMAIN_CODE_KEY = "selfDomainCodeKey";

    String MAX_PREVIEW_FILE_SIZE_KEY = "max_preview_file_size";

    /**
     * Nested, so callers write IMKitConstants.Trace.Event.CREATE_CONVERSATION_EVENT; TRACE_TAG is
     * shared by all events.
     */
    interface Trace {
        String TRACE_TAG = "IM";

        interface Event {
            String CREATE_CONVERSATION_EVENT = "create_conversation";
            String GET_CONVERSATION_EVENT = "get_conversation";
            String COPY_SERVER_FILE_EVENT = "copy_server_file";
            String FORWARD_OLD_FILE_EVENT = "forward_old_file";
            String MERGE_FORWARD_REPLY_TRANSFER_EVENT = "merge_forward_reply_transfer";
            String REPLY_FORWARD_TRANSFER_EVENT = "reply_forward_transfer";
        }
    }

    /**
     * Config switch names, reached as IMKitConstants.ConfigKey.X.
     */
    interface ConfigKey {
        String ENABLE_SEND_LOCATION_KEY = "enable_send_location";

        /**
         * IM 日志写文件控制
         */
        String DISABLE_WRITE_IMSDK_LOG_KEY = "disable_write_imsdk_log";

        String IM_ENABLE_PARSE_LINK_KEY = "im_enable_parse_link";
    }

    /**
     * String codes, so compare them with equals; "100010" has six digits, unlike the five-digit
     * rest.
     */
    interface ErrorCode {
        String ERROR_11004 = "11004";
        String ERROR_11001 = "11001";
        String ERROR_11002 = "11002";
        String ERROR_11003 = "11003";
        String ERROR_11005 = "11005";
        String ERROR_100010 = "100010";
    }

    /**
     * "spaceId" is also SPACE_ID_ALT_KEY, SPACE_ID_SECOND_KEY and SPACE_ID_THIRD_KEY; all four
     * address the same entry.
     */
    String SPACE_ID_KEY = "spaceId";
    /**
     * Same value as DENTRY_ID_KEY below.
     */
    String DENTRY_ID_FIELD_KEY = "dentryId";
    /**
     * Differs from FROM_DENTRY_ID_KEY ("from_dentryId") by its suffix, so the two read different
     * entries.
     */
    String FROM_DENTRY_ID_ANDROID_KEY = "from_dentryId_android";
    String FILE_NAME_KEY = "fileName";
    String FILE_SIZE_KEY = "fileSize";
    /**
     * FILE_SENDER_ID_KEY and FILE_SENDER_NAME_KEY equal SENDER_ID_KEY and SENDER_NAME_KEY.
     */
    String FILE_SENDER_ID_KEY = "senderId";
    String FILE_SENDER_NAME_KEY = "senderName";
    String LAST_EDITOR_ID_KEY = "lastEditorId";
    String LAST_EDITOR_NAME_KEY = "lastEditorName";
    String LAST_EDIT_TIME_KEY = "lastEditTime";
    String IS_LINKED_KEY = "is_linked";
    String IS_DELETE_KEY = "is_delete";
    String UPDATE_STATUS_KEY = "update_status";
    String UPDATE_STATUS_TEXT_KEY = "update_status_text";
    String FILE_SOURCE_KEY = "file_source";
    /**
     * Both source values start with "file_source_" and differ only in their suffix.
     */
    String FILE_SOURCE_SHARE_VALUE = "file_source_SHARE";
    String FILE_SOURCE_CLOUD_DISK_VALUE = "file_source_cloud_disk";
    String F_NAME_KEY = "f_name";
    String DOMAIN_ENABLE_CHOOSE_GROUP_KEY = "intent_key_domain_enable_choose_group";
    String FILE_ENCRYPT_KEY = "fileEncrypt";
    String FOLDER_KEY = "folder";
    String FOLDER_NAME_KEY = "folderName";
    String FOLDER_SIZE_KEY = "folderSize";
    String FOLDER_ENCRYPT_KEY = "folderEncrypt";

    /**
     * Three status strings, reached as IMKitConstants.UpdateStatus.X.
     */
    interface UpdateStatus {
        String SUCCESS_STATUS = "success";
        String ERROR_STATUS = "error";
        String DURING_STATUS = "during";
    }

    String DENTRY_ID_KEY = "dentryId";
    String SPACE_ID_ALT_KEY = "spaceId";

    /**
     * 视频发送类型
    */
    String WIDTH_KEY = "width";
    /**
     * Plain lower-case keys; "size" is distinct from "fileSize" and "f_size".
     */
    String HEIGHT_KEY = "height";
    String SIZE_KEY = "size";
    String DURATION_KEY = "duration";
    String ORIENTATION_KEY = "orientation";
    String EXT_KEY = "ext";

    String SENDER_ID_KEY = "senderId";
    String SENDER_NAME_KEY = "senderName";
    String REPLY_MESSAGE_MODEL_KEY = "replyMessageModel";

    String AT_LIST_JSON_KEY = "atListJson";
    String AT_ROLE_LIST_JSON_KEY = "atRoleListJson";
    String REPLY_CONTENT_KEY = "replyContent";

    String SOURCE_NICK_KEY = "sourceNick";
    String SOURCE_MESSAGE_MODEL_KEY = "sourceMessageModel";
    /*
     * 卡片消息发送类型
     */
    String CARD_TITLE_KEY = "title";
    String CARD_TEXT_KEY = "text";
    String CARD_MEDIA_ID_KEY = "mediaId";
    String URL_KEY = "url";

    /**
     * 钉类型
     */
    String DING_TYPE_VALUE = "ding";
    /**
     * DING_TYPE_VALUE equals DING_VALUE, which is declared separately further down.
     */
    String DING_PERMISSION_KEY = "ding_permission";

    /**
     * 群
     */
    interface Group {
        /**
         * NAME_KEY equals the top-level GROUP_NAME_KEY.
         */
        String GROUP_ID_KEY = "groupId";
        String QR_CODE_TOKEN_KEY = "groupQrCodeToken";
        String AVATAR_KEY = "groupAvatar";
        String NAME_KEY = "groupName";
        String PERSON_COUNT_KEY = "groupPersonCount";
        String NEED_VERIFY_KEY = "needVerify";
        String IS_GROUP_ADMIN_KEY = "is_group_admin";
        String IS_MEMBER_KEY = "is_member";
        String GROUP_TYPE_VALUE = "group";
    }

    /**
     * 发送文件messageModel Key
     */
    String F_SIZE_KEY = "f_size";
    String SPACE_ID_SECOND_KEY = "spaceId";
    /**
     * Same value as FILE_NAME_KEY and FILE_NAME_THIRD_KEY.
     */
    String FILE_NAME_ALT_KEY = "fileName";

    String MEDIA_ID_KEY = "mediaId";
    String CID_KEY = "cid";
    String MSG_ID_KEY = "msgId";
    String MSG_CONTENT_TYPE_KEY = "msgContentType";
    String MSG_TIME_KEY = "msgTime";

    /**
     * 消息类型
     */
    String TEXT_VALUE = "text";
    String IMAGE_VALUE = "image";
    String IMAGE_NAME_KEY = "image_name";
    String IMAGE_MEDIA_ID_KEY = "image_mediaId";

    String THUMBNAIL_VALUE = "thumbnail";
    String THUMBNAIL_MEDIA_ID_KEY = "thumbnail_mediaId";

    String VIDEO_VALUE = "video";
    /**
     * VIDEO_VALUE and VIDEO_TYPE_VALUE are both "video".
     */
    String VIDEO_TYPE_VALUE = "video";
    String COVER_PIC_KEY = "coverPic";
    String COVER_PIC_MEDIA_ID_KEY = "coverPic_mediaId";

    String FILE_VALUE = "file";
    String SPACE_ID_THIRD_KEY = "spaceId";
    /**
     * "thumbnailMediaId" and THUMBNAIL_MEDIA_ID_KEY ("thumbnail_mediaId") are different strings
     * and read different entries.
     */
    String THUMBNAIL_MEDIA_ID_SHORT_KEY = "thumbnailMediaId";
    String FILE_NAME_THIRD_KEY = "fileName";
    String FROM_DENTRY_ID_KEY = "from_dentryId";
    String FILE_SIZE_ALT_KEY = "fileSize";

    String FILE_TYPE_KEY = "fileType";
    String MEDIA_ID_ALT_KEY = "mediaId";

    /**
     * 钉详情页面默认加载 动作
     */
    String DING_DETAIL_LOAD_ACTION = "DING_DETAIL_LOAD";
    String DING_DETAIL_COMMENT_CLICK_ACTION = "DING_DETAIL_COMMENT_CLICK";

    String SINGLE_CHAT_CONVERSATION_SETTING_IDENTIFIER = "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING";
    /**
     * These values must be matched exactly as spelled, including "IDENTIFIY".
     */
    String CONFORM_SOURCE_IDENTIFIER = "IDENTIFIY_CONFORM_SOURCE";
    String CONFIRM_VALUE = "confirm";
    String MOZI_CONF_INVITE_MEMBER_KEY = "mozi_conf_invite_member";

    interface FileOpType {
        /**
         * Operation names, reached as IMKitConstants.FileOpType.X.
         */
        String UPLOAD_FILE_OP = "UPLOAD_FILE";
        String FORWARD_FILE_OP = "FORWARD_FILE";
    }

    String MSG_RECALL_DURATION_KEY = "msg_recall_duration";

    String MSG_SHIELD_DURATION_KEY = "msg_shield_duration";

    String PREF_KEY_SHIELD = "pref_key_shield";

    String DING_VALUE = "ding";
    String GROUP_TYPE_KEY = "groupType";

    /*
     *消息Builder类型
     */
    String BIZ_FLAG_ZERO = "0";
    /**
     * BIZ_FLAG_ZERO and BIZ_FLAG_ONE are strings, equal in value to "0" and "1" used by
     * BIZ_TYPE_ONE.
     */
    String BIZ_FLAG_ONE = "1";

    String GROUP_NAME_KEY = "groupName";
    /**
     * OAuth
     */
    String AUTH_BIZ_ENTITY_KEY = "auth_bizEntity";

    /**
     * 国内钉钉、互联钉钉
     */
    String INTERCONNECTION_VALUE = "interconnection";
    /**
     * The two domain values defined alongside DOMAIN_KEY.
     */
    String DINGDING_VALUE = "dingding";

    String DOMAIN_KEY = "domain";

    /**
     * 钉钉地图定位发送、取消Action
     */
    String SEND_MAP_LOCATION_ACTION = "TaurusImSendMapLocation";
    /**
     * The send and cancel actions are separate strings, so each needs its own match.
     */
    String CANCEL_SEND_MAP_LOCATION_ACTION = "TaurusImCancelSendMapLocation";

    /**
     * Plain camelCase keys, distinct from the upper-case MAP_LOCATION_KEY family.
     */
    String LATITUDE_KEY = "latitude";
    String LONGITUDE_KEY = "longitude";
    String LOCATION_NAME_KEY = "locationName";
    String LOCATION_PIC_URL_KEY = "locationPicUrl";
    String NEED_PARSE_URL_KEY = "needParseUrl";

    /**
     * 会话事件
     */
    String MSG_READ_STATUS_KEY = "msgReadStatus";
    String GROUP_ANNOUNCEMENT_CONTENT_KEY = "group_announcement_content";

    /**
     * 企业域内内容加密相关key
     */
    String IS_DING_ENCRYPT_ENABLE_KEY = "is_ding_encrypt_enable";
}
