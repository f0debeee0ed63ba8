/*
 * Wraps an Android NotificationCompat.Builder so a subclass only has to supply its small icon and,
 * optionally, its channel, while a nested generic builder configures one instance and hands it
 * out. A BaseBuilder subclass creates the notification in its constructor and gives it a default
 * id. Each of its setters forwards to the shared builder field and returns the builder for
 * chaining, and getNotification returns the configured instance. Posting goes through the
 * package-private showNotification, which on Android O and above registers the channel if it is
 * not registered yet, then notifies under notificationId. The cancel methods use the same id or
 * clear every notification.
 */
package com.alibaba.dinggov.notification.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.alibaba.dinggov.notification.inapp.TaurusChannel;

/**
 * 通知基类，对原生android notification进行了一层封装
 */
public abstract class BaseSystemNotification {

    /**
     * Channel name returned by the default getChannelName; it is used only when showNotification
     * has to create the channel.
     */
    private static final String CHANNEL_NAME_DEFAULT = "DEFAULT";

    private static final int DEFAULT_LEVEL = 0;

    /**
     * Single builder shared with BaseBuilder: every builder setter writes here, and
     * showNotification builds a fresh Notification from its current state each time it posts.
     */
    public NotificationCompat.Builder builder;

    protected Context context;

    /**
     * Id passed to notify and cancel; posting again with the same id replaces the shown
     * notification rather than adding another. BaseBuilder fills it with hashCode() unless
     * setNotificationId is called.
     */
    protected int notificationId;

    /**
     * Read only when showNotification creates the channel on O and above; once a channel with this
     * id exists, later changes to this field no longer reach it.
     */
    protected int importance = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Null when the system service lookup returns null; every method that uses it checks for that
     * and then does nothing.
     */
    NotificationManager notificationManager;

