package com.alibaba.taurus.android.entranceguard.utils;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardConfigService;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;

/**
 * The guard's switches, read through the config service that init was given; without one, the
 * gray config is empty and force enable is off.
 */
public final class TaurusEntranceGuardConfigUtil {

    /** Same key as the AOP SDK's strategy config that the gray config is handed on under. */
    private static final String GRAY_CONFIG_KEY = "strategy_control_config_android";
    private static final String FORCE_ENABLE_KEY = "strategy_control_force_enable_android";

    private TaurusEntranceGuardConfigUtil() {
    }

    public static String getGrayConfig() {
        return read(GRAY_CONFIG_KEY, "");
    }

    /**
     * Only the text "true" (any case) turns it on.
     */
    public static boolean isForceEnable() {
        return Boolean.parseBoolean(read(FORCE_ENABLE_KEY, "false"));
    }

    private static String read(String key, String defaultValue) {
        TaurusEntranceGuardConfigService service = TaurusEntranceGuardManager.getInstance().getConfigService();
        return service == null ? defaultValue : service.getConfig(key, defaultValue);
    }
}
