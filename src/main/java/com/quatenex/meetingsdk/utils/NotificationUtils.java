/*
 * Creates a high-importance notification channel inside its own group and posts meeting-invitation
 * notifications that open IntentActivity. The constructor caches the NotificationManager that
 * every other method uses, and the channel and group calls do nothing below Android O.
 * notification makes sure the channel exists before posting. It then uses a channel-based builder
 * on O and later or a priority-based one on older versions, and finally plays the default
 * notification sound. Failures inside notification are rethrown unchanged through sneakyThrow.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.quatenex.meetingsdk.IntentActivity;
import com.quatenex.meetingsdk.net.http.SWCommon;

public class NotificationUtils {
    public NotificationManager mNotificationManager;
    public String mGroupId = "GroupId";
    public CharSequence mGroupName = "Group";
    public String mAlarmChannelId = "mAlarmChannelId";
    public String mAlarmChannelName = "报警通知";
    public Context mContext;
    public static final String INTENT_MEETING_MESSAGE = "INTENT_MEETING_MESSAGE";

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 关闭通知栏
     */
    public void cancelAll() {
        // Below Android O nothing is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.cancelAll();
        }
    }

    public String chatChannelDesc = "一键报警";
    public int chatChannelImportance = NotificationManager.IMPORTANCE_HIGH;

    public void createGroup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(mGroupId, mGroupName);
            mNotificationManager.createNotificationChannelGroup(notificationChannelGroup);
            // Creates the group first, then the alarm channel that is assigned to it.
            createNotificationChannel(mAlarmChannelId, mAlarmChannelName, chatChannelImportance, chatChannelDesc, mGroupId);
        }
    }

    public void createNotificationChannel(String channelId, String channelName, int importance, String desc, String groupId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is left untouched, and Android fixes most channel behaviour once
            // created. Changes to the settings below therefore reach only a fresh install or a
            // channel that was deleted first.
            if (mNotificationManager.getNotificationChannel(channelId) != null) {
                return;
            }
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
            notificationChannel.setDescription(desc);
            notificationChannel.setGroup(groupId);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public void notification(String title, SWCommon.InvitationJoinParticipants invitationJoinParticipants) {
        try {
            if(invitationJoinParticipants == null) return;
            String con = String.format("邀请你参加%s会议", TextUtil2.isEmpty(invitationJoinParticipants.getTitle())?"":invitationJoinParticipants.getTitle());
            String content = con;
            // Runs on every post; after the first call it returns at the existence check.
            createNotificationChannel(mAlarmChannelId, mAlarmChannelName, chatChannelImportance, chatChannelDesc, mGroupId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later the channel supplies sound, vibration and importance, so this
                // builder sets none of them.
                Notification.Builder builder = new Notification.Builder(mContext, mAlarmChannelId);
                builder.setSmallIcon(mContext.getApplicationInfo().icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setNumber(1)
                        .setAutoCancel(true);
                Intent intent = new Intent(mContext, IntentActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT makes all of these notifications share
                // one PendingIntent.
                builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                // The id is the current time narrowed to int, so each invitation normally adds a
                // new notification rather than replacing the last one.
                com.alibaba.wireless.security.aopsdk.replace.android.app.NotificationManager.notify(mNotificationManager, (int) System.currentTimeMillis(), builder.build());
            } else {
                Intent intent = new Intent(mContext, IntentActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(mContext);
                builder
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setTicker(title)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(mContext.getApplicationInfo().icon);
                com.alibaba.wireless.security.aopsdk.replace.android.app.NotificationManager.notify(mNotificationManager, (int) System.currentTimeMillis(), builder.build());
            }
            try {
                // Plays a sound in addition to the notification's own alert. A failure here is
                // logged, and the notification stays posted.
                defaultMediaPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword only satisfies Java's flow rules, and
            // the original Throwable escapes unwrapped with no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 系统通知
     */
    public void defaultMediaPlayer() throws Exception {
        Uri notificationSoundUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RingtoneManager.getRingtone(mContext, notificationSoundUrl).play();
    }


    public void delNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deleting the channel lets the next createNotificationChannel call rebuild it with
            // the settings coded above.
            mNotificationManager.deleteNotificationChannel(mAlarmChannelId);
        }
    }

    public void delNotificationGroup(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannelGroup(mGroupId);
        }
    }

    public void setting(View view) {
        // Opens the system settings page for the alarm channel of this package.
        Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, mAlarmChannelId);
        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName(mContext));
        mContext.startActivity(intent);
    }

    /**
     * Returns null if the package lookup fails, which leaves the settings Intent with a null
     * package extra.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time. Any Throwable is thrown as
        // is, while callers see no checked exception.
        throw (T) thrown;
    }
}
