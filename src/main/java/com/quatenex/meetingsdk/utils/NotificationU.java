/*
 * Posts and cancels meeting-invitation notifications through one shared instance. getInstance
 * builds that instance from the first Context passed and ignores any later ones. Per-meeting
 * notification ids come from a string hash of the meeting id, and notificationMap keys invitation
 * beans by those ids, so lookups and cancels by meeting id use the same key.
 * showMeetingNotificationBar hands the invitation to the EMCallKit notifier, while
 * showInNotificationBar builds and posts a notification itself on the CHANNEL_ID channel.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.quatenex.meetingsdk.IntentActivity;
import com.quatenex.meetingsdk.net.http.SWCommon;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.util.HashMap;

@Deprecated
public class NotificationU {


    public static final String TAG = "NotificationU";

    public static NotificationU instance;
    public Context mContext;
    public NotificationManager mNotificationManager;
    public static final String CHANNEL_ID = "com.example.sw_sdk";
    public String channelName = "会议通知";
    public String notificationMeeting= "NotificationMeeting";
    public HashMap<Integer, SWCommon.InvitationJoinParticipants> notificationMap = new HashMap();

    public NotificationU(Context context) {
        mContext=  context;
    }

    /**
     * Double-checked creation locked on the SwRtcEngie class object. The outer test skips the lock
     * once an instance exists.
     */
    public static NotificationU getInstance(Context context){
        if (instance == null) {
            synchronized (SwRtcEngie.class) {
                if (instance == null) {
                    instance = new NotificationU(context);
                }
            }
        }
        return instance ;
    }

    /**
     * mNotificationManager is fetched here when showInNotificationBar has not set it. Below
     * Android O this does nothing.
     */
    public void cancelAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }
        }
    }

    public SWCommon.InvitationJoinParticipants getMeetingNotificationBean(String meetingId) {
        int id = getSessionNotificationId(meetingId);
        // Returns null when no bean is stored under the id derived from meetingId.
        return notificationMap.containsKey(id)?notificationMap.get(id):null;
    }

    public void cancelSessionNotifications(String meetingId) {
        DLog.debug(ILogKey.createKey(TAG), "notification#cancelSessionNotifications");
        // Fetches the manager on every call instead of using mNotificationManager. If the manager
        // is unavailable, the method returns before the map entry is removed.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        int notificationId = getSessionNotificationId(meetingId);
        notificationManager.cancel(notificationId);
        notificationMap.remove(Integer.valueOf(notificationId));
    }

    public void cancelAllNotifications() {
        DLog.debug(ILogKey.createKey(TAG), "notification#cancelAllNotifications");
        if (mContext == null) return;
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancelAll();
        notificationMap.clear();
    }


    /**
     * The long hash is narrowed to its low 32 bits, so different meeting ids can map to the same
     * id. A null id throws from data.length().
     */
    public int getSessionNotificationId(String session) {
        return (int) hashBKDR(session);
    }

    private long hashBKDR(String data) {
        long seed = 131; // 31,131,1313,131313 etc
        long hash = 0;
        for (int i = 0; i < data.length(); i++) {
            // Example: for "ab", 0*131+97 gives 97, then 97*131+98 gives 12805. On long strings
            // the long arithmetic wraps silently.
            hash = (hash * seed) + data.charAt(i);
        }
        return hash;
    }

    /**
     * 在通知栏显示信息
     *
     */
    private void showInNotificationBar(Context context, String title, String msg, boolean isClick, Intent intent) throws Throwable{
        DLog.debug(ILogKey.createKey(TAG), String.format("notification#showInNotificationBar title:%s ticker:%s", title, msg));
        // Stores the manager in mNotificationManager, which cancelAll then reuses instead of
        // fetching its own.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        //Android Oreo 以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);//是否开启指示灯
            channel.setLightColor(Color.RED);//指示灯颜色
            channel.setShowBadge(true); //是否在桌面图标上显示此渠道的角标
            channel.setDescription("通知的描述");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
            //设置这条通知在哪个渠道
            builder.setChannelId(CHANNEL_ID);
        }

        builder
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setTicker(msg)
                .setDefaults(Notification.DEFAULT_ALL)//默认立即发出警报
                .setOnlyAlertOnce(true)//通知只在首次出现时发出提示音、指示灯或震动
                .setCategory(Notification.CATEGORY_MESSAGE)//设置这个可以让通知弹出效果更明显
                .setWhen(System.currentTimeMillis())//发出的时间
                .setAutoCancel(true)//点击通知，通知是否会自动从状态栏清除，默认为false
                .setVisibility(Notification.VISIBILITY_PRIVATE)//设置他锁屏显示的方式
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLights(Color.GREEN, 1000, 1000)//LED灯的颜色闪烁的时间间隔。
                .setOngoing(isClick)
                .setVibrate(new long[]{0, 200, 250, 200})
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        // The id is the current time narrowed to int, so each post normally adds a new
        // notification rather than replacing one. This id is unrelated to
        // getSessionNotificationId.
        com.alibaba.wireless.security.aopsdk.replace.android.app.NotificationManager.notify(mNotificationManager, (int)System.currentTimeMillis(), notification);

    }

    /**
     * 显示 会议通知
     * @param invitationJoinParticipants
     */
    public void showMeetingNotificationBar(SWCommon.InvitationJoinParticipants invitationJoinParticipants){
        // The Intent opens IntentActivity with no extras. The invitation supplies only the title,
        // and an empty title is formatted as an empty string.
        Intent notificationIntent = new Intent(mContext, IntentActivity.class );

        String con = String.format("邀请你参加%s会议", TextUtil2.isEmpty(invitationJoinParticipants.getTitle())?"":invitationJoinParticipants.getTitle());
        EMCallKit.getInstance().getNotifier().notify(notificationIntent,"会议邀请" ,con);
    }
}
