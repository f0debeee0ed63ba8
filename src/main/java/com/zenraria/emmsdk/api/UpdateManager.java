package com.zenraria.emmsdk.api;

import com.zenraria.emmsdk.api.model.UpdateInfo;

/** Checks the server for a newer client. */
public interface UpdateManager {

    /** Told the newer client (null when the installed one is the newest), or that the check failed. */
    interface CheckListener {
        void onSuccess(UpdateInfo updateInfo);

        void onFailed();
    }

    void checkNewVersion(CheckListener listener);
}
