package com.alibaba.doraemon.health;

/** What the host tells the power statistics about the app's launches; none until the host sets one. */
public abstract class HealthPowerInterface {
    private static volatile HealthPowerInterface sProvider;

    public static HealthPowerInterface getInterfaceProvider() {
        return sProvider;
    }

    public static void setInterfaceProvider(HealthPowerInterface provider) {
        sProvider = provider;
    }

    /** Whether this process was started to show an activity (not by a push, alarm or service). */
    public abstract boolean isLaunchByActivity();

    public abstract void reportLaunchStats();

    /** The server-synchronised time, in milliseconds. */
    public abstract long getLwpSystemTime();
}
