/*
 * Holds the string keys for on/off switches and builds, through getSwitches, the list of SwitchReq
 * objects that SecAopConfig.getBooleanSwitches hands out. Each request pairs one key constant with
 * a boolean and, through the two-argument constructor, with the group SecAopConfig.defaultGroup
 * ("general"). The key constants are plain public strings, so they also fit the key parameter of
 * SecAopConfig.getBoolean. SwitchReq compares by value over group, key and enabled together, so
 * requests can be compared or kept in hash-based collections. No state is shared between calls:
 * each getSwitches call builds new objects from the constants.
 */
package com.alibaba.android.dingtalk.secaop.common;

import java.util.ArrayList;
import java.util.List;

public class SecAopBooleanConfig {

    /**
     * Creates a new ArrayList and new SwitchReq objects on every call, so a caller may add, remove
     * or edit entries without affecting later results. Entries come out in the order of the add
     * calls below. Every entry goes through the two-argument constructor, so all of them share the
     * group "general".
     */
    public static List<SwitchReq> getSwitches() {
        List<SwitchReq> list = new ArrayList<SwitchReq>();
        // First block: the trace key, then the plain wifi forbid key and its five per-component
        // variants (Analytics, Anet, Mtop, Taaudid, AlipayMmtp). All six wifi keys carry true.
        list.add(new SwitchReq(aopCallInfoOutputTraceAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAnalyticsOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAnetOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidMtopOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidTaaudidOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayMmtpOptEnableAndroid, true));
        // From here through externalStorageGettingOptEnableAndroid, the device keys carry false
        // with one exception. deviceImeiGettingOptEnableV1Android carries true, so the plain Imei
        // key and its V1 variant hold opposite values.
        list.add(new SwitchReq(deviceMacAddressGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceImsiGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceModelGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceModelGettingOptEnableV1Android, false));
        list.add(new SwitchReq(deviceSerialGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceSerialGettingForbidEnableAndroid, false));
        list.add(new SwitchReq(deviceReleaseGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceReleaseGettingOptEnableV1Android, false));
        list.add(new SwitchReq(deviceImeiGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceImeiGettingOptEnableV1Android, true));
        list.add(new SwitchReq(deviceModelGettingOptEnableV2Android, false));
        list.add(new SwitchReq(deviceSimGettingOptEnableAndroid, false));
        list.add(new SwitchReq(deviceSimGettingOptEnableV1Android, false));
        list.add(new SwitchReq(externalStorageGettingOptEnableAndroid, false));
        // Content, media and app-ops keys all carry false except
        // enableUpdateAppOpsStatisticsV2Android. Its Whitetag companion on the next line carries
        // false.
        list.add(new SwitchReq(enableCalendarContentAopV1, false));
        list.add(new SwitchReq(enableContactsContentAopV1, false));
        list.add(new SwitchReq(enableCalendarAndContactsStack, false));
        list.add(new SwitchReq(enableContentDeleteReportAndroid, false));
        list.add(new SwitchReq(enableMediaStoreAopAndroid, false));
        list.add(new SwitchReq(enableUpdateAppOpsStatisticsV2Android, true));
        list.add(new SwitchReq(enableUpdateAppOpsStatisticsWhitetagAndroid, false));
        // Every enablePrivacy key in this block carries false, the general abnormal-check key
        // included.
        list.add(new SwitchReq(enablePrivacyAbnormalCheckV1Android, false));
        list.add(new SwitchReq(enablePrivacyBgLocationCheckV1Android, false));
        list.add(new SwitchReq(enablePrivacyAbnormalCheckContactsV1Android, false));
        list.add(new SwitchReq(enablePrivacyAbnormalCheckCalendarV1Android, false));
        list.add(new SwitchReq(enablePrivacyAbnormalCheckLocationV1Android, false));
        list.add(new SwitchReq(enablePrivacyAbnormalCheckExternalStorageV1Android, false));
        list.add(new SwitchReq(enablePrivacyAbnormalCheckMediaV1Android, false));

        // Both ops keys carry false.
        list.add(new SwitchReq(enableFileOpsAopV1Android, false));
        list.add(new SwitchReq(enableLocationsOpsAopAndroid, false));

        // Un-suffixed SSID forbid family: a base key plus six component keys, all true. The
        // 30-suffixed family further down lists the same components in the same order.
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAnalyticsAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAnetAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidMtopAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidTaaudidAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAlipayMmtpAndroid, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidLwpandroidutilsAndroid, true));

        // More per-component wifi forbid keys. All carry true except the last one, the
        // MspFramework DeviceInfo key, which carries false.
        list.add(new SwitchReq(wifiInfoGettingForbidMarsPlatformcommOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidMarsNetworksignalutilOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayInsideDeviceenvOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayInsideDeviceconfigtoolOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayAmnetBizOutOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayAmnetBizInnerOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipaySecurityDeviceInfoOptEnableAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidUtMiniCoreOptEnableAndroid, true));
        // Its 30-suffixed twin, wifiInfoGettingForbidAlipayMspFrameworkDeviceInfo30Android,
        // carries false as well.
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayMspFrameworkDeviceInfoAndroid, false));

        // The Imei V2 key and its eight per-component forbid keys all carry true. This differs
        // from the plain Imei key, which carries false.
        list.add(new SwitchReq(deviceImeiGettingOptEnableV2Android, true));
        list.add(new SwitchReq(enableImeiGettingForbidAlipayLoggingBuildClientIdHelper, true));
        list.add(new SwitchReq(enableImeiGettingForbidAlipayInsideSecurityDeviceInfo, true));
        list.add(new SwitchReq(enableImeiGettingForbidAlipayInsidePhoneDeviceInfo, true));
        list.add(new SwitchReq(enableImeiGettingForbidAlipayMspFrameworkDeviceInfo, true));
        list.add(new SwitchReq(enableImeiGettingForbidTaMotuTbrestDeviceUtils, true));
        list.add(new SwitchReq(enableImeiGettingForbidTaAudidDeviceInfo2, true));
        list.add(new SwitchReq(enableImeiGettingForbidMtopXstatePhoneInfo, true));
        list.add(new SwitchReq(enableImeiGettingForbidUtAnalyticsUTLogTransferMain, true));

        // The MacAddress V1 key and its two forbid keys carry true, while the plain
        // deviceMacAddressGettingOptEnableAndroid above carries false.
        list.add(new SwitchReq(deviceMacAddressGettingOptEnableV1Android, true));
        list.add(new SwitchReq(enableMacAddrGettingForbidUtAnalyticsNetworkUtil, true));
        list.add(new SwitchReq(enableMacAddrGettingForbidAlipayInsideSecurityDeviceInfo, true));

        // The Imsi V1 key and its nine per-component forbid keys all carry true; the plain
        // deviceImsiGettingOptEnableAndroid carries false.
        list.add(new SwitchReq(deviceImsiGettingOptEnableV1Android, true));
        list.add(new SwitchReq(enableImsiGettingForbidAlipayLoggingBuildClientIdHelper, true));
        list.add(new SwitchReq(enableImsiGettingForbidAlipayInsideSecurityDeviceInfo, true));
        list.add(new SwitchReq(enableImsiGettingForbidAlipayInsidePhoneDeviceInfo, true));
        list.add(new SwitchReq(enableImsiGettingForbidAlipayInsidePhoneDeviceUtil, true));
        list.add(new SwitchReq(enableImsiGettingForbidAlipayMspFrameworkDeviceInfo, true));
        list.add(new SwitchReq(enableImsiGettingForbidTaMotuTbrestDeviceUtils, true));
        list.add(new SwitchReq(enableImsiGettingForbidTaAudidDeviceInfo2, true));
        list.add(new SwitchReq(enableImsiGettingForbidMtopXstatePhoneInfo, true));
        list.add(new SwitchReq(enableImsiGettingForbidUtAnalyticsUTLogTransferMain, true));

        // enableWifiInfoGettingForbidOptAndroid has a different text
        // ("enable_wifi_info_getting_forbid_opt_android") from
        // wifiInfoGettingForbidOptEnableAndroid at the top of the list, so the two are separate
        // entries. Both carry true. The two Amap keys carry false.
        list.add(new SwitchReq(enableWifiInfoGettingForbidOptAndroid, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAmapApiColV1Android, false));
        list.add(new SwitchReq(macAddrGettingForbidAlipayAmapApiColAndroid, false));

        // The 30-suffixed SSID family mirrors the un-suffixed one. However, its base key carries
        // false, while enableWifiInfoGettingSsidForbidAndroid carries true. Its six component keys
        // carry true, as in the un-suffixed family.
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbid30Android, false));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAnalytics30Android, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAnet30Android, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidMtop30Android, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidTaaudid30Android, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidAlipayMmtp30Android, true));
        list.add(new SwitchReq(enableWifiInfoGettingSsidForbidLwpandroidutils30Android, true));

        // 30-suffixed wifi forbid keys carry true for the eight component keys and false for the
        // MspFramework DeviceInfo and Amap keys, matching the values of their un-suffixed and V1
        // counterparts.
        list.add(new SwitchReq(wifiInfoGettingForbidMarsNetworksignalutilOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidMarsPlatformcommOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayInsideDeviceenvOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayInsideDeviceconfigtoolOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayAmnetBizOutOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayAmnetBizInnerOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipaySecurityDeviceInfoOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidUtMiniCoreOptEnable30Android, true));
        list.add(new SwitchReq(wifiInfoGettingForbidAlipayMspFrameworkDeviceInfo30Android, false));
        list.add(new SwitchReq(wifiInfoGettingForbidAmapApiCol30Android, false));

        // Both SimSerial keys carry false.
        list.add(new SwitchReq(enableTelephonySimSerialAopAndroid, false));
        list.add(new SwitchReq(enableSimSerialGettingForbidAlipaySecurityDeviceinfoAndroid, false));
        return list;
    }


    /**
     * One switch as group, key and enabled. The fields are public and assignable, and equals and
     * hashCode read all three. A request changed after being added to a HashSet, or used as a
     * HashMap key, is therefore no longer found under its new values.
     */
    public static class SwitchReq {
        public String group;
        public String key;
        public boolean enabled;

        /**
         * Fills group from SecAopConfig.defaultGroup, "general". Every entry built by getSwitches
         * takes this path.
         */
        public SwitchReq(String key, boolean enabled) {
            this.group = SecAopConfig.defaultGroup;
            this.key = key;
            this.enabled = enabled;
        }

        /**
         * Stores the given group as passed, null included. equals and hashCode both accept a null
         * group or key.
         */
        public SwitchReq(String group, String key, boolean enabled) {
            this.group = group;
            this.key = key;
            this.enabled = enabled;
        }

        /**
         * Two requests are equal only when group, key and enabled all match. The same group and
         * key with opposite booleans count as different requests, so a set may hold both.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Compares getClass rather than using instanceof, so an instance of a SwitchReq
            // subclass never equals a plain SwitchReq, and equality stays symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SwitchReq that = (SwitchReq) o;

            if (enabled != that.enabled) {
                return false;
            }
            // Null-aware: a null group equals only another null group, and a non-null group is
            // compared with String.equals.
            if (group != null ? !group.equals(that.group) : that.group != null) {
                return false;
            }
            // The same null rule applies to key, which is checked last because enabled and group
            // have already matched.
            return key != null ? key.equals(that.key) : that.key == null;

        }

        /**
         * Combines the three fields with multiplier 31, following the same fields as equals, so
         * equal requests hash alike. Example: group hash g, key hash k and enabled true give
         * 31*(31*g + k) + 1. A null group or key adds 0, and int overflow wraps silently as in any
         * Java arithmetic.
         */
        @Override
        public int hashCode() {
            int result = group != null ? group.hashCode() : 0;
            result = 31 * result + (key != null ? key.hashCode() : 0);
            result = 31 * result + (enabled ? 1 : 0);
            return result;
        }
    }

    /**
     * Key constants follow. The boolean for each key lives only in getSwitches; these strings are
     * the key text and are written in lower snake case except where noted below.
     */
    public static final String enableUpdateAppOpsStatisticsV2Android = "enable_update_app_ops_statistics_v2_android";

    public static final String enableUpdateAppOpsStatisticsWhitetagAndroid = "enable_update_app_ops_statistics_whitetag_android";

    public static final String enablePrivacyBgLocationCheckV1Android = "enable_privacy_bg_location_check_v1_android";

    /**
     * The general abnormal-check key and its five per-area variants. getSwitches pairs all six
     * with false.
     */
    public static final String enablePrivacyAbnormalCheckV1Android = "enable_privacy_abnormal_check_v1_android";
    public static final String enablePrivacyAbnormalCheckContactsV1Android = "enable_privacy_abnormal_check_contacts_v1_android";
    public static final String enablePrivacyAbnormalCheckCalendarV1Android = "enable_privacy_abnormal_check_calendar_v1_android";
    public static final String enablePrivacyAbnormalCheckExternalStorageV1Android = "enable_privacy_abnormal_check_external_storage_v1_android";
    public static final String enablePrivacyAbnormalCheckLocationV1Android = "enable_privacy_abnormal_check_location_v1_android";
    public static final String enablePrivacyAbnormalCheckMediaV1Android = "enable_privacy_abnormal_check_media_v1_android";

    public static final String enableFileOpsAopV1Android = "enable_file_ops_aop_v1_android";
    public static final String enableLocationsOpsAopAndroid = "enable_locations_ops_aop_android";

    /**
     * Each value here is the base SSID-forbid text followed by a component segment and _android.
     * For example, enableWifiInfoGettingSsidForbidMtopAndroid is
     * "enable_wifi_info_getting_ssid_forbid_mtop_android".
     */
    public static final String enableWifiInfoGettingSsidForbidAndroid = "enable_wifi_info_getting_ssid_forbid_android";
    public static final String enableWifiInfoGettingSsidForbidAnalyticsAndroid = "enable_wifi_info_getting_ssid_forbid_analytics_android";
    public static final String enableWifiInfoGettingSsidForbidAnetAndroid = "enable_wifi_info_getting_ssid_forbid_anet_android";
    public static final String enableWifiInfoGettingSsidForbidMtopAndroid = "enable_wifi_info_getting_ssid_forbid_mtop_android";
    public static final String enableWifiInfoGettingSsidForbidTaaudidAndroid = "enable_wifi_info_getting_ssid_forbid_taaudid_android";

    public static final String enableWifiInfoGettingSsidForbidAlipayMmtpAndroid = "enable_wifi_info_getting_ssid_forbid_alipay_mmtp_android";
    public static final String enableWifiInfoGettingSsidForbidLwpandroidutilsAndroid = "enable_wifi_info_getting_ssid_forbid_lwpandroidutils_android";

    /**
     * Wifi forbid keys share the pattern "wifi_info_getting_forbid_" + component +
     * "_opt_enable_android"; the 30-suffixed twins insert _30 before _android.
     */
    public static final String wifiInfoGettingForbidMarsNetworksignalutilOptEnableAndroid = "wifi_info_getting_forbid_mars_networksignalutil_opt_enable_android";
    public static final String wifiInfoGettingForbidMarsPlatformcommOptEnableAndroid = "wifi_info_getting_forbid_mars_platformcomm_opt_enable_android";

    public static final String wifiInfoGettingForbidAlipayInsideDeviceenvOptEnableAndroid = "wifi_info_getting_forbid_alipay_inside_deviceenv_opt_enable_android";


    public static final String wifiInfoGettingForbidAlipayInsideDeviceconfigtoolOptEnableAndroid = "wifi_info_getting_forbid_alipay_inside_deviceconfigtool_opt_enable_android";

    public static final String wifiInfoGettingForbidAlipayAmnetBizOutOptEnableAndroid = "wifi_info_getting_forbid_alipay_amnet_biz_out_opt_enable_android";
    public static final String wifiInfoGettingForbidAlipayAmnetBizInnerOptEnableAndroid = "wifi_info_getting_forbid_alipay_amnet_biz_inner_opt_enable_android";

    public static final String wifiInfoGettingForbidAlipaySecurityDeviceInfoOptEnableAndroid = "wifi_info_getting_forbid_alipay_security_device_info_opt_enable_android";
    public static final String wifiInfoGettingForbidUtMiniCoreOptEnableAndroid = "wifi_info_getting_forbid_ut_mini_core_opt_enable_android";
    public static final String wifiInfoGettingForbidOptEnableAndroid = "wifi_info_getting_forbid_opt_enable_android";

    /**
     * Unlike its neighbours, this value keeps the mixed-case segment "DeviceInfo" and has no
     * "opt_enable" part, so its text does not follow the pattern above.
     */
    public static final String wifiInfoGettingForbidAlipayMspFrameworkDeviceInfoAndroid = "wifi_info_getting_forbid_alipay_msp_framework_DeviceInfo_android";

    public static final String spFileDeleteAlarmAndroid = "sp_file_delete_alarm_android";
    
    public static final String deviceImeiGettingOptEnableV2Android = "device_imei_getting_opt_enable_v2_android";

    /**
     * Each value in this block ends with a mixed-case segment such as "ClientIdHelper",
     * "DeviceInfo2" or "UTLogTransferMain". Their text is therefore not purely lower case, and
     * none of them ends in _android.
     */
    public static final String enableImeiGettingForbidAlipayLoggingBuildClientIdHelper = "enable_imei_getting_forbid_alipay_logging_build_ClientIdHelper";
    public static final String enableImeiGettingForbidAlipayInsideSecurityDeviceInfo = "enable_imei_getting_forbid_alipay_inside_security_DeviceInfo";
    public static final String enableImeiGettingForbidAlipayInsidePhoneDeviceInfo = "enable_imei_getting_forbid_alipay_inside_phone_DeviceInfo";
    public static final String enableImeiGettingForbidAlipayMspFrameworkDeviceInfo = "enable_imei_getting_forbid_alipay_msp_framework_DeviceInfo";
    public static final String enableImeiGettingForbidTaMotuTbrestDeviceUtils = "enable_imei_getting_forbid_ta_motu_tbrest_DeviceUtils";
    public static final String enableImeiGettingForbidTaAudidDeviceInfo2 = "enable_imei_getting_forbid_ta_audid_DeviceInfo2";
    public static final String enableImeiGettingForbidMtopXstatePhoneInfo = "enable_imei_getting_forbid_mtop_xstate_PhoneInfo";
    public static final String enableImeiGettingForbidUtAnalyticsUTLogTransferMain = "enable_imei_getting_forbid_ut_analytics_UTLogTransferMain";

    /**
     * Two MacAddr forbid keys; their values also end in a mixed-case segment ("NetworkUtil",
     * "DeviceInfo").
     */
    public static final String deviceMacAddressGettingOptEnableV1Android = "device_mac_address_getting_opt_enable_v1_android";
    public static final String enableMacAddrGettingForbidUtAnalyticsNetworkUtil = "enable_mac_addr_getting_forbid_ut_analytics_NetworkUtil";

    public static final String enableMacAddrGettingForbidAlipayInsideSecurityDeviceInfo = "enable_mac_addr_getting_forbid_alipay_inside_security_DeviceInfo";

    public static final String deviceImsiGettingOptEnableV1Android = "device_imsi_getting_opt_enable_v1_android";

    public static final String enableImsiGettingForbidAlipayLoggingBuildClientIdHelper = "enable_imsi_getting_forbid_alipay_logging_build_ClientIdHelper";
    public static final String enableImsiGettingForbidAlipayInsideSecurityDeviceInfo = "enable_imsi_getting_forbid_alipay_inside_security_DeviceInfo";

    public static final String enableImsiGettingForbidAlipayInsidePhoneDeviceInfo = "enable_imsi_getting_forbid_alipay_inside_phone_DeviceInfo";
    public static final String enableImsiGettingForbidAlipayInsidePhoneDeviceUtil = "enable_imsi_getting_forbid_alipay_inside_phone_DeviceUtil";
    public static final String enableImsiGettingForbidAlipayMspFrameworkDeviceInfo = "enable_imsi_getting_forbid_alipay_msp_framework_DeviceInfo";
    public static final String enableImsiGettingForbidTaMotuTbrestDeviceUtils = "enable_imsi_getting_forbid_ta_motu_tbrest_DeviceUtils";
    public static final String enableImsiGettingForbidTaAudidDeviceInfo2 = "enable_imsi_getting_forbid_ta_audid_DeviceInfo2";
    public static final String enableImsiGettingForbidMtopXstatePhoneInfo = "enable_imsi_getting_forbid_mtop_xstate_PhoneInfo";
    public static final String enableImsiGettingForbidUtAnalyticsUTLogTransferMain = "enable_imsi_getting_forbid_ut_analytics_UTLogTransferMain";

    /**
     * The Amap wifi key ends in "_v1_android", while the Amap mac key has no version segment.
     */
    public static final String enableWifiInfoGettingForbidOptAndroid = "enable_wifi_info_getting_forbid_opt_android";
    public static final String wifiInfoGettingForbidAmapApiColV1Android = "wifi_info_getting_forbid_amap_api_col_v1_android";

    public static final String macAddrGettingForbidAlipayAmapApiColAndroid = "mac_addr_getting_forbid_alipay_amap_api_col_android";

    /**
     * Each value here equals its un-suffixed SSID key's text with "_30" inserted before
     * "_android". For example, "enable_wifi_info_getting_ssid_forbid_analytics_30_android".
     */
    public static final String enableWifiInfoGettingSsidForbid30Android = "enable_wifi_info_getting_ssid_forbid_30_android";
    public static final String enableWifiInfoGettingSsidForbidAnalytics30Android = "enable_wifi_info_getting_ssid_forbid_analytics_30_android";
    public static final String enableWifiInfoGettingSsidForbidAnet30Android = "enable_wifi_info_getting_ssid_forbid_anet_30_android";
    public static final String enableWifiInfoGettingSsidForbidMtop30Android = "enable_wifi_info_getting_ssid_forbid_mtop_30_android";
    public static final String enableWifiInfoGettingSsidForbidTaaudid30Android = "enable_wifi_info_getting_ssid_forbid_taaudid_30_android";

    public static final String enableWifiInfoGettingSsidForbidAlipayMmtp30Android = "enable_wifi_info_getting_ssid_forbid_alipay_mmtp_30_android";
    public static final String enableWifiInfoGettingSsidForbidLwpandroidutils30Android = "enable_wifi_info_getting_ssid_forbid_lwpandroidutils_30_android";

    /**
     * Same rule for the wifi forbid family: "_opt_enable_android" becomes
     * "_opt_enable_30_android".
     */
    public static final String wifiInfoGettingForbidMarsNetworksignalutilOptEnable30Android = "wifi_info_getting_forbid_mars_networksignalutil_opt_enable_30_android";
    public static final String wifiInfoGettingForbidMarsPlatformcommOptEnable30Android = "wifi_info_getting_forbid_mars_platformcomm_opt_enable_30_android";

    public static final String wifiInfoGettingForbidAlipayInsideDeviceenvOptEnable30Android = "wifi_info_getting_forbid_alipay_inside_deviceenv_opt_enable_30_android";

    public static final String wifiInfoGettingForbidAlipayInsideDeviceconfigtoolOptEnable30Android = "wifi_info_getting_forbid_alipay_inside_deviceconfigtool_opt_enable_30_android";

    public static final String wifiInfoGettingForbidAlipayAmnetBizOutOptEnable30Android = "wifi_info_getting_forbid_alipay_amnet_biz_out_opt_enable_30_android";
    public static final String wifiInfoGettingForbidAlipayAmnetBizInnerOptEnable30Android = "wifi_info_getting_forbid_alipay_amnet_biz_inner_opt_enable_30_android";

    public static final String wifiInfoGettingForbidAlipaySecurityDeviceInfoOptEnable30Android = "wifi_info_getting_forbid_alipay_security_device_info_opt_enable_30_android";
    public static final String wifiInfoGettingForbidUtMiniCoreOptEnable30Android = "wifi_info_getting_forbid_ut_mini_core_opt_enable_30_android";

    public static final String wifiInfoGettingForbidAlipayMspFrameworkDeviceInfo30Android = "wifi_info_getting_forbid_alipay_msp_framework_DeviceInfo_30_android";

    /**
     * The Amap 30 key replaces "v1" with "30" rather than inserting "_30" beside it.
     */
    public static final String wifiInfoGettingForbidAmapApiCol30Android = "wifi_info_getting_forbid_amap_api_col_30_android";


    public static final String enableTelephonySimSerialAopAndroid = "enable_telephony_sim_serial_aop_android";

    /**
     * This value writes "deviceinfo" in lower case, unlike the "DeviceInfo" segment used in the
     * Imei, Imsi and MacAddr forbid keys.
     */
    public static final String enableSimSerialGettingForbidAlipaySecurityDeviceinfoAndroid = "enable_sim_serial_getting_forbid_alipay_security_deviceinfo_android";

    /**
     * The plain Imei key's value has no version segment; getSwitches pairs it with false.
     */
    public static final String deviceImeiGettingOptEnableAndroid = "device_imei_getting_opt_enable_android";

    /**
     * The V1 and V2 Imei keys are distinct strings. getSwitches pairs both with true.
     */
    public static final String deviceImeiGettingOptEnableV1Android = "device_imei_getting_opt_enable_v1_android";


    /**
     * The plain Mac and Imsi keys carry false in getSwitches, unlike their V1 variants.
     */
    public static final String deviceMacAddressGettingOptEnableAndroid = "device_mac_address_getting_opt_enable_android";
    public static final String deviceImsiGettingOptEnableAndroid = "device_imsi_getting_opt_enable_android";

    /**
     * 开启aop 调用输出额外的信息
     */
    public static final String aopCallInfoOutputTraceAndroid = "aop_call_info_output_trace_android";

    /**
     * 各自业务的开关控制
     */
    public static final String wifiInfoGettingForbidAnalyticsOptEnableAndroid = "wifi_info_getting_forbid_analytics_opt_enable_android";
    /**
     * The remaining per-component wifi forbid keys of the plain family. getSwitches pairs each of
     * them with true.
     */
    public static final String wifiInfoGettingForbidAnetOptEnableAndroid = "wifi_info_getting_forbid_anet_opt_enable_android";
    public static final String wifiInfoGettingForbidMtopOptEnableAndroid = "wifi_info_getting_forbid_mtop_opt_enable_android";
    public static final String wifiInfoGettingForbidTaaudidOptEnableAndroid = "wifi_info_getting_forbid_taaudid_opt_enable_android";
    public static final String wifiInfoGettingForbidAlipayMmtpOptEnableAndroid = "wifi_info_getting_forbid_alipay_mmtp_opt_enable_android";

    /**
     * The plain, V1 and V2 model keys are three distinct strings; getSwitches pairs each of them
     * with false.
     */
    public static final String deviceModelGettingOptEnableAndroid = "device_model_getting_opt_enable_android";
    public static final String deviceModelGettingOptEnableV1Android = "device_model_getting_opt_enable_v1_android";
    public static final String deviceModelGettingOptEnableV2Android = "device_model_getting_opt_enable_v2_android";

    /**
     * The serial "opt" key and the serial "forbid" key are separate strings, and both carry false.
     */
    public static final String deviceSerialGettingOptEnableAndroid = "device_serial_getting_opt_enable_android";
    public static final String deviceSerialGettingForbidEnableAndroid = "device_serial_getting_forbid_enable_android";

    /**
     * Release and Sim keys each come in a plain and a V1 form, all paired with false.
     */
    public static final String deviceReleaseGettingOptEnableAndroid = "device_release_getting_opt_enable_android";
    public static final String deviceReleaseGettingOptEnableV1Android = "device_release_getting_opt_enable_v1_android";
    public static final String deviceSimGettingOptEnableAndroid = "device_sim_getting_opt_enable_android";
    public static final String deviceSimGettingOptEnableV1Android = "device_sim_getting_opt_enable_v1_android";

    /**
     * The external storage key carries false.
     */
    public static final String externalStorageGettingOptEnableAndroid = "external_storage_getting_opt_enable_android";

    /**
     * These two values, and the stack key below, do not end in "_android", unlike most keys here.
     */
    public static final String enableContactsContentAopV1 = "enable_contacts_content_aop_v1";
    public static final String enableCalendarContentAopV1 = "enable_calendar_content_aop_v1";

    public static final String enableCalendarAndContactsStack = "enable_calendar_and_contacts_stack";

    /**
     * The content delete key and the media store key below both carry false in getSwitches.
     */
    public static final String enableContentDeleteReportAndroid = "enable_content_delete_report_android";

    public static final String enableMediaStoreAopAndroid = "enable_media_store_aop_android";
}
