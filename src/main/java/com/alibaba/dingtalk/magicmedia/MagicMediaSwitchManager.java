/*
 * Lazily created singleton that answers media switch queries through a pluggable provider.
 */
package com.alibaba.dingtalk.magicmedia;

/**
 * 多媒体开关管理类
 */
public class MagicMediaSwitchManager {
    private volatile static MagicMediaSwitchManager instance;
    private volatile static Boolean enabled;
    private BaseMagicMediaSwitchProvider provider;

    public static MagicMediaSwitchManager getInstance() {
        if (instance == null) {
            synchronized (MagicMediaSwitchManager.class) {
                if (instance == null) {
                    instance = new MagicMediaSwitchManager();
                }
            }
        }
        return instance;
    }

    public void setProvider(BaseMagicMediaSwitchProvider provider) {
        this.provider = provider;
    }

    /**
     * The first call caches the provider's answer in a static field for the life of the process.
     * If no provider is set yet, false is cached and a later setProvider does not change it.
     */
    public boolean isEnabled() {
        if (enabled == null) {
            synchronized (MagicMediaSwitchManager.class) {
                if (enabled == null) {
                    enabled = provider != null && provider.isEnabled();
                }
            }
        }
        return enabled;
    }

    public boolean isActive() {
        // Copies the field once so the null check and the call use the same provider.
        BaseMagicMediaSwitchProvider provider = this.provider;
        if (provider != null) {
            return provider.isActive();
        }
        return false;
    }

}
