package com.alibaba.wukong.im;

import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.SwitchProvider;

/**
 * Where the app hands the engine its switches at start: the provider goes on to the push
 * channels' {@link AliveManager}, which reads it.
 */
public class SwitchProviderProxy {

    private static final SwitchProviderProxy sInstance = new SwitchProviderProxy();

    public static SwitchProviderProxy getInstance() {
        return sInstance;
    }

    public void setSwitchProvider(SwitchProvider provider) {
        AliveManager.setSwitchProvider(provider);
    }
}
