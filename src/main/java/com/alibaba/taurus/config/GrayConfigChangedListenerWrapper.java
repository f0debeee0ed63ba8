/*
 * Adapts a Gaea ConfigChangeListener to GrayConfigChangedListener so it can be registered with
 * ConfigService. Each change forwards key and value with an empty third argument, and a null
 * listener drops the event.
 */
package com.alibaba.taurus.config;

import com.alibaba.dingtalk.gaea.config.ConfigChangeListener;
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener;

/**
 * 灰度配置变更事件监听器包装类
 */
public class GrayConfigChangedListenerWrapper implements GrayConfigChangedListener {
    private ConfigChangeListener listener;

    public GrayConfigChangedListenerWrapper(ConfigChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigChanged(String key, String value) {
        if (listener != null) {
            listener.onConfigChanged(key, value, "");
        }
    }
}
