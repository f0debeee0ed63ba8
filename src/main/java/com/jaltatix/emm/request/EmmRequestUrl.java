/*
 * Holds the server endpoints the client calls, each built by appending a fixed path to one shared
 * base address.
 */
package com.jaltatix.emm.request;

public class EmmRequestUrl {

    /**
     * Every constant below is a compile-time constant built from this one, so classes using them
     * embed the joined string and must be recompiled after it changes.
     */
    public static final String BASE_URL = "https://openplatform.example";
    public static final String TEST_LOGIN = BASE_URL + "/emmServer/security/login";
    public static final String GET_ALL_STRATEGY = BASE_URL + "/external/emmServer/client/strategy/getAllStrategy";
    public static final String UPLOAD_INFORMATION = BASE_URL + "/external/emmServer/client/device/info/upload";
    public static final String DEVICE_ROOT = BASE_URL + "/external/emmServer/client/auditLog/uploadDeviceRoot";
    public static final String SENSITIVE_ILLEGAL = BASE_URL + "/external/emmServer/client/auditLog/saveSensitive";
    public static final String GET_USER_NAME_AND_PHONE = BASE_URL + "/external/emmServer/client/user/getPhone";
    public static final String DEVICE_STATUS = BASE_URL + "/external/emmServer/client/device/deviceStatus";
}
