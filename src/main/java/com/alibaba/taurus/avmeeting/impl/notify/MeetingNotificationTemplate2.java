/*
 * Second incoming-call notification template, with the same icon and channel name as
 * MeetingNotificationTemplate but posted on the AV_MEETING_CALL_2 channel. Its Builder casts every
 * inherited setter back to Builder. It also adds setSubText, setGroup and setOngoing, which write
 * straight to the wrapped builder of the notification being built. Because those three read the
 * notification field directly, it must already be set when they are called.
 */
package com.alibaba.taurus.avmeeting.impl.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.dinggov.notification.system.BaseSystemNotification;
import com.alibaba.taurus.avmeeting.impl.R;

public class MeetingNotificationTemplate2 extends BaseSystemNotification {

    protected MeetingNotificationTemplate2(Context context) {
        super(context);
    }

    /**
     * Makes the inherited notificationId readable from outside.
     */
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public int getSmallIconResId() {
        return R.drawable.notification_icon_small;
    }

    @Override
    public String getChannelId() {
        // A separate channel lets Android keep this channel's user settings, such as sound and
        // importance, apart from the first template's.
        return TaurusChannel.AV_MEETING_CALL_2.getChannelId();
    }

    @Override
    public String getChannelName() {
        return context.getString(R.string.avmeeting_telephone);
    }

    public static class Builder extends BaseBuilder{

        public Builder(Context context) {
            super(context);
        }

        /**
         * Override that supplies the instance the base builder configures, so the result uses the
         * AV_MEETING_CALL_2 channel.
         */
        @Override
        protected MeetingNotificationTemplate2 createNotification(Context context) {
            return new MeetingNotificationTemplate2(context);
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            // This and each override below only delegate and cast, so chains keep access to the
            // Builder-only setters at the end.
            return (Builder) super.setContentTitle(title);
        }

        @Override
        public Builder setContentText(CharSequence text) {
            return (Builder) super.setContentText(text);
        }

        @Override
        public Builder setLargeIcon(Bitmap icon) {
            return (Builder) super.setLargeIcon(icon);
        }

        @Override
        public Builder setSmallIcon(int iconId) {
            return (Builder) super.setSmallIcon(iconId);
        }

        @Override
        public Builder setTicker(CharSequence text) {
            return (Builder) super.setTicker(text);
        }

        @Override
        public Builder setLights(int argb, int onMs, int offMs) {
            return (Builder) super.setLights(argb, onMs, offMs);
        }

        @Override
        public Builder setCategory(String category) {
            return (Builder) super.setCategory(category);
        }

        @Override
        public Builder setPriority(int priority) {
            return (Builder) super.setPriority(priority);
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            return (Builder) super.setContentIntent(intent);
        }

        @Override
        public Builder setFullScreenIntent(PendingIntent fullScreen, boolean highPriority) {
            return (Builder) super.setFullScreenIntent(fullScreen, highPriority);
        }

        @Override
        public Builder setAutoCancel(boolean value) {
            return (Builder) super.setAutoCancel(value);
        }

        @Override
        public Builder setDefaults(int defaults) {
            return (Builder) super.setDefaults(defaults);
        }

        @Override
        public Builder setImportance(int importance) {
            return (Builder) super.setImportance(importance);
        }

        @Override
        public Builder setFullScreenMode(boolean value) {
            return (Builder) super.setFullScreenMode(value);
        }

        @Override
        public Builder setSound(Uri soundUri) {
            return (Builder) super.setSound(soundUri);
        }

        /**
         * Unlike the overrides above, this and the next two setters skip the base builder and set
         * the value on notification.builder directly, then return this for chaining.
         */
        public Builder setSubText(CharSequence text) {
            notification.builder.setSubText(text);
            return this;
        }

        /**
         * Android bundles notifications that share the same group key.
         */
        public Builder setGroup(String groupKey) {
            notification.builder.setGroup(groupKey);
            return this;
        }

        /**
         * Android does not let the user swipe an ongoing notification away, as suits an active
         * call.
         */
        public Builder setOngoing(boolean ongoing) {
            notification.builder.setOngoing(ongoing);
            return this;
        }
    }
}
