package com.zenraria.emmsdk.api;

/** Device administrator activation and state. */
public interface DevAdmin {

    /** Told whether the device administrator was activated. */
    interface DevActivateListener {
        void onFinish(boolean isActivate);
    }

    void activateDev(DevActivateListener devActiveChangedListener);

    void ddRequestDeviceCamera();

    boolean forceActiveDevAdmin();

    int getRootStatus();

    boolean isActivate();

    boolean isDeviceManagerEnable();

    void resetDeviceCamera();
}
