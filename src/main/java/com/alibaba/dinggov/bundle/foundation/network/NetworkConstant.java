/*
 * Shared constants for the network layer: numeric status codes, key names for client-info
 * parameters, and name strings used for logging and tracing.
 */
package com.alibaba.dinggov.bundle.foundation.network;

/**
 * NetworkConstant
 */

public interface NetworkConstant {

    /**
     * Error Code
     */
    interface ErrorCode {

        /**
         * SUCCESS is the only positive code; every other ErrorCode value is negative, which fits
         * NetworkClient.execute treating any status below zero as a failure.
         */
        int SUCCESS = 200;
        /**
         * Each of these constants holds the negation of the number in its name, for example
         * ERROR_CODE_105 is -105.
         */
        int ERROR_CODE_100 = -100;
        int ERROR_CODE_101 = -101;
        int ERROR_CODE_102 = -102;
        int ERROR_CODE_103 = -103;
        int ERROR_CODE_105 = -105;
        int ERROR_CODE_108 = -108;
        int ERROR_CODE_200 = -200;
        int ERROR_CODE_201 = -201;
        int ERROR_CODE_202 = -202;
        int ERROR_CODE_203 = -203;
        int ERROR_CODE_204 = -204;
        int ERROR_CODE_205 = -205;
        int ERROR_CODE_206 = -206;

        /**
         * 3xx
         */
        int ERROR_CODE_300 = -300;
        int ERROR_CODE_301 = -301;
        int ERROR_CODE_302 = -302;
        int ERROR_CODE_303 = -303;
        int ERROR_CODE_304 = -304;

        /**
         * 4xx
         */
        int ERROR_CODE_400 = -400;
        int ERROR_CODE_401 = -401;
        int ERROR_CODE_402 = -402;
        int ERROR_CODE_403 = -403;
        int ERROR_CODE_404 = -404;
        int ERROR_CODE_405 = -405;
        int ERROR_CODE_406 = -406;

    }

    /**
     * Network Client Params
     */
    interface ClientParams {

        /**
         * client device type
         */
        String DEVICE_TYPE = "clientDeviceType";

        /**
         * client device model
         */
        String DEVICE_MODEL = "clientDeviceModel";

        /**
         * client device os version
         */
        String DEVICE_OS_VERSION = "clientDeviceOSVersion";

        /**
         * client app name
         */
        String APP_NAME = "clientAppName";

        /**
         * Client channel id.
         */
        String CHANNEL_ID = "clientChannelId";

        /**
         * client app version
         */
        String APP_VERSION = "clientAppVersion";

        /**
         * project version
         */
        String PROJECT_VERSION = "projectVersion";

        /**
         * Client mini app container type
         */
        String MINI_APP_CONTAINER_TYPE = "clientMiniAppContainerType";
    }

    /**
     * NETWORK_NAME is passed as the first argument to GDLogUtil.error in NetworkClient when a
     * request fails with a negative code.
     */
    String NETWORK_NAME = "Network";

    String MPAAS_NAME = "mpaas";

    String DINGTALK_NAME = "dingtalk";

    /**
     * Trace
     */
    interface Trace {
        /**
         * Category and name hold the same string.
         */
        String TRACE_CATEGORY = "network";
        String TRACE_NAME = "network";
    }
}
