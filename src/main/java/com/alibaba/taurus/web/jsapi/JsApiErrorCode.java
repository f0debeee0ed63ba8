/*
 * Groups the string result codes used by JS API callbacks, from "0" for success upward, with "-1"
 * for a user cancel, the code JsApiCallBack.onCancel sends.
 */
package com.alibaba.taurus.web.jsapi;

/**
 * Fields of an annotation type are implicitly public, static and final, so each one is a
 * compile-time string constant.
 */
public @interface JsApiErrorCode {
    public final String SUCCESS = "0";
    public final String PARAMS_INVALID = "2";
    public final String UNKNOW_ERROR = "3";
    public final String UNDEFINE_API = "1";
    public final String ILLEGAL_INVOKE = "4";
    public final String ERROR_CROPID = "5";
    public final String ERROR_CREATE_SESSION = "6";
    public final String ERROR_NO_PERMISSION = "7";
    public final String ERROR_SERVER_RESPONSE = "9";
    public final String ERROR_DEVICE_INFO = "10";
    public final String ERROR_UPLOAD = "11";
    public final String ERROR_PROCESS = "12";
    public final String ERROR_INVOKE_PROCESSING = "13";
    public final String ERROR_IMAGE_TOO_LARGE = "14";
    public final String RESPONSE_REFUSE = "15";
    public final String ERR_JSON_PARAM_CODE = "16";
    public final String PC_USE21 = "21";
    public final String PC_USE22 = "22";
    public final String ERROR_UNAUTHORIZED_PARAMETER = "23";
    public final String ERROR_VERIFY = "24";
    public final String ERROR_NETWORK = "25";
    public final String KEEP17 = "17";
    public final String KEEP18 = "18";
    public final String KEEP19 = "19";
    /**
     * Shares "15" with RESPONSE_REFUSE, as ERROR_REPEAT_INVOKE shares "13" and ERROR_GET_IMAGE
     * shares "12"; a receiver comparing values cannot tell these pairs apart.
     */
    public final String UNSAFE_LINK = "15";
    public final String USER_CANCEL = "-1";
    public final String KEEP20 = "20";
    public final String ERROR_REPEAT_INVOKE = "13";
    public final String ERROR_GET_IMAGE = "12";
    public final String ERROR_PAGE_NOT_EXIST = "100001";
    public final String ERROR_APP_NOT_EXIST = "100002";
    public final String ERROR_APP_NOT_INSTALL = "100003";
    public final String ERROR_DING_WITHDRAW = "100004";
    public final String ERROR_APP_NO_PERMISSION_STORAGE = "100005";
}
