package com.alibaba.laiwang.alive;

/** The app's switches for the offline push channels, set with {@link AliveManager#setSwitchProvider}. */
public interface SwitchProvider {

    /** Whether the channel may pick which notifications to show (smart push). */
    boolean isSupportSmartPush();

    /** Whether a push received offline makes the engine try its long link again at once. */
    boolean isXpnReconnectLwp();
}
