/*
 * Collects ding module constants as interface fields, which are implicitly public, static and
 * final: intent and broadcast keys, result and error codes, state values, page paths, paging and
 * timing numbers, and a request code.
 */
package com.alibaba.taurus.im;

public interface DingConstants {
    String FINISH_SEND_DING_ACTION = "finishSendDingAction";
    String SEND_DING_RESULT = "sendDingResult";
    String SEND_DING_RESULT_ERR_CODE = "sendDingResultErrCode";
    String SEND_DING_RESULT_ERR_MSG = "sendDingResultErrMsg";
    String JS_API_DING_MODEL = "JsApiDingModel";
    /**
     * Same value, 6007, as ERROR_CODE_SERVER in IMCoreConstants.
     */
    int ERROR_CODE_DING_FAILED = 6007;

    int DING_STATE_NONE = 0;
    int DING_STATE_ONE = 1;
    int DING_STATE_TWO = 2;
    int DING_STATE_THREE = 3;

    String INIT_SERVICE_PATH = "/ding/initService";
    String PROFILE_PAGE_PATH = "/user/profile.html";

    int MAX_DING_COUNT = 100;
    String LOG_TAG = "TaurusDing";
    String TENANT_ID_KEY = "tenantId";
    String CID_KEY = "cid";
    String STAFF_ID_KEY = "staffId";

    String IM_READ_UNREAD_LIST_PARAMS = "ImReadUnReadListParams";
    /**
     * DING_SOURCE_MESSAGE and DING_SOURCE_MESSAGE_KEY below hold the same string, so either names
     * the same extra; IMConstants repeats several of these keys with equal values.
     */
    String DING_SOURCE_MESSAGE = "DingSourceMessage";
    String DING_ID_KEY = "im_ding_dingid";
    String DING_DATA_KEY = "im_ding_data";
    String DING_LIST_REFRESH_ACTION = "dinglist_refresh";
    String DING_ID_PARAM = "DingId";
    String DING_TYPE = "ding";
    String DING_LIST_INDEX = "dingListIndex";
    String DING_SOURCE_TYPE = "DingSourceType";
    String DING_CONTENT_TYPE = "DingContentType";
    String CONTACT_REMOTE_SELECT_SCENE = "ContactRemoteSelectScene";
    String DING_SOURCE_MESSAGE_KEY = "DingSourceMessage";
    String DING_SOURCE_CONVERSATION = "DingSourceConversation";
    String DING_CONVERSATION_ID = "DingConversationId";
    String DING_DETAIL_INFO = "DingDetailInfo";

    String MODIFY_CONTENT_ACTION = "modify_content";
    String MODIFY_ATTACHMENT_ACTION = "modify_attachment";

    int TIMEOUT_MS = 5000;
    int PAGE_SIZE = 50;
    int SHORT_LIMIT = 500;
    int DELAY_MS = 1000;

    String DING_MODULE = "ding";

    interface RequestCode {
        int REQUEST_CODE_DING = 1001;
    }
}
