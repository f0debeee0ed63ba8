/*
 * Posts local notifications saying whether a watched batch of outgoing chat messages was all sent
 * or partly went offline. The one instance registers a send-status listener in its constructor.
 * Each batch of status changes goes to every subscription, which moves its local ids out of
 * pending and into sent or offline. Once none are pending, the subscription asks the instance to
 * build and post a notification, and the listener then drops it. updateStatus calls back through
 * the static instance, so getInstance must have run first.
 */
package com.alibaba.android.dingtalkim.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.NotificationsSettingModel;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.notification.BaseNotificationManager;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelManager;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkbase.notification.DtNotificationService;
import com.alibaba.android.dingtalkbase.settings.SilenceModeSetting;
import com.alibaba.android.dingtalkbase.utils.IntentSchemeConsts;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.NotificationConsts;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMSuccessNotificationManager extends BaseNotificationManager {

    private static final String LOG_TAG = "IMSNM";
    /**
     * Lazily created by getInstance and also read directly by the nested subscription class when
     * it posts a notification.
     */
    private static IMSuccessNotificationManager instance;

    /**
     * Ids start here and go up by one for each notification, so a new notification never replaces
     * an earlier one from this manager while the process lives.
     */
    private static final int BASE_NOTIFICATION_ID = 5000000;
    private int notificationId = BASE_NOTIFICATION_ID;
    /**
     * Subscriptions still waiting on at least one local id. It is a plain list, and
     * addSubscription blocks duplicates only by equals, which the nested class does not override,
     * so that is identity.
     */
    private ArrayList<IMStatusSubscribeAndNotificationInfo> subscriptions = new ArrayList<IMStatusSubscribeAndNotificationInfo>();

    /**
     * Synchronized so that concurrent first calls create a single instance, built on the
     * application context.
     */
    public static synchronized IMSuccessNotificationManager getInstance() {
        if (instance == null) {
            instance = new IMSuccessNotificationManager(DingtalkBase.getInstance().getApplication());
        }
        return instance;
    }

    /**
     * Intentionally empty: notifications posted through showNotification get no extra handling
     * here.
     */
    @Override
    public void handleNotification(int id, String tag, int visible, Notification notification) {
    }


    private IMSuccessNotificationManager(Context context) {
        super(context);
        // Registered once for the instance's lifetime; every send-status batch from the message
        // service arrives here.
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(new MessageChangeListener() {
            @Override
            public void onSendStatusChanged(List<Message> data) {
                if (Lists.isEmpty(data)) {
                    return;
                }
                // This holds the same list object, not a duplicate. That is why finished entries
                // are collected in toDel and removed after the loop, instead of being removed
                // while the for-each is iterating.
                ArrayList<IMStatusSubscribeAndNotificationInfo> copy = subscriptions;
                if (Lists.isEmpty(copy)) {
                    return;
                }
                // Debug-only tracing, written at error level so it stands out in logcat.
                if (isLogEnabled()) {
                    for (Message msg : data) {
                        Log.e(LOG_TAG, "onSendStatusChanged: " + msg.localId() + ",status = " + msg.status());
                    }
                    Log.e(LOG_TAG, "onSendStatusChanged: size = " + copy.size());
                }
                ArrayList<IMStatusSubscribeAndNotificationInfo> toDel = null;
                // Every subscription sees the whole batch and filters it by conversation itself;
                // updateStatus may post a notification from inside this loop.
                for (IMStatusSubscribeAndNotificationInfo info : copy) {
                    info.updateStatus(data);
                    if (info.isCompleted()) {
                        if (toDel == null) {
                            toDel = new ArrayList<IMStatusSubscribeAndNotificationInfo>();
                        }
                        toDel.add(info);
                    }
                }
                if (toDel != null) {
                    IMTraceUtils.trace(LOG_TAG, "onSendStatusChanged remove size = " + toDel.size());
                    // Removal happens only after the loop, so the iteration above is never
                    // modified under it.
                    subscriptions.removeAll(toDel);
                }
            }
        });
    }

    public void addSubscription(IMStatusSubscribeAndNotificationInfo subscription) {
        if (!subscriptions.contains(subscription)) {
            subscriptions.add(subscription);
        }
    }

    public void removeSubscription(IMStatusSubscribeAndNotificationInfo subscription) {
        subscriptions.remove(subscription);
    }

    /**
     * logName is reported as a control event each time the notice is shown. openAction travels as
     * the bizData extra to the page that the tap opens.
     */
    private void showMessageNotification(String tickerText, String cid, long mid, String logName, String openAction) {
        if (isLogEnabled()) {
            Log.e(LOG_TAG, "showMessageNotification: 2 content = " + tickerText + ",cid = " + cid + ",mid = " + mid);
        }
        IMTraceUtils.trace(LOG_TAG, "showMessageNotification");
        DoraemonUT.ctrlClicked(logName, null);
        final Context context = this.mContext;
        // Built on the Message channel first; applyAlertSettings later reassigns the channel to
        // either the resolved sound channel or Mute.
        DtNotificationBuilder builder = DtNotificationBuilder.create(context, DtChannel.Message);
        builder.setSmallIcon(R.drawable.notification_icon_small);
        builder.setContentText(tickerText).setTicker(tickerText);
        String title = getAppName(context);
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.applyOptions(DtNotificationService.getInstance().getOptions());

        Intent intent = new Intent();
        intent.putExtra("bizType", "Page_Chat_Detail");
        intent.putExtra("bizData", openAction);
        // Route parameters passed with the path to buildUrl to form the intent's data URI; that
        // URI decides which chat the tap opens.
        HashMap<String, Object> sprouter = new HashMap<String, Object>();
        sprouter.put("cid", cid);
        sprouter.put("to_page", "to_chat");
        // -1 means no SENT message id was seen in the final batch, for example when every id went
        // offline, so the route opens the chat without jumping to a message.
        if (mid != -1) {
            sprouter.put("msgId", Long.valueOf(mid));
        }
        intent.setData(Uri.parse(IntentSchemeConsts.buildUrl("/ding/home.html", sprouter)));
        intent.setPackage(this.mContext.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        // Request code 0 with FLAG_UPDATE_CURRENT means two notices whose data URIs match share
        // one PendingIntent, and the later one's extras replace the earlier ones; different cid or
        // msgId values keep them apart.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Order matters: the common settings come first, then auto-cancel, and alert settings come
        // last so their sound, vibration and channel choices take effect.
        applyCommonSettings(builder);
        builder.setAutoCancel(true); // auto hide
        applyAlertSettings(builder);
        showNotification(nextNotificationId(), builder.build(), 1);

    }

    /**
     * The channel comes from the normal-message sound type, or type 0 when there are no settings.
     * Alerting requires four things: it is not silence time, the notification service agrees, and
     * the user is not streaming, watching or in a live show. Otherwise sound and vibration are
     * cleared and the Mute channel is used.
     */
    private void applyAlertSettings(NotificationCompat.Builder builder) {
        final NotificationsSettingModel settings =
                ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getNormalMsgSetting();
        final DtChannel targetChannel =
                DtChannelUtils.getChannel(1,
                        ContactInterface.getInterfaceImpl().getNotificationsSettingManager()
                                .resolveSoundType(1, settings != null ? settings.getSoundType() : 0));
        boolean showNotification = DtChannelManager.getInstance().isChannelAlertEnabled(targetChannel,
                (settings != null && settings.isVibrateEnabled()));
        if (!SilenceModeSetting.getInstance().isInSilenceTime() && DtNotificationService.getInstance()
                .shouldAlert(showNotification) && !LiveInterface.getInterfaceImpl().isAnchorLive()
                && !LiveInterface.getInterfaceImpl().isLivePlaying()
                && !LiveInterface.getInterfaceImpl().isInLiveShow()) {
            builder.setDefaults(0);
            // Vibration follows the user's setting only on this alerting path; defaults were
            // cleared just above so the system does not add its own sound or vibration.
            builder.setVibrate((settings != null && settings.isVibrateEnabled()) ? NotificationConsts.VIBRATE_PATTERN_SHORT :
                    NotificationConsts.VIBRATE_PATTERN_NONE);
            if (settings != null && settings.isSoundEnabled()) {
                builder.setSound(ContactInterface.getInterfaceImpl().getNotificationsSettingManager().getSoundUri(
                        1, settings.getSoundType()), AudioManager.STREAM_NOTIFICATION);

            } else {
                builder.setSound(null);
            }
        } else {
            builder.setDefaults(0);
            builder.setSound(null);
            builder.setVibrate(NotificationConsts.VIBRATE_PATTERN_NONE);
            // alerts are suppressed, so the notification goes to the mute channel
            applyChannel(builder, DtChannel.Mute);
            return;
        }
        // Reached only on the alerting path; the suppressed path has already returned with Mute.
        applyChannel(builder, targetChannel);
    }

    /**
     * Reads the application label resource. Any failure, such as a missing package or unresolvable
     * resource id, is caught, and the result is an empty title.
     */
    public static String getAppName(Context cxt) {
        String appName = "";
        try {
            int stringId = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0)
                    .applicationInfo.labelRes;
            appName = cxt.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Post-increment: the first call returns 5000000, the next 5000001.
     */
    private int nextNotificationId() {
        return notificationId++;
    }

    private boolean isLogEnabled() {
        return IMUtils.isDebug();
    }

    /**
     * Tracks one conversation's outgoing local ids. Each id starts in pending and moves once,
     * either to sent or to offline, so the three lists never share an id.
     */
    public static class IMStatusSubscribeAndNotificationInfo  {
        private String conversationId;
        private String displayName;
        private ArrayList<String> pendingLocalIds;
        private ArrayList<String> sentLocalIds;
        private ArrayList<String> offlineLocalIds;

        public IMStatusSubscribeAndNotificationInfo(String conversationId, String displayName, List<String> pendingLocalIds) {
            this.conversationId = conversationId;
            this.displayName = displayName;
            // Copied so later removals do not touch the caller's list.
            this.pendingLocalIds = new ArrayList<String>(pendingLocalIds);
            this.sentLocalIds = new ArrayList<String>();
            this.offlineLocalIds = new ArrayList<String>();
        }

        public void updateStatus(List<Message> messages) {
            long firstMid = -1;
            for (Message msg : messages) {
                // Messages whose conversation is null are not skipped; they are matched by local
                // id alone.
                String msgCid = msg.conversation() != null ? msg.conversation().conversationId() : null;
                if (msgCid != null && !msgCid.equals(conversationId)) {
                    continue;
                }
                String localId = findLocalId(msg.localId(), pendingLocalIds);
                if (localId != null) {
                    // Statuses other than SENT and OFFLINE, such as still sending, leave the id
                    // pending.
                    if (Message.MessageStatus.SENT == msg.status()) {
                        pendingLocalIds.remove(localId);
                        sentLocalIds.add(localId);
                        // Overwritten on each SENT match, so this ends up holding the id of the
                        // last sent message in this batch. Ids that became sent in earlier batches
                        // do not count.
                        firstMid = msg.messageId();
                    } else if (Message.MessageStatus.OFFLINE == msg.status()) {
                        pendingLocalIds.remove(localId);
                        offlineLocalIds.add(localId);
                    }
                }
            }
            // Fires whenever nothing is pending. Through the listener this happens once, because
            // the manager removes completed subscriptions right after this batch.
            if (pendingLocalIds.size() == 0) {
                // Offline wins over sent: with three ids where two are sent and one is offline,
                // the failure notice is shown.
                if (offlineLocalIds.size() > 0) {
                    String tickerText =
                            ContextUtils.getContext().getString(R.string.dt_im_send_mgs_weak_network_notification_fail,
                                    displayName);
                    instance.showMessageNotification(tickerText, conversationId, firstMid, "Button-retry_failure_localpush_show",
                            "Button-retry_failure_localpush_click");
                } else if (sentLocalIds.size() > 0) {
                    String tickerText =
                            ContextUtils.getContext().getString(R.string.dt_im_send_mgs_weak_network_notification_suc,
                                    displayName);
                    instance.showMessageNotification(tickerText, conversationId, firstMid, "Button-retry_success_localpush_show",
                            "Button-retry_success_localpush_click");
                }
            }
        }

        public boolean isCompleted() {
            return pendingLocalIds.size() == 0;
        }

        /**
         * Exact equals match that returns the stored string; a null message local id never
         * matches, because equals(null) is false.
         */
        private String findLocalId(String localId, List<String> localIds) {
            for (String info : localIds) {
                if (info.equals(localId)) {
                    return info;
                }
            }
            return null;
        }
    }
}
