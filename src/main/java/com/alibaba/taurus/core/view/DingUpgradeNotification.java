/*
 * Shows an app upgrade's download progress as one system notification and keeps it up to date.
 * Each post uses the same fixed id, so every update replaces the last one. prepare() must run
 * first: it gets the NotificationManager, creates a silent low-importance channel on Android O and
 * later, and builds the shared builder. showDownloadError, updateProgress and notifyFinished all
 * reuse that builder and manager. When the download finishes, tapping the notification launches an
 * install intent for the file.
 */
package com.alibaba.taurus.core.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.taurus.core.R;
import com.alibaba.taurus.core.utils.PackageHelper;
import com.alibaba.taurus.core.utils.UpgradeCoreLogger;

public class DingUpgradeNotification {
    private static final String TAG = "DingUpgradeNotification";

    private static volatile DingUpgradeNotification instance;
    /**
     * Every notify and cancel uses this id, so there is only ever one upgrade notification, and
     * each post overwrites the previous one.
     */
    private static final int NOTIFICATION_ID = 3;
    private Notification notification;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context context;
    private static final String CHANNEL_ID = TaurusChannel.UPGRADE.getChannelId();

    /**
     * Double-checked locking on a volatile field. Only the context from the first call is kept,
     * and later arguments are ignored.
     */
    public static DingUpgradeNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (DingUpgradeNotification.class) {
                if (instance == null) {
                    instance = new DingUpgradeNotification(context);
                }
            }
        }
        return instance;
    }

    private DingUpgradeNotification(Context context) {
        // The application context is stored so that this long-lived singleton does not keep a
        // shorter-lived context, such as an Activity, reachable.
        this.context = context.getApplicationContext();
    }

    public void prepare() {
        // If this returns early, builder and notificationManager stay null, and the other methods
        // cannot post anything.
        if (context == null) {
            return;
        }
        String channelName = context.getString(R.string.upgrade_notification);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0以上需要设置NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            // The sound is removed and the importance is held at low, so progress updates posted
            // to this channel make no noise.
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // The progress bar starts at 0 out of 100. setOnlyAlertOnce keeps repeated updates under
        // the same id from alerting again.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(context.getString(R.string.updating_newest_app_str))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setChannelId(CHANNEL_ID)
            .setAutoCancel(true)
            .setVibrate(new long[] {0})
            .setSound(null)
            .setOnlyAlertOnce(true)
            .setProgress(100, 0, false);
        notification = builder.build();
    }

    public void showDownloadError(String error) {
        builder.setContentTitle(context.getResources().getString(R.string.download_error_str));
        builder.setContentText(error);
        notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * progress is on a 0 to 100 scale, matching the maximum set in prepare(). For example, 42
     * fills the bar to 42 and sets the text to the upgrade_process string followed by "42%".
     */
    public void updateProgress(int progress) {
        builder.setProgress(100, progress, false);
        builder.setContentText(context.getString(R.string.upgrade_process) + progress + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void notifyFinished(String filePath) {
        UpgradeCoreLogger.logInfo(TAG, "-------updateFinish-----");
        // The FileProvider authority is built from the package name. For package a.b it is
        // "a.b.upgrade_file_provider", and the install intent uses it for the downloaded file.
        String authority = context.getPackageName() + ".upgrade_file_provider";
        builder.setContentIntent(PendingIntent.getActivity(context, 0, PackageHelper.createInstallIntent(context, filePath, authority), 0));

        builder.setContentText(context.getString(R.string.upgrade_download_finished));
        // A maximum and progress of 0 remove the progress bar from the finished notification.
        builder.setProgress(0, 0, false);
        // The progress notification is cancelled before the finished version is posted under the
        // same id.
        cancelNotification();
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
