package com.zenraria.emmsdk.api;

import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.api.model.UpdateInfo;
import com.zenraria.emmsdk.business.EmmSDKImpl;
import com.zenraria.emmsdk.component.ui.AppUpdateDialogActivity;

import app.device.AlertSoundPlayer;

/** Opens the screens and sounds that pushed commands ask for, from outside any activity. */
public class UiManager {

    /** Asks the user to install the agent's new version. */
    public static void openUpdateUI(UpdateInfo updateInfo) {
        Context context = EmmSDKImpl.context;
        if (context == null || updateInfo == null) {
            return;
        }
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        intent.putExtra("id", updateInfo.url);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("versionCode", updateInfo.versionCode);
        intent.putExtra("where", "mdmUpdate");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Rings the alarm that an alert push asks for. */
    public static void openSoundAlertUI() {
        if (EmmSDKImpl.context != null) {
            AlertSoundPlayer.getInstance(EmmSDKImpl.context).play();
        }
    }

    /** "1" from the server locks the enrolled user out; any other value leaves the user as is. */
    public static void onUserLocked(String lockedUser) {
        if ("1".equals(lockedUser)) {
            EmmInternal.lockUser();
        }
    }
}
