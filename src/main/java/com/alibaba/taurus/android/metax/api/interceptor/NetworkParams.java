/*
 * Shared key names for the Metax headers and body parameters used by the interceptor and the sign
 * builder.
 */
package com.alibaba.taurus.android.metax.api.interceptor;

public interface NetworkParams {
    public static final String ACCEPT = "Accept";
    public static final String ACCESS_KEY = "accessKey";
    /**
     * Body key that buildSignature looks for, and injects when it is absent.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCOUNT_ID = "accountId";
    public static final String ALGORITHM = "algorithm";
    public static final String BUILD_VERSION = "buildVersion";
    public static final String CLIENT_APP_NAME = "clientAppName";
    public static final String CLIENT_APP_VERSION = "clientAppVersion";
    public static final String CLIENT_CHANNEL_ID = "clientChannelId";
    public static final String CLIENT_DEVICE_MODEL = "clientDeviceModel";
    public static final String CLIENT_DEVICE_OS_VERSION = "clientDeviceOSVersion";
    public static final String CLIENT_DEVICE_TYPE = "clientDeviceType";
    public static final String CLIENT_IP = "clientIp";
    public static final String CLIENT_MINI_APP_CONTAINER_TYPE = "clientMiniAppContainerType";
    public static final String CLIENT_TERMINAL_TYPE = "clientTerminalType";
    public static final String DEVICE_ID = "deviceId";
    public static final String EMPLOYEE_CODE = "employeeCode";
    public static final String HMAC_AUTH_NONCE = "X-Hmac-Auth-Nonce";
    /**
     * Header whose value the interceptor copies into the timestamp header before signing.
     */
    public static final String HMAC_AUTH_TIMESTAMP = "X-Hmac-Auth-Timestamp";
    /**
     * The interceptor and buildSignature both use the literal nonce rather than this constant, so
     * changing it alone affects neither.
     */
    public static final String NONCE = "nonce";
    public static final String PROJECT_VERSION = "projectVersion";
    /**
     * Returned by MetaxSignBuilder.getSecret.
     */
    public static final String SIGNATURE = "signature";
    public static final String SIGNATURE_VERSION = "signatureVersion";
    public static final String TENANT_ID = "tenantId";
    /**
     * The interceptor writes this key while buildSignature reads the literal timestamp, so the two
     * must stay equal.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String TIME_ZONE = "timeZone";
    public static final String USER_ID = "userId";
}
