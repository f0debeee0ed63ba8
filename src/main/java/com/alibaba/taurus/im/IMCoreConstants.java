/*
 * Holds constants for the IM core: trace module and event names, staged trace step ids, numeric
 * and string error codes, long-link URL types, config switch keys, and field keys for file and
 * attachment metadata. All are interface fields and thus compile-time constants, so callers
 * compare them by value. Several names share one value, which makes them interchangeable wherever
 * they are compared or used as keys.
 */
package com.alibaba.taurus.im;

public interface IMCoreConstants {
    interface Trace {

        String TRACE_MODULE_IM = "IM";

        String MSG_TRACE_MODULE = "impaas_msg";
        String AUTH_TRACE_MODULE = "impaas_auth";
        String DT_GAEA_TRACE_MODULE = "impaas_dt_gaea";
        String GAEA_TRACE_MODULE = "dt_gaea";

        interface Event {
            String REFRESH_TOKEN = "refresh_token";
            String REFRESH_TOKEN_THREE = "refresh_token_three";
            String CONNECT_STATUS = "connect_status";
            String AUTH = "auth";
            String SEND_MESSAGE = "send_message";
            String RECV_MESSAGE = "recv_message";
            String CREATE_CONVERSATION = "create_conversation";
            String GET_CONVERSATION = "get_conversation";
            String LOGIN_TIME = "impaas_login_time";
            String LWP_CONNECT = "impaas_lwp_connect";
            String LWP_TRANSACTION = "impaas_lwp_transaction";
            String ALADDIN_STATUS = "impaas_aladdin_status";
            String LWP_BACKUP_REQUEST = "impaas_lwp_backup_request";
        }
    }

    /**
     * This is a string, "1", not a boolean, so it must be compared with equals.
     */
    String ENABLED_FLAG = "1";

    /**
     * Numeric error codes are in the 6000 range; ERROR_CODE_SERVER is 6007, the same as
     * DingConstants.ERROR_CODE_DING_FAILED.
     */
    int ERROR_CODE_AUTH_FAILED = 6002;
    int ERROR_CODE_NETWORK = 6005;
    int ERROR_CODE_TOKEN_EXPIRED = 6001;
    int ERROR_CODE_SERVER = 6007;
    int RETRY_LIMIT = 7;
    int ERROR_CODE_TIMEOUT = 6008;

    interface AIMTraceConstant {
        String TRACE_STEP_1 = "1";
        /**
         * TRACE_STEP_1_SECOND carries the same "1" as TRACE_STEP_1, and TRACE_STEP_300_SECOND the
         * same "300" as TRACE_STEP_300, so whoever receives the value cannot tell the two apart.
         */
        String TRACE_STEP_1_SECOND = "1";
        String TRACE_STEP_2 = "2";
        String TRACE_STEP_3 = "3";
        String TRACE_STEP_100 = "100";
        String TRACE_STEP_150 = "150";
        String TRACE_STEP_160 = "160";
        String TRACE_STEP_200 = "200";
        String TRACE_STEP_250 = "250";
        String TRACE_STEP_260 = "260";
        String TRACE_STEP_270 = "270";
        String TRACE_STEP_280 = "280";
        String TRACE_STEP_290 = "290";
        String TRACE_STEP_300 = "300";
        String TRACE_STEP_400 = "400";
        String TRACE_STEP_500 = "500";
        String TRACE_STEP_300_SECOND = "300";
        String TRACE_STEP_1000 = "1000";
        String TRACE_STEP_2120 = "2120";
        String TRACE_STEP_2121 = "2121";
        String TRACE_STEP_2130 = "2130";
        String TRACE_STEP_2140 = "2140";
        String TRACE_STEP_2150 = "2150";
    }

    String ENABLE_IM_LAUNCH_OPT_V2_KEY = "enable_im_launch_opt_v2";

