/*
 * Shows one notification per conversation and opens a stored URL in a web view when it is tapped.
 * A tap sends a package-scoped broadcast carrying notifyId, and the receiver registered in the
 * constructor looks the URL up in notifyUrls. buildNotification fills that map and
 * cancelNotification empties it. clear unregisters the receiver, after which taps do nothing.
 */
package com.alibaba.android.dingtalkim.session.header.deploy.expert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceNotifyImpl implements IVoiceNotify {

    private static final String tag = "VoiceNotifyImpl";

    private static final String ACTION_CLICK_VOICE_RECORD = "im_action_click_voice_record_notify";

    /**
     * ARGB value for an opaque blue LED.
     */
    private static final int LED_COLOR = 0xff0000ff;

    /**
     * With LED_OFF_MS, the LED blinks one second on and one second off.
     */
    private static final int LED_ON_MS = 1000;

    private static final int LED_OFF_MS = 1000;

    private final Context context;

    private final NotificationManager notificationManager;

    private BroadcastReceiver receiver;

    /**
     * Concurrent because it is written by callers of showNotification and read by the receiver on
     * the main thread.
     */
    private final Map<Integer, String> notifyUrls = new ConcurrentHashMap<>();

    public VoiceNotifyImpl() {
        this.context = DingtalkBase.getInstance().getApplication();
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        registerReceiver();
    }

    @Override
    public boolean showNotification(final long conversationId, String url) {
        // The cast keeps only the low 32 bits. For example, IDs 1 and 4294967297 both map to 1 and
        // so share one notification and one URL slot.
        int notifyId = (int) (conversationId);
        NotificationCompat.Builder builder = buildNotification(context, url, notifyId);
        // An empty URL yields no builder, so nothing is posted and the result is false.
        if (builder == null) {
            return false;
        }
        Notification notification = builder.build();
        try {
            // Posting goes through a static helper that takes the manager. Any Throwable is traced
            // and turns into false.
            com.alibaba.wireless.security.aopsdk.replace.android.app.NotificationManager.notify(notificationManager, notifyId, notification);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtils.trace("im", tag, e.getMessage());
        }
        return false;
    }

    @Override
    public boolean cancelNotification(long conversationId) {
        int notifyId = (int) (conversationId);
        try {
            notificationManager.cancel(notifyId);
            // Dropping the URL makes a late broadcast for this ID do nothing.
            notifyUrls.remove(notifyId);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtils.trace("im", tag, e.getMessage());
        }
        return false;
    }

    @Override
    public void clear() {
        unregisterReceiver();
    }

    private NotificationCompat.Builder buildNotification(Context context, String url, int notifyId) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final Resources res = context.getResources();

        String deployRecording = context.getString(R.string.dt_service_deployment_recording);
        String deployRecording2 = context.getString(R.string.dt_deploy_record_more);
        builder.setContentText(deployRecording2)
                .setTicker(deployRecording2)
                .setContentTitle(deployRecording)
                .setLargeIcon(AndTools.decodeBitmap(res, R.drawable.notification_icon_big))
                .setSmallIcon(R.drawable.notification_icon_small)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(LED_COLOR, LED_ON_MS, LED_OFF_MS);

        Intent clickIntent = new Intent(ACTION_CLICK_VOICE_RECORD);
        clickIntent.setPackage(context.getPackageName());
        clickIntent.putExtra("notifyId", notifyId);
        // The URL is stored as soon as the builder is made, so it remains even if posting the
        // notification then fails.
        notifyUrls.put(notifyId, url);

        // Using notifyId as the request code gives each conversation its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when it is rebuilt.
        PendingIntent click = PendingIntent.getBroadcast(context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(click);
        // A tap does not dismiss it; only cancelNotification removes it.
        builder.setAutoCancel(false);

        return builder;
    }

    private void registerReceiver() {
        // Guards against registering a second receiver.
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                // The extra is checked first, so the default 0 is never used as a real ID.
                if (ACTION_CLICK_VOICE_RECORD.equals(action) && intent.hasExtra("notifyId")) {
                    String url = notifyUrls.get(intent.getIntExtra("notifyId", 0));
                    if (!TextUtils.isEmpty(url)) {
                        // Opens the page with the application context held by this object, not the
                        // context passed to the receiver.
                        WebViewInterface.getInterfaceImpl().nav2WebView(VoiceNotifyImpl.this.context, url, "");
                    }
                }
            }
        };

        IntentFilter clickIntent = new IntentFilter(ACTION_CLICK_VOICE_RECORD);
        context.registerReceiver(receiver, clickIntent);
    }

    /**
     * Nulling the field lets a repeated clear return quietly. Any failure to unregister is traced
     * and swallowed.
     */
    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtils.trace("im", tag, e.getMessage());
        }
    }
}
