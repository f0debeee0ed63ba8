package com.alibaba.android.dingtalkim.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkbase.notification.DtNotificationService;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.INotificationBuilderConfig;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts and cancels the chat notifications. A message's notification is tagged with its
 * conversation id, so cancelNotification removes it; the registered builder configs fill it and the
 * manager configs hear of it once it is posted. The merged notification of the low-power mode
 * stands alone under MERGED_ID.
 */
public class IMNotificationManager {

    public static final int MESSAGE_ID = 1960;
    public static final int MERGED_ID = 1962;
    /** The notification types passed to the manager configs. */
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_MERGED = 2;

    private static IMNotificationManager instance;

    protected final Context context;
    private final List<INotificationBuilderConfig> builderConfigs = new CopyOnWriteArrayList<>();
    private final List<IMNotificationManagerConfig> managerConfigs = new CopyOnWriteArrayList<>();

    /** Told after each notification was posted. */
    public interface IMNotificationManagerConfig {
        void onNotificationShowCompleted(int baseMsgType, String conversationId, int notificationType,
                                         Notification notification, Message message);
    }

    protected IMNotificationManager(Context context) {
        this.context = context;
    }

    public static synchronized IMNotificationManager getInstance() {
        if (instance == null) {
            instance = new IMNotificationManager(DingtalkBase.getInstance().getApplication());
        }
        return instance;
    }

    public void addBuilderConfig(INotificationBuilderConfig config) {
        builderConfigs.add(config);
    }

    public void addManagerConfig(IMNotificationManagerConfig config) {
        managerConfigs.add(config);
    }

    /**
     * Mail (tag 3 or content type 400) and messages that mention the user, all members or the
     * user's role are important: the low-power mode notifies them at once instead of merging.
     */
    public boolean isImportantMessage(Message message) {
        if (message == null) {
            return false;
        }
        if (message.tag() == 3L || (message.messageContent() != null && message.messageContent().type() == 400)) {
            return true;
        }
        return message.isAt() || message.isAtAll() || message.isAtMyRole();
    }

    /** Posts the message's notification, filled by the builder configs, under its conversation id. */
    public void notifyMessage(Message message) {
        if (message == null || message.conversation() == null) {
            return;
        }
        String cid = message.conversation().conversationId();
        DtNotificationBuilder builder = DtNotificationBuilder.create(context, DtChannel.Message);
        builder.setSmallIcon(R.drawable.notification_icon_small);
        builder.setContentTitle(message.conversation().title());
        applyDefaultSettings(builder);
        applyMessageSettings(builder, message);
        for (INotificationBuilderConfig config : builderConfigs) {
            config.onBuildNotification(builder, message);
        }
        int baseMsgType = message.messageContent() == null ? 0 : message.messageContent().type();
        post(cid, MESSAGE_ID, builder.build(), baseMsgType, TYPE_MESSAGE, message);
    }

    /** The low-power mode's one notification for the messages it held back; it replaces the last one. */
    public void showMergedNotification(String text, int totalUnreadCount) {
        DtNotificationBuilder builder = DtNotificationBuilder.create(context, DtChannel.Message);
        builder.setSmallIcon(R.drawable.notification_icon_small)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setTicker(text)
                .setNumber(totalUnreadCount)
                .setWhen(System.currentTimeMillis());
        builder.applyOptions(DtNotificationService.getInstance().getOptions());
        applyDefaultSettings(builder);
        builder.setAutoCancel(true);
        post(null, MERGED_ID, builder.build(), 0, TYPE_MERGED, null);
    }

    /** Removes the conversation's message notification. */
    public void cancelNotification(String conversationId) {
        NotificationManagerCompat.from(context).cancel(conversationId, MESSAGE_ID);
    }

    protected void applyDefaultSettings(NotificationCompat.Builder builder) {
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setShowWhen(true);
    }

    /** Mail and mentions are raised to high priority. */
    protected void applyMessageSettings(NotificationCompat.Builder builder, Message message) {
        if (isImportantMessage(message)) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
    }

    private void post(String tag, int id, Notification notification, int baseMsgType, int type, Message message) {
        try {
            NotificationManagerCompat.from(context).notify(tag, id, notification);
        } catch (SecurityException e) {
            // Without the POST_NOTIFICATIONS permission nothing is shown.
            return;
        }
        for (IMNotificationManagerConfig config : managerConfigs) {
            config.onNotificationShowCompleted(baseMsgType, tag, type, notification, message);
        }
    }
}
