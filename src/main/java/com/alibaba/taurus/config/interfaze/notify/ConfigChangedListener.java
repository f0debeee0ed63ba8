package com.alibaba.taurus.config.interfaze.notify;

import java.util.Map;

/**
 * Told by ConfigNotifyCenter when the values of a namespace it listens to change.
 */
public interface ConfigChangedListener {

    /**
     * @param namespace the namespace that changed, e.g. "app_config"
     * @param configs   the changed keys with their new values
     */
    void onConfigChanged(String namespace, Map<String, String> configs);
}
