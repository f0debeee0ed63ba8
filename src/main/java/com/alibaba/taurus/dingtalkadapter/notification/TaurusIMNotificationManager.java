/*
 * Adds app-specific behaviour to the IM notification pipeline through two hooks attached to the
 * shared IMNotificationManager instance. The builder hook styles each notification and gives it a
 * tap intent that opens the home scheme URI with page, conversation and navigation parameters. The
 * manager hook runs with the finished Notification and records its sound, vibration and importance
 * or priority, plus the ringer mode and notification volume, then logs them. register() must be
 * called for either hook to run. infoMap is shared by every logging pass and is cleared at the
 * start of each one.
 */
package com.alibaba.taurus.dingtalkadapter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.IntentSchemeConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.config.INotificationBuilderConfig;
import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.trace.IMFullLinkManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends IMNotificationManager but registers its hooks on the parent's shared getInstance()
 * object rather than on itself.
 */
public class TaurusIMNotificationManager extends IMNotificationManager {
    public static final String TAG = "TaurusIMNotificationManager";

    /**
     * Created eagerly when the class loads, so the application from DinggovAppContext must already
     * be set at that point; the constructor passes it to the parent.
     */
    private static final TaurusIMNotificationManager instance = new TaurusIMNotificationManager();

    /**
     * Scratch map reused by logNotificationState and cleared on each non-null notification, so it
     * only holds values from the most recent notification.
     */
    private Map<String, String> infoMap = new HashMap<>(5);

    public static TaurusIMNotificationManager getInstance() {
        return instance;
    }

    private TaurusIMNotificationManager() {
        super(DinggovAppContext.getApplication());
    }

    /**
     * Until this runs, neither fillNotification nor logNotificationState is called by the
     * notification pipeline.
     */
    public void register() {
        IMNotificationManager.getInstance().addBuilderConfig(builderConfig);
        IMNotificationManager.getInstance().addManagerConfig(managerConfig);
    }

    /**
     * Hands the DtNotificationBuilder to fillNotification, which accepts it as a
     * NotificationCompat.Builder, together with the message being notified.
     */
    private final INotificationBuilderConfig builderConfig = new INotificationBuilderConfig() {
        @Override
        public void onBuildNotification(DtNotificationBuilder dtNotificationBuilder, Message message) {
            fillNotification(message, dtNotificationBuilder);
        }
    };

