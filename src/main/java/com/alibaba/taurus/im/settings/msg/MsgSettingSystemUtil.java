package com.alibaba.taurus.im.settings.msg;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system's settings screen of one notification channel of this app (API 26 and above).
 */
public final class MsgSettingSystemUtil {

    private MsgSettingSystemUtil() {
    }

    /** A null channel, or a system below API 26, opens nothing. */
    public static void openChannelSettings(Context context, NotificationChannel channel) {
        if (context == null || channel == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
