package com.zenraria.emmsdk.api;

import android.content.Context;

/** Functions that need the agent to own the device or its work profile. */
public interface DeviceOwnerManager {

    boolean isDeviceOrProfileOwnerApp(Context context);

    /** Makes the given launcher the persistent home app; false when it cannot be set. */
    boolean setUEMAsDefaultLauncher(Context context, String packageName);

    /** Opens the agent in the work profile (true) or in the primary user (false). */
    void switchToUser(Context context, boolean toProfile);
}
