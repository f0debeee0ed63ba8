/*
 * Lazily created singleton that reads two remote settings through ConfigService in the app_config
 * namespace, with flavor string resources as defaults. The settings are a downgrade switch and an
 * interval in seconds. Both methods look up the service on every call and cache nothing.
 */
package com.alibaba.taurus.android.permission.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.android.permission.R;
import com.alibaba.taurus.android.permission.inter.utils.PermissionConst;
import com.alibaba.taurus.android.permission.inter.utils.PermissionLogger;
import com.alibaba.taurus.config.ConfigService;

public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    /**
     * 单例
     */
    private static PermissionUtils instance;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static synchronized PermissionUtils getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new PermissionUtils();
        }
        return instance;
    }

    private PermissionUtils() {

    }

    /**
     * 是否启用远程降级配置
     *
     * @return 配置服务不可用时返回false
     */
    public boolean isDowngradeEnabled() {
        boolean isDowngrade = false;
        // The flavor default serves only as the config fallback; when ConfigService is unavailable
        // the method returns false without consulting it.
        String downgradeDefault = FlavorConfigUtils.getStringConfig(R.string.permission_enhance_downgrade);
        /*
         *获取ConfigService接口(命名空间"app_config")，读取降级配置，无配置时取本地默认值
         */
        ConfigService mConfigService = BundlePlatform.getService(ConfigService.class);
        if (null != mConfigService) {
            String downgrade = mConfigService.getStringConfigWithFallback("app_config", PermissionConst.ENHANCE_DOWNGRADE_KEY, downgradeDefault);
            try {
                // Boolean.parseBoolean yields true only for "true" in any letter case; values such
                // as "1", "yes" or null all give false.
                isDowngrade = Boolean.parseBoolean(downgrade);
            } catch (Exception e) {
                isDowngrade = false;
                PermissionLogger.logError(TAG, "isDowngrade parse error:" + downgrade);
                e.printStackTrace();
            }
        }
        return isDowngrade;
    }

    /**
     * 获取悬浮窗询问间隔,单位（秒） 86400秒=1天
     *
     * @return 时间间隔
     */
    public int getSilenceInterval() {
        // Starts at 86400 seconds, which is also the value used whenever parsing fails.
        int silenceTime = PermissionConst.ONE_DAY_SECONDS;
        //本地默认的间隔时间,以秒为单位
        String timeDefault = FlavorConfigUtils.getStringConfig(R.string.permission_alertwindow_interval);
        /*
         *获取配置服务,从后台获取间隔配置，若服务不可用则取默认配置；解析失败时返回一天
         */
        ConfigService mConfigService = BundlePlatform.getService(ConfigService.class);
        if (null != mConfigService) {
            // The remote value wins and timeDefault fills in when the key is absent. "3600" yields
            // 3600, while "1d", an empty string or null throw NumberFormatException and fall back
            // to 86400.
            String time = mConfigService.getStringConfigWithFallback("app_config", PermissionConst.ALERT_WINDOW_INTERVAL_KEY, timeDefault);
            try {
                PermissionLogger.logError(TAG, "remote silenceTime is:" + time);
                silenceTime = Integer.parseInt(time);
            } catch (Exception e) {
                silenceTime = PermissionConst.ONE_DAY_SECONDS;
                PermissionLogger.logError(TAG, "silenceTime is not number:" + time);
                e.printStackTrace();
            }
        } else {
            // Without ConfigService the flavor default is parsed directly, with the same one-day
            // fallback.
            try {
                PermissionLogger.logError(TAG, "default silenceTime is :" + timeDefault);
                silenceTime = Integer.parseInt(timeDefault);
            } catch (NumberFormatException e) {
                silenceTime = PermissionConst.ONE_DAY_SECONDS;
                PermissionLogger.logError(TAG, "silenceTime is not number:" + timeDefault);
            }
        }
        return silenceTime;
    }

}