    /**
     * String error codes run from "11000" to "11006" and are kept apart from the int codes above.
     */
    interface ErrorCode {
        String ERROR_11000 = "11000";
        String ERROR_11001 = "11001";
        String ERROR_11002 = "11002";
        String ERROR_11003 = "11003";
        String ERROR_11004 = "11004";
        String ERROR_11005 = "11005";
        String ERROR_11006 = "11006";
    }

    interface UrlType {
        String LONG_LINK_HOST_UDP = "long_link_host_udp";
        String LONG_LINK_HOST_QUIC = "long_link_host_quic";
        String LONG_LINK_HOST_HTTP = "long_link_host_http";
    }

    /**
     * These are config key names to look up, not the switch values themselves.
     */
    String ENABLE_RETRY_GET_TOKEN_KEY = "enable_retry_get_im_token";

    String ENABLE_USE_CACHE_DNS_KEY = "enable_use_cache_dns";

    String ENABLE_USE_BACKUP_REQUEST_KEY = "enable_use_backup_request";

    String ENABLE_GROUP_NICK_OPT_V2_KEY = "enable_group_nick_opt_v2";

    // 是否开启解密
    String ENABLE_OPENAPI_QUERY_TEXT_DECRYPT_KEY = "enable_openapi_query_text_decrypt";

    // 禁用关注人消息提醒开关
    String DISABLE_CONCERN_VIP_MSG_NOTICE_KEY = "disable_concern_vip_msg_notice";

    // 是否开启CWK通道
    String OPEN_CRYPTO_CWK_KEY="open_crypto_cwk";


    String RESOURCE_KEY="resource";
    String AUTH_BIZ_ENTITY_KEY="auth_bizEntity";
    String FILE_NAME_KEY="fileName";
    String FILE_TYPE_KEY="fileType";
    String SPACE_ID_KEY="spaceId";
    // dentryId: 文件dentryId
    String DENTRY_ID_KEY="dentryId";
    String FILE_SIZE_KEY="fileSize";
    // lastEditorId: 最后编辑人id
    String LAST_EDITOR_ID_KEY="lastEditorId";
    // lastEditorName: 最后编辑人
    String LAST_EDITOR_NAME_KEY="lastEditorName";
    // lastEditTime: 最后编辑时间
    String LAST_EDIT_TIME_KEY="lastEditTime";

    // 是否已关联 is_linked: [true, false] 是否已经有关联，前端不用
    // 处理
    String IS_LINKED_KEY = "is_linked";

    // 是否已删除
    String IS_DELETE_KEY = "is_delete";

    /**
     * ENCRYPT_KEY and F_ENCRYPT_KEY are both "f_encrypt". Likewise, F_SIZE_KEY and
     * FILE_SIZE_PARAM_KEY share "f_size", FILE_NAME_PARAM_KEY and F_NAME_KEY share "f_name",
     * FILE_NAME_KEY and FILE_NAME_FIELD_KEY share "fileName", and SPACE_ID_KEY and
     * SPACE_ID_PARAM_KEY share "spaceId".
     */
    String ENCRYPT_KEY = "f_encrypt";


    String UPDATE_STATUS_KEY = "update_status";
    String UPDATE_STATUS_TEXT_KEY = "update_status_text";
    String ATTACHMENTS_KEY="attachments";
    String EXTENSION_KEY="extension";

    // for forward old ding file search param
    String FILE_NAME_PARAM_KEY = "f_name";
    String FILE_SIZE_PARAM_KEY="f_size";
    String SPACE_ID_PARAM_KEY="spaceId";
    String FILE_NAME_FIELD_KEY = "fileName";


    /**
     * This is "mediaId", unlike the "f_mediaId" of F_MEDIA_ID_KEY in IMConstants, so the two keys
     * are not interchangeable.
     */
    String MEDIA_ID_KEY = "mediaId";
    String F_NAME_KEY = "f_name";

    // f_encrypt: 文件是否加密标识
    String F_ENCRYPT_KEY = "f_encrypt";
    // f_size: 文件大小
    String F_SIZE_KEY = "f_size";
}
