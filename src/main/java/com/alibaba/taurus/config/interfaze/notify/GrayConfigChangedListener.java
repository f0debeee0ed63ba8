package com.alibaba.taurus.config.interfaze.notify;

/**
 * Told by GrayConfigNotifyCenter when a gray switch it listens to changes.
 */
public interface GrayConfigChangedListener {

    void onConfigChanged(String key, String value);
}
