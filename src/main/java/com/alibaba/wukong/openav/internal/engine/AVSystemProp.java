package com.alibaba.wukong.openav.internal.engine;

import android.os.Build;

/**
 * What the device offers the AV engine. AudioManager.MODE_IN_COMMUNICATION came with Honeycomb;
 * older systems take calls in MODE_IN_CALL.
 */
public class AVSystemProp {

    private static final AVSystemProp sInstance = new AVSystemProp();

    public static AVSystemProp getInstance() {
        return sInstance;
    }

    public boolean isCommunicationModeEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