    private void fillNotification(Message message, NotificationCompat.Builder builder) {
        IMLogger.logDebug(TAG, "app foreground:" + (AppStateTracker.getInstance().getAppState() == 1) + "" +
                ", 通知栏 在线推送: " + message.messageId() + ", msgTime:" + message.createdAt());

        // The time shown on the notification is the moment it is built, not message.createdAt();
        // the message time only appears in the debug log above.
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLights(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.taurus_standard_color_normal_blue), 1000, 1000)
                .setLargeIcon(AndTools.getBitmap(DingtalkBase.getInstance().getApplication().getResources(), R.drawable.notification_icon_big));
        Intent intent = new Intent();
        HashMap<String, Object> paramsMap = new HashMap<>();//参数集合
        Conversation conversation = message.conversation();
        // Only the to_page value differs between the branches: conference conversations get
        // to_conference, all others (including a null conversation) get to_chat.
        if (conversation != null && TelConfInterface.getInterfaceImpl().isConfConversation(conversation.conversationId())) {
            builder.setSmallIcon(R.drawable.notification_icon_small);//通知栏小图标
            paramsMap.put("to_page", "to_conference");
        } else {
            builder.setSmallIcon(R.drawable.notification_icon_small);//通知栏小图标
            paramsMap.put("to_page", "to_chat");
        }
        //定点跳到聊天框
        if (conversation != null && (IMInterface.getInterfaceImpl().isGroupConversation(conversation) || IMInterface.getInterfaceImpl().isSingleChat(conversation) || IMInterface.getInterfaceImpl().isOAConversation(conversation) || conversation.tag() == 5L)) {
            if (conversation.tag() != 4L) {
                paramsMap.put("conversation_id", conversation.conversationId());
            }
        }
        // The message's apn_nav_url extension is forwarded only when it is non-null and non-empty.
        String apnNavUrl = message.extension("apn_nav_url");
        if (!TextUtils.isEmpty(apnNavUrl)) {
            paramsMap.put("apn_nav_url", apnNavUrl);
        }
        paramsMap.put("from_page", "from_notification");
        // For an ordinary chat, the map holds to_page=to_chat, conversation_id, and
        // from_page=from_notification, and appendParams adds these to the home scheme URI.
        String uriFormat = MainModuleInterface.getInterfaceImpl().getHomeSchemeUri();
        String completeUri = IntentSchemeConsts.appendParams(uriFormat, paramsMap);
        Uri uri = Uri.parse(completeUri);//跳转的Intent Uri
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        // Limits resolution of the VIEW intent to this app's own package, and CLEAR_TOP closes any
        // activities stacked above an existing instance of the target.
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each notification uses a request code derived from its message id, so FLAG_CANCEL_CURRENT
        // cancels only an existing PendingIntent for the same message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) message.messageId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Later calls to the same builder setter overwrite earlier values, so message-specific
        // settings applied last take precedence over the defaults.
        applyDefaultSettings(builder);
        builder.setAutoCancel(true);//设置notification点击后是否自动消失
        applyMessageSettings(builder, message);
    }

    /**
     * Forwards all five callback arguments unchanged; baseMsgType, conversationId and
     * notificationType are accepted but not used in the log.
     */
    private final IMNotificationManager.IMNotificationManagerConfig managerConfig = (baseMsgType, conversationId, notificationType, notification, message) -> {
        logNotificationState(baseMsgType, conversationId, notificationType, notification, message);
    };

    /**
     * With a null notification, it only logs and leaves infoMap untouched. Otherwise, it gathers
     * the values into infoMap, optionally builds a trace record, and logs a summary.
     */
    private void logNotificationState(int baseMsgType, String conversationId, int notificationType,
                                      Notification notification, Message message) {
        if (notification != null) {
            infoMap.clear();
            // From API 26, sound, vibration and importance belong to the notification channel, so
            // they are read from the channel registered under the notification's channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = notification.getChannelId();
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = nm.getNotificationChannel(channelId);
                // When no channel matches the id, nothing channel-related goes into infoMap, not
                // even channelId; only the error log records it.
                if (channel != null) {
                    infoMap.put("channelId", channelId);
                    infoMap.put("sound", String.valueOf(channel.getSound()));
                    infoMap.put("vibrate", String.valueOf(channel.shouldVibrate()));
                    infoMap.put("importance", String.valueOf(channel.getImportance()));
                    IMLogger.logError(TAG, channelId + ", app foreground:" + (AppStateTracker.getInstance().getAppState() == 1) +
                            ", notification sound:" + channel.getSound() +
                            ", notification vibrate:" + channel.shouldVibrate() +
                            ", notification importance: " + channel.getImportance());
                } else {
                    IMLogger.logError(TAG, channelId + ", app foreground:" + (AppStateTracker.getInstance().getAppState() == 1) + ", notification channel is null");
                }
            } else {
                infoMap.put("sound", String.valueOf(notification.sound));
                // The map stores only whether a vibration pattern is set, while the log prints the
                // pattern itself.
                infoMap.put("vibrate", String.valueOf(notification.vibrate != null));
                infoMap.put("priority", String.valueOf(notification.priority));
                IMLogger.logError(TAG, "app foreground:" + (AppStateTracker.getInstance().getAppState() == 1) +
                        ", notification sound:" + notification.sound +
                        ", notification vibrate:" + Arrays.toString(notification.vibrate));
            }

            // The ringer mode and the notification stream volume are recorded on every API level
            // whenever the notification is non-null.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = am.getRingerMode();
            int volume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            infoMap.put("ringerMode", String.valueOf(ringerMode));
            infoMap.put("volume", String.valueOf(volume));

            // Runs only with a non-null message and when full-link upload is enabled. eventArgs
            // copies infoMap, so it is not affected when infoMap is cleared later.
            if (message != null && IMFullLinkManager.INSTANCE.shouldUploadMsgLink()) {
                TraceModel.Builder traceBuilder = new TraceModel.Builder();
                Map<String, String> eventArgs = new HashMap<>(infoMap);
                JSONObject msgInfo = new JSONObject();
                // An empty cid is used when the message has no conversation, and the sender is
                // written as senderId@domain.
                msgInfo.put("cid", message.conversation() == null ? "" : message.conversation().conversationId());
                msgInfo.put("mid", String.valueOf(message.messageId()));
                msgInfo.put("msgType", String.valueOf(message.messageContent().type()));
                msgInfo.put("sender", message.senderId() + "@" + AuthService.getInstance().getDomain());
                eventArgs.put("msgInfos", msgInfo.toString());
                traceBuilder
                        .setBizId(String.valueOf(message.messageId()))
                        .setModule("im")
                        .setSubModule("msg")
                        .setEventCode("msg_inapp_notify")
                        .setEventType("system")
                        .setTimestamp(System.currentTimeMillis())
                        .setEventArgs(eventArgs);
            }

            // Prints infoMap after all entries are added, so the channel, sound, vibrate, ringer
            // mode and volume values appear together.
            IMLogger.logError(TAG, "onNotificationShowCompleted, message: " + (message == null ? "null" : message.messageId()) + ", " + infoMap.toString());
        } else {
            IMLogger.logError(TAG, "notification is null!");
        }
    }

    /**
     * Joins conversation id, sender and message id. For example, conversation c1, sender 42,
     * domain d and message 7 give c1_42@d_7. It returns an empty string when the message or its
     * conversation is null.
     */
    private String buildMessageKey(Message message) {
        if (message != null && message.conversation() != null) {
            return message.conversation().conversationId() + "_" + message.senderId() + "@" + AuthService.getInstance().getDomain() + "_" + message.messageId();
        }
        return "";
    }

}
