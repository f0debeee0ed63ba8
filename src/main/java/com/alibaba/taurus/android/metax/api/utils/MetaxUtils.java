/*
 * Decides whether MetaX should be treated as off or downgraded. A string resource that reads
 * "false" settles it at once. Otherwise the flavor-package default for the downgrade switch is
 * used, and a non-empty cloud-config value under "tenant_config" replaces that default.
 */
package com.alibaba.taurus.android.metax.api.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.android.metax.api.R;
import com.alibaba.taurus.config.ConfigService;

public class MetaxUtils {

    private static final String LOG_TAG = "MetaxUtils";

    /**
     * 返回 true 表示 MetaX 未开启或需要降级
     */
    public static boolean isMetaxEnable() {
        String isMetaxEnable = DinggovAppContext.getApplication().getString(R.string.is_metax_enable);

        MetaXApiLogger.verbose(LOG_TAG, "isMetaxEnable=" + isMetaxEnable);
        // Only the exact lowercase string "false" short-circuits here; any other resource value,
        // including "False", falls through to the downgrade checks.
        if("false".equals(isMetaxEnable)) {
            return true;
        }

        /**
         * 降级开关,渠道包配置为默认值，云控配置存在时以云控为准
         */
        boolean downgradeFromRMS = FlavorConfigUtils.getBooleanConfig(R.string.metax_config_downgrade_ops, false);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            //云控降级开关
            String downgradeClose = configService.getStringConfigWithFallback("tenant_config", DOWNGRADE_OPS_KEY, null);
            // When the config service is absent, or its value is empty, the flavor default stands;
            // any non-empty value other than exactly "true" turns the downgrade off.
            if (!TextUtils.isEmpty(downgradeClose)) {
                downgradeFromRMS = TextUtils.equals("true", downgradeClose);
            }
        }
        return downgradeFromRMS;
    }

    private static final String DOWNGRADE_OPS_KEY = "metax_config_downgrade_ops";

    public static boolean isDowngradeDisabled() {
        return false;
    }

}
