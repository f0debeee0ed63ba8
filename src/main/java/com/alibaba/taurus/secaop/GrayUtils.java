package com.alibaba.taurus.secaop;

import com.alibaba.android.dingtalk.secaop.common.SecAopBooleanConfig;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

/**
 * Gray switches of the privacy-call proxies. Each reads its key of SecAopBooleanConfig from the
 * gray config, with the default that SecAopBooleanConfig.getSwitches records for that key; without
 * a ConfigService the default stands.
 */
public class GrayUtils {

    private static boolean isEnabled(String key, boolean defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService == null ? defaultValue : configService.getBooleanConfig(key, defaultValue);
    }

    /** Build.getSERIAL goes through its proxy. */
    public static boolean isSerialProxyEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceSerialGettingOptEnableAndroid, false);
    }

    /** Build.getSERIAL answers "unknown" on Android 10 and later. */
    public static boolean isSerialBlockEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceSerialGettingForbidEnableAndroid, false);
    }

    /** Build.getMODEL goes through its proxy. */
    public static boolean isModelProxyEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceModelGettingOptEnableAndroid, false);
    }

    /** The model proxy answers from, and writes to, its disk cache. */
    public static boolean isModelDiskCacheEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceModelGettingOptEnableV1Android, false);
    }

    /** Build.VERSION.getRELEASE goes through its proxy. */
    public static boolean isReleaseProxyEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceReleaseGettingOptEnableAndroid, false);
    }

    /** SIM operator calls in background answer from the cache. */
    public static boolean isSimOperatorCacheEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceSimGettingOptEnableAndroid, false);
    }

    /** TelephonyManager.getDeviceId goes through its proxy. */
    public static boolean isDeviceIdProxyEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceImeiGettingOptEnableAndroid, false);
    }

    /** The device id cache holds the plain string rather than the pair form. */
    public static boolean isDeviceIdStringCacheEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceImeiGettingOptEnableV1Android, true);
    }

    /** NetworkInterface.getHardwareAddress goes through its proxy. */
    public static boolean isHardwareAddressAopEnabled() {
        return isEnabled(SecAopBooleanConfig.deviceMacAddressGettingOptEnableAndroid, false);
    }

    /** The MAC address is withheld from the analytics NetworkUtil. */
    public static boolean isNetworkUtilMacBlockEnabled() {
        return isEnabled(SecAopBooleanConfig.enableMacAddrGettingForbidUtAnalyticsNetworkUtil, true);
    }

    /** The MAC address is withheld from the security DeviceInfo. */
    public static boolean isDeviceInfoMacBlockEnabled() {
        return isEnabled(SecAopBooleanConfig.enableMacAddrGettingForbidAlipayInsideSecurityDeviceInfo, true);
    }

    /** External storage directory calls in background answer from the cache. */
    public static boolean isExternalStorageCacheEnabled() {
        return isEnabled(SecAopBooleanConfig.externalStorageGettingOptEnableAndroid, false);
    }

    /** Content resolver calls on the contacts provider are intercepted. */
    public static boolean isContactsAopEnabled() {
        return isEnabled(SecAopBooleanConfig.enableContactsContentAopV1, false);
    }

    /** Content resolver calls on the calendar provider are intercepted. */
    public static boolean isCalendarAopEnabled() {
        return isEnabled(SecAopBooleanConfig.enableCalendarContentAopV1, false);
    }

    /** Contacts and calendar calls log their stack outside debug builds. */
    public static boolean isContentStackLogEnabled() {
        return isEnabled(SecAopBooleanConfig.enableCalendarAndContactsStack, false);
    }
}
