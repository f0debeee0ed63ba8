package com.alibaba.taurus.ding.utils;

/**
 * String keys and int mode values for the ding JS API. They cover create-ding actions, send-result
 * extras and attachment fields.
 */
public interface DingJsApiConstans {
    /**
     * jsApi
     */
    String CREATE_DING = "createDing";
    String CREATE_DING_V2 = "createDingV2";
    String OPEN_CREATE_DING = "openCreateDing";
    String JS_API_DING_MODEL = "JsApiDingModel";
    String FINISH_SEND_DING_ACTION = "finishSendDingAction";
    String SEND_DING_RESULT = "sendDingResult";
    String SEND_DING_RESULT_ERR_CODE = "sendDingResultErrCode";
    String SEND_DING_RESULT_ERR_MSG = "sendDingResultErrMsg";

    int MODE_ONE = 1;

    String DISABLE_SELECT_USER = "disableSelectUser";
    String DISABLE_EDIT_TEXT = "disableEditText";

    String ATTACHMENT = "attachment";
    String TYPE = "type";
    String BIZ_NAME = "bizName";
    String TITLE = "title";
    String URL = "url";
    String URL_PC = "urlPc";
    String IMAGE = "image";
    String TEXT = "text";

    int MODE_ZERO = 0;

    int MODE_TWO = 2;


    /**
     * The suffixed mode names repeat the plain values: MODE_ONE, MODE_ONE_B and MODE_ONE_C are all
     * 1, the ZERO names 0, the TWO names 2.
     */
    int MODE_ONE_B = 1;

    int MODE_ONE_C = 1;

    int MODE_ZERO_B = 0;

    int MODE_TWO_B = 2;

}
