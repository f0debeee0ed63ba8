package com.zenraria.emmsdk.component.mam.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notifications of the agent: server messages, app and document events, and the camera and
 * location prompts. Each kind has its own id so that a newer one replaces the older; messages
 * that carry a push id use it.
 */
public final class NotifyUtil {
    static final String CHANNEL_ID = "emm_agent";
    static final int ID_MESSAGE = 1;
    static final int ID_APP = 2;
    static final int ID_DOC = 3;

    private NotifyUtil() {
    }

    private static void notify(Context context, int id, String text, boolean silent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = silent ? CHANNEL_ID + "_silent" : CHANNEL_ID;
            nm.createNotificationChannel(new NotificationChannel(channelId,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    silent ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true)
                .setOnlyAlertOnce(silent);
        nm.notify(id, builder.build());
    }

    private static int idOf(String pushId, int fallback) {
        try {
            return pushId == null ? fallback : Integer.parseInt(pushId.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static void notifyNewMessage(Context context, String message) {
        notify(context, ID_MESSAGE, message, false);
    }

    public static void notifyMessageWithId(Context context, String message, int id) {
        notify(context, id, message, false);
    }

    public static void notifyAppEvent(Context context, String pushId, String alert) {
        notify(context, idOf(pushId, ID_APP), alert, false);
    }

    public static void notifyAppSilent(Context context, String pushId, String alert) {
        notify(context, idOf(pushId, ID_APP), alert, true);
    }

    public static void notifyDocUpdate(Context context, String pushId, String alert) {
        notify(context, idOf(pushId, ID_DOC), alert, false);
    }

    public static void notifyNewDoc(Context context, String pushId, String alert) {
        notify(context, idOf(pushId, ID_DOC), alert, false);
    }

    public static void notifyLocationCameraPrompt(Context context, String prompt, int id) {
        notify(context, id, prompt, false);
    }
}
