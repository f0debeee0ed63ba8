/*
 * Static helpers that decide whether device management is on and whether a new device report is
 * due. Both decisions start from a local flavor config value and let a non-empty remote
 * "app_config" value take over. The report timing is kept per account. Both the preferences file
 * name and the key include the current access token, so shouldReportDeviceInfo and saveReportTime
 * must keep using the same naming.
 */
package com.alibaba.taurus.android.device.interfaze.utlils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.android.device.interfaze.R;
import com.alibaba.taurus.config.ConfigService;

public class DeviceMangementUtil {
    private static final String ENABLE_KEY = "dg_mine_device_manage_enable";
    private static final String INTERVAL_KEY = "device_info_upload_interval_time";
    private static final String LAST_REPORT_TIME_KEY = "last_report_time";
    /**
     * 86,400,000 ms. It fits in int arithmetic before widening to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static boolean isDeviceManagementEnabled() {
        //默认取本地配置，远程配置非空时以远程配置为准
        boolean isShow = FlavorConfigUtils.getBooleanConfig(R.string.dg_mine_device_manage_enable, false);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String configValue = configService.getStringConfigWithFallback("app_config", ENABLE_KEY, "");
            if (!TextUtils.isEmpty(configValue)) {
                try {
                    // parseBoolean gives true only for "true" in any letter case. A remote value
                    // such as "yes" or "1" turns the feature off.
                    isShow = Boolean.parseBoolean(configValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isShow;
    }

    public static boolean shouldReportDeviceInfo(Context context) {

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        long interval = FlavorConfigUtils.getLongConfig(R.string.dg_mine_device_manage_enable, ONE_DAY_MILLIS);
        if (configService != null) {
            // If ConfigService has no value, it falls back to "86400000", so the remote path still
            // yields a one-day interval.
            String configValue = configService.getStringConfigWithFallback("app_config", INTERVAL_KEY, ONE_DAY_MILLIS+"");
            if (!TextUtils.isEmpty(configValue)) {
                try {
                    // An unparsable value keeps the interval read from the local config.
                    interval = Long.parseLong(configValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        long lastReportTime = 0;
        //上次上报时间按账号记录，超过上报间隔才需要再次上报
        if (!TextUtils.isEmpty(LoginManager.getInstance().getAccessToken())) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(LoginManager.getInstance().getAccessToken(), Context.MODE_PRIVATE);
            // A missing entry reads as 0, so the first check for an account is due for any
            // interval up to the current time.
            lastReportTime = sharedPreferences.getLong(LAST_REPORT_TIME_KEY + LoginManager.getInstance().getAccessToken(), 0);
            // For example, with an interval of 86,400,000 and the last report at time T, a check
            // at T+86,399,999 returns false and a check at T+86,400,000 returns true.
            if (System.currentTimeMillis() - lastReportTime >= interval) {
                return true;
            }
        }
        return false;
    }

    public static void saveReportTime(Context context) {
        // Uses the same token-named file and token-suffixed key that shouldReportDeviceInfo reads.
        SharedPreferences.Editor editor = context.getSharedPreferences(LoginManager.getInstance().getAccessToken(), Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_REPORT_TIME_KEY + LoginManager.getInstance().getAccessToken(), System.currentTimeMillis());
        editor.commit();
    }
}
