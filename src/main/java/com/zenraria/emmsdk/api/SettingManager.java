package com.zenraria.emmsdk.api;

/** Settings of the agent. */
public interface SettingManager {

    /** Told when the user has chosen a launcher. */
    interface OnChooseLauncherListener {
        void onChoose();
    }
}