    /**
     * The builder is created here with getChannelId() and with the small icon from
     * getSmallIconResId() and getSmallIconLevel(). These overridable methods run before any
     * subclass fields are initialized, so overrides must not rely on such fields.
     */
    public BaseSystemNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, getChannelId());
        builder.setSmallIcon(getSmallIconResId(), getSmallIconLevel());
    }

    protected abstract int getSmallIconResId();

    protected int getSmallIconLevel() {
        return DEFAULT_LEVEL;
    }

    /**
     * showNotification also calls this to look up and create the channel, so it must keep
     * returning the id used at construction; otherwise the channel created there differs from the
     * one the builder was given.
     */
    public String getChannelId() {
        return TaurusChannel.DEFAULT_CHANNEL.getChannelId();
    }

    protected String getChannelName() {
        return CHANNEL_NAME_DEFAULT;
    }

    /**
     * On O and above the channel object is built on every call but registered only when no channel
     * with this id exists, so the name and importance of the first registration stay in force.
     */
    void showNotification() {
        if (notificationManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(getChannelId(), getChannelName(), importance);
                if (notificationManager.getNotificationChannel(getChannelId()) == null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            notificationManager.notify(notificationId, builder.build());
        }
    }

    void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Clears every notification this app has posted, not just this one.
     */
    void cancelAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Self-typed builder: B is the concrete builder type, so each setter can return (B) this for
     * chaining. The cast is unchecked and holds only if a subclass passes itself as B; N is the
     * notification type it configures.
     */
    public abstract static class BaseBuilder<B extends BaseBuilder<B, N>, N extends BaseSystemNotification> {

        protected N notification;

        protected Context context;

        /**
         * Kept for subclasses; setting it back to false does not undo the intent or importance
         * already applied.
         */
        protected boolean fullScreen;

        public BaseBuilder(Context context) {
            this.context = context;
            // createNotification runs from this base constructor, before the subclass builder's
            // own fields are initialized.
            this.notification = createNotification(context);
            // The default id is the notification's hashCode(), so separately built notifications
            // usually get distinct ids; setNotificationId overrides it.
            this.notification.notificationId = this.notification.hashCode();
        }

        protected abstract N createNotification(Context context);

        public B setNotificationId(int id) {
            notification.notificationId = id;
            return (B) this;
        }

        /**
         * Only stored on the notification; it takes effect when showNotification registers a new
         * channel.
         */
        public B setImportance(int importance) {
            notification.importance = importance;
            return (B) this;
        }

        public B setFullScreenMode(boolean fullScreen) {
            this.fullScreen = fullScreen;
            if (this.fullScreen) {
                // The full-screen PendingIntent wraps an empty Intent with request code 1;
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching it before this
                // one is created.
                setFullScreenIntent(PendingIntent.getActivity(this.context, 1, new Intent(),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE), true);
                // Heads-up level is set per channel on O and above, through importance, and per
                // notification below O, through priority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setImportance(NotificationManager.IMPORTANCE_HIGH);
                } else {
                    setPriority(Notification.PRIORITY_HIGH);
                }
            }
            return (B) this;
        }

        /*****************原生Builder方法*********************/

        public B setWhen(long when) {
            // This and the following setters pass their arguments straight to the shared
            // NotificationCompat.Builder and return this builder. Set methods replace the earlier
            // value, while the add methods append.
            notification.builder.setWhen(when);
            return (B) this;
        }

        public B setShowWhen(boolean showWhen) {
            notification.builder.setShowWhen(showWhen);
            return (B) this;
        }

        protected B setUsesChronometer(boolean b) {
            notification.builder.setUsesChronometer(b);
            return (B) this;
        }

        public B setSmallIcon(int icon) {
            notification.builder.setSmallIcon(icon);
            return (B) this;
        }

        protected B setSmallIconWithLevel(int icon, int level) {
            notification.builder.setSmallIcon(icon, level);
            return (B) this;
        }

        public B setContentTitle(CharSequence title) {
            notification.builder.setContentTitle(title);
            return (B) this;
        }

        public B setContentText(CharSequence text) {
            notification.builder.setContentText(text);
            return (B) this;
        }

        protected B setSubText(CharSequence text) {
            notification.builder.setSubText(text);
            return (B) this;
        }

        protected B setRemoteInputHistory(CharSequence[] text) {
            notification.builder.setRemoteInputHistory(text);
            return (B) this;
        }

        public B setNumber(int number) {
            notification.builder.setNumber(number);
            return (B) this;
        }

        protected B setContentInfo(CharSequence info) {
            notification.builder.setContentInfo(info);
            return (B) this;
        }

        protected B setProgress(int max, int progress, boolean indeterminate) {
            notification.builder.setProgress(max, progress, indeterminate);
            return (B) this;
        }

        protected B setContent(RemoteViews views) {
            notification.builder.setContent(views);
            return (B) this;
        }

        public B setContentIntent(PendingIntent intent) {
            notification.builder.setContentIntent(intent);
            return (B) this;
        }

        protected B setDeleteIntent(PendingIntent intent) {
            notification.builder.setDeleteIntent(intent);
            return (B) this;
        }

        /**
         * highPriority is passed to NotificationCompat unchanged; setFullScreenMode calls this
         * with true.
         */
        public B setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            notification.builder.setFullScreenIntent(intent, highPriority);
            return (B) this;
        }

        public B setTicker(CharSequence tickerText) {
            notification.builder.setTicker(tickerText);
            return (B) this;
        }

        protected B setTickerWithViews(CharSequence tickerText, RemoteViews views) {
            notification.builder.setTicker(tickerText, views);
            return (B) this;
        }

        public B setLargeIcon(Bitmap icon) {
            notification.builder.setLargeIcon(icon);
            return (B) this;
        }

        public B setSound(Uri sound) {
            notification.builder.setSound(sound);
            return (B) this;
        }

        public B setSoundWithStream(Uri sound, int streamType) {
            notification.builder.setSound(sound, streamType);
            return (B) this;
        }

        public B setVibrate(long[] pattern) {
            notification.builder.setVibrate(pattern);
            return (B) this;
        }

        public B setLights(int argb, int onMs, int offMs) {
            notification.builder.setLights(argb, onMs, offMs);
            return (B) this;
        }

        protected B setOngoing(boolean ongoing) {
            notification.builder.setOngoing(ongoing);
            return (B) this;
        }

        protected B setColorized(boolean colorized) {
            notification.builder.setColorized(colorized);
            return (B) this;
        }

        protected B setOnlyAlertOnce(boolean onlyAlertOnce) {
            notification.builder.setOnlyAlertOnce(onlyAlertOnce);
            return (B) this;
        }

        public B setAutoCancel(boolean autoCancel) {
            notification.builder.setAutoCancel(autoCancel);
            return (B) this;
        }

        protected B setLocalOnly(boolean localOnly) {
            notification.builder.setLocalOnly(localOnly);
            return (B) this;
        }

        public B setCategory(String category) {
            notification.builder.setCategory(category);
            return (B) this;
        }

        public B setDefaults(int defaults) {
            notification.builder.setDefaults(defaults);
            return (B) this;
        }

        public B setPriority(int pri) {
            notification.builder.setPriority(pri);
            return (B) this;
        }

        protected B addPerson(String uri) {
            notification.builder.addPerson(uri);
            return (B) this;
        }

        protected B setGroup(String groupKey) {
            notification.builder.setGroup(groupKey);
            return (B) this;
        }

        protected B setGroupSummary(boolean isGroupSummary) {
            notification.builder.setGroupSummary(isGroupSummary);
            return (B) this;
        }

        protected B setSortKey(String sortKey) {
            notification.builder.setSortKey(sortKey);
            return (B) this;
        }

        protected B addExtras(Bundle extras) {
            notification.builder.addExtras(extras);
            return (B) this;
        }

        protected B setExtras(Bundle extras) {
            notification.builder.setExtras(extras);
            return (B) this;
        }

        protected B addActionParts(int icon, CharSequence title, PendingIntent intent) {
            notification.builder.addAction(icon, title, intent);
            return (B) this;
        }

        protected B addActionObject(NotificationCompat.Action action) {
            notification.builder.addAction(action);
            return (B) this;
        }

        /**
         * Wraps the three parts in a NotificationCompat.Action and delegates to
         * addInvisibleAction.
         */
        protected B addInvisibleActionParts(int icon, CharSequence title, PendingIntent intent) {
            NotificationCompat.Action action = new NotificationCompat.Action(icon, title, intent);
            return addInvisibleAction(action);
        }

        protected B addInvisibleAction(NotificationCompat.Action action) {
            notification.builder.addInvisibleAction(action);
            return (B) this;
        }

        protected B setStyle(NotificationCompat.Style style) {
            notification.builder.setStyle(style);
            return (B) this;
        }

        protected B setColor(int argb) {
            notification.builder.setColor(argb);
            return (B) this;
        }

        protected B setVisibility(int visibility) {
            notification.builder.setVisibility(visibility);
            return (B) this;
        }

        protected B setPublicVersion(Notification n) {
            notification.builder.setPublicVersion(n);
            return (B) this;
        }

        protected B setCustomContentView(RemoteViews contentView) {
            notification.builder.setCustomContentView(contentView);
            return (B) this;
        }

        protected B setCustomBigContentView(RemoteViews contentView) {
            notification.builder.setCustomBigContentView(contentView);
            return (B) this;
        }

        /**
         * Makes the same call as setCustomBigContentView, so whichever of the two runs last sets
         * the expanded view.
         */
        protected B setCustomBigContentViewDuplicate(RemoteViews contentView) {
            notification.builder.setCustomBigContentView(contentView);
            return (B) this;
        }

        protected B setTimeoutAfter(long durationMs) {
            notification.builder.setTimeoutAfter(durationMs);
            return (B) this;
        }

        protected B setShortcutId(String shortcutId) {
            notification.builder.setShortcutId(shortcutId);
            return (B) this;
        }

        protected B setBadgeIconType(int icon) {
            notification.builder.setBadgeIconType(icon);
            return (B) this;
        }

        protected B setGroupAlertBehavior(int groupAlertBehavior) {
            notification.builder.setGroupAlertBehavior(groupAlertBehavior);
            return (B) this;
        }

        protected B extend(NotificationCompat.Extender extender) {
            notification.builder.extend(extender);
            return (B) this;
        }

        /**
         * Returns the configured instance without posting it; SystemNotification.show posts it.
         * Each call returns the same object, so later setter calls still change what a later show
         * posts.
         */
        public N getNotification() {
            return notification;
        }

    }

}
