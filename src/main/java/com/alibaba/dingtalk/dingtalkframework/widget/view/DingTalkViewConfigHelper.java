/*
 * Static checks that map config ids to view behavior through FpConfigManager. An empty id always
 * leaves the behavior unchanged.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.dingtalk.fpconfig.framework.FpConfig;
import com.alibaba.dingtalk.fpconfig.framework.impl.FpConfigManager;

/**
 * UI 控件的配置化处理逻辑。
 */
class DingTalkViewConfigHelper {
    static int applyVisibilityConfig(int visibility, String configId) {
        if (TextUtils.isEmpty(configId)) {
            return visibility;
        }
        // Only a false value changes anything, and only toward GONE. Otherwise the requested
        // visibility passes through.
        if (!FpConfigManager.INSTANCE.getBoolean(configId, true)) {
            return View.GONE;
        }
        return visibility;
    }

    static boolean canPerformClick(Context context, String configId) {
        if (TextUtils.isEmpty(configId)) {
            return true;
        }
        FpConfig config = FpConfigManager.INSTANCE.getConfig(configId, true);
        // A disabled config blocks the click only when it has a message to toast. A disabled
        // config with an empty value still lets the click through.
        if (!config.enabled && !TextUtils.isEmpty(config.value)) {
            Toast.makeText(context, config.value, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    static boolean canPerformLongClick(Context context, String configId) {
        if (TextUtils.isEmpty(configId)) {
            return true;
        }
        FpConfig config = FpConfigManager.INSTANCE.getConfig(configId, true);
        // Applies the same rule as canPerformClick, here to long clicks.
        if (!config.enabled && !TextUtils.isEmpty(config.value)) {
            Toast.makeText(context, config.value, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
