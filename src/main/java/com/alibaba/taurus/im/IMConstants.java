/*
 * Groups IM module constants as interface fields: intent and setting keys, file metadata keys,
 * conversation and navigation keys, notification message types and trace names. Several values
 * equal those in DingConstants and IMCoreConstants, so keys from either interface address the same
 * data.
 */
package com.alibaba.taurus.im;

public interface IMConstants {
    String TRANSLATE_TYPE_KEY="translate_type";
    String TYPE_KEY="type";
    String MSG_SETTING_CHANGE_ACTION = "intent_action_msg_setting_change";
    String MSG_SETTING_CHANGE_TYPE_KEY = "intent_msg_setting_change_type_key";
    String LOG_TAG = "TaurusIm";
    String TENANT_ID_KEY = "tenantId";
    String CID_KEY = "cid";
    String F_MEDIA_ID_KEY = "f_mediaId";
    // f_encrypt: 文件是否加密标识
    String F_ENCRYPT_KEY = "f_encrypt";
    // f_size: 文件大小
    String F_SIZE_KEY = "f_size";
    String STAFF_ID_KEY = "staffId";
    String PROFILE_PAGE_PATH = "/user/profile.html";
    String IM_INIT_FINISH_ACTION = "ImInitFinish";
    String IM_READ_UNREAD_LIST_PARAMS = "ImReadUnReadListParams";
    /**
     * These ding keys repeat the DingConstants values exactly.
     */
    String DING_SOURCE_MESSAGE = "DingSourceMessage";
    String DING_ID_KEY = "im_ding_dingid";
    String DING_DATA_KEY = "im_ding_data";
    String SPACE_ID_KEY = "spaceId";
    // dentryId: 文件dentryId
    String DENTRY_ID_KEY = "dentryId";
    // belongId: 钉盘id
    String BELONG_ID_KEY = "belongId";
    String F_COUNT_KEY = "f_count";
    String IM_MODULE = "im";
    String CONVERSATION_KEY = "conversation";
    String DING_LIST_REFRESH_ACTION = "dinglist_refresh";
    String CREATE_GROUP_FINISH_ACTION = "action_message_create_group_finish";

    String GROUP_TYPE = "group";
    String SINGLE_TYPE = "single";
    String FROM_PAGE_KEY = "from_page";
    String FROM_NOTIFICATION_KEY = "from_notification";

    String FROM_NAV_HOME_KEY = "from_nav_to_home_page";


    @interface NotificationMsgType {
        // 普通消息
        String MSG_TYPE_NORMAL = "normal_msg";
        // 特殊联系人
        String MSG_TYPE_SPECIAL = "special_msg";
        // 工作消息
        String MSG_TYPE_WORK = "work_msg";
        // 钉消息
        String MSG_TYPE_DING = "ding_msg";
        // 有人@我
        String MSG_TYPE_AT = "at_msg";
    }

    interface Trace {

        String TRACE_MODULE = "IM";

        interface Event {
            /**
             * These event names match IMCoreConstants.Trace.Event, and TRACE_MODULE matches
             * TRACE_MODULE_IM there.
             */
            String REFRESH_TOKEN = "refresh_token";
            String REFRESH_TOKEN_THREE = "refresh_token_three";
        }
    }

}
