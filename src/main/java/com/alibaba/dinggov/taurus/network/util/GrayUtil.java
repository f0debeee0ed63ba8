/*
 * Reads the "fix_302_gov_http_request_enable" switch from the general config module, giving false
 * when it is not set.
 */
package com.alibaba.dinggov.taurus.network.util;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

public class GrayUtil {
    public static boolean isFix302GovHttpEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean(
                Module.GENERAL.getValue(),
                "fix_302_gov_http_request_enable",
                false
        );
    }
}
