package com.alibaba.android.dingtalk.anrcanary.defaults;

import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;

/**
 * The switches when the host gives none: every switch keeps its default.
 */
public class DefaultConfigSwitch implements ConfigSwitch {
    private static final DefaultConfigSwitch INSTANCE = new DefaultConfigSwitch();

    public static DefaultConfigSwitch getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSwitchOn(String key, boolean defaultValue) {
        return defaultValue;
    }
}
