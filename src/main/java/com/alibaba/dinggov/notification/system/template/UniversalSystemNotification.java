/*
 * Template notification whose subclasses answer yes-or-no hooks for sound, vibration, lights and
 * the shown time, plus supply a large icon. Its builder turns those answers into defaults, time,
 * large icon and importance or priority. The builder's getNotification runs build, so the template
 * is applied each time the notification is fetched, after the caller's setters. Typed setter
 * variants return the concrete builder type, because this builder extends the raw base builder and
 * its overrides can only return the base type.
 */
package com.alibaba.dinggov.notification.system.template;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

/**
 * 通用系统通知，统一设置提醒方式、时间、大图标和优先级
 */
public abstract class UniversalSystemNotification extends BaseSystemNotification {

    protected UniversalSystemNotification(Context context) {
        super(context);
    }

    /**
     * build calls this twice, once for the null check and once for the value it sets, so both
     * calls should give the same bitmap; null leaves the large icon unset.
     */
    protected abstract Bitmap createLargeIcon();

    /**
     * 是否设置时间
     */
    protected boolean shouldShowWhen() {
        return false;
    }

    /**
     * 是否需要灯光提醒
     */
    protected boolean hasLights() {
        return false;
    }

    /**
     * 是否需要声音提醒
     */
    protected boolean hasSound() {
        return false;
    }

    /**
     * 是否需要震动提醒
     */
    protected boolean hasVibrate() {
        return false;
    }

    public abstract static class BaseBuilder<B extends BaseBuilder<B, N>, N extends UniversalSystemNotification> extends com.alibaba.dinggov.notification.system.BaseSystemNotification.BaseBuilder {

        @Override
        public BaseSystemNotification.BaseBuilder setContentIntent(PendingIntent intent) {
            // Each override delegates to its typed variant, which reaches the base method through
            // super, so the call never loops back into the override.
            return setContentIntentTyped(intent);
        }

        @Override
        public BaseSystemNotification.BaseBuilder setContentTitle(CharSequence title) {
            return setContentTitleTyped(title);
        }

        @Override
        public BaseSystemNotification.BaseBuilder setFullScreenMode(boolean fullScreen) {
            return setFullScreenModeTyped(fullScreen);
        }

        // 获取通知时先按模板完成配置
        @Override
        public BaseSystemNotification getNotification() {
            // Because the template is applied here, a caller's earlier setImportance or
            // setPriority is replaced by the values build picks.
            return build();
        }

        @Override
        public BaseSystemNotification.BaseBuilder setContentText(CharSequence text) {
            return setContentTextTyped(text);
        }

        @Override
        public BaseSystemNotification.BaseBuilder setAutoCancel(boolean autoCancel) {
            return setAutoCancelTyped(autoCancel);
        }

        public BaseBuilder(Context context) {
            super(context);
        }

        public B setContentTitleTyped(CharSequence title) {
            return (B) super.setContentTitle(title);
        }

        public B setContentTextTyped(CharSequence text) {
            return (B) super.setContentText(text);
        }

        public B setAutoCancelTyped(boolean autoCancel) {
            return (B) super.setAutoCancel(autoCancel);
        }

        public B setContentIntentTyped(PendingIntent intent) {
            return (B) super.setContentIntent(intent);
        }

        public B setFullScreenModeTyped(boolean fullScreen) {
            return (B) super.setFullScreenMode(fullScreen);
        }

        public N build() {
            // The flags combine as a bitmask. With sound and vibration on and lights off, defaults
            // is DEFAULT_SOUND | DEFAULT_VIBRATE, 1 | 2 = 3.
            int defaults = 0;
            if (((UniversalSystemNotification)notification).hasSound()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }

            if (((UniversalSystemNotification)notification).hasVibrate()) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }

            if (((UniversalSystemNotification)notification).hasLights()) {
                defaults |= NotificationCompat.DEFAULT_LIGHTS;
            }

            // When no flag is on, setDefaults is skipped and a caller's own value stays; when any
            // flag is on, the template value replaces it.
            if (defaults > 0) {
                ((UniversalSystemNotification)notification).builder.setDefaults(defaults);
            }

            if (((UniversalSystemNotification)notification).shouldShowWhen()) {
                ((UniversalSystemNotification)notification).builder.setWhen(System.currentTimeMillis());
            }

            if (((UniversalSystemNotification)notification).createLargeIcon() != null) {
                ((UniversalSystemNotification)notification).builder.setLargeIcon(((UniversalSystemNotification)notification).createLargeIcon());
            }

            // On N and above only importance is set, and showNotification applies it when it
            // creates the channel on O and above; below N the same choice is made as a priority.
            // Example: not full screen and no sound gives IMPORTANCE_LOW or PRIORITY_LOW.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (fullScreen) {
                    setImportance(NotificationManager.IMPORTANCE_HIGH);
                } else {
                    if (((UniversalSystemNotification)notification).hasSound()) {
                        setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                    } else {
                        setImportance(NotificationManager.IMPORTANCE_LOW);
                    }
                }
            } else {
                // The LOW value set here is always overwritten by one of the branches below.
                setPriority(Notification.PRIORITY_LOW);
                if (fullScreen) {
                    setPriority(Notification.PRIORITY_HIGH);
                } else {
                    if (((UniversalSystemNotification)notification).hasSound()) {
                        setPriority(Notification.PRIORITY_DEFAULT);
                    } else {
                        setPriority(Notification.PRIORITY_LOW);
                    }
                }
            }
            // Calls the base getNotification through super, since this class's own getNotification
            // calls build.
            return (N)super.getNotification();
        }

    }

}
