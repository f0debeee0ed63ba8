/*
 * Fills in a missing category on notifications posted through NotificationManager notify calls
 * that an AOP hook intercepts. isNotifyCall selects those invocations. assignCategory then finds
 * the Notification among the call's arguments and derives a category by prefix-matching its
 * channel id against two channel enums. A category the poster already set is left as it is, and
 * debug builds show a toast for each decision.
 */
package com.alibaba.taurus.secaop;

import android.app.Notification;
import android.app.NotificationManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.notification.inapp.TaurusChannel;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class NotificationAopUtil {
    private static final String TAG = "NotificationAopUtil";

    /**
     * True only when the target is a NotificationManager, the proxied method name starts with its
     * notify prefix, and at least one argument was passed, so assignCategory has arguments to
     * scan.
     */
    public static boolean isNotifyCall(Invocation invocation) {
        if (invocation.thiz instanceof NotificationManager && invocation.getProxyName().startsWith("android.app.NotificationManager.notify")) {
            Object[] args = invocation.getArgs();
            if ((args != null) && (args.length > 0)) return true;
        }
        return false;
    }

    public static void assignCategory(Invocation invocation) {
        Object[] args = invocation.getArgs();
        if (args == null) return;
        // Scans from the last argument backwards, so the Notification is found even when the
        // notify overload puts a tag and an id before it; the break at the end of the block stops
        // after the first Notification found.
        for (int i = args.length - 1; i >= 0; i--) {
            if (args[i] instanceof android.app.Notification) {
                android.app.Notification notification = (android.app.Notification) args[i];
                // 判断channelId
                String notificationId = NotificationCompat.getChannelId(notification);
                GDLogUtil.debug("TaurusHome", "NotificationAopUtil", "notification channelId: " + notificationId);
                if (TextUtils.isEmpty(notification.category)) {
                    // A DtChannel match breaks only this loop. The TaurusChannel loop below still
                    // runs, so when both prefixes match, the TaurusChannel category replaces the
                    // one set here.
                    for (DtChannel dtChannel : DtChannel.values()) {
                        if (notificationId != null && notificationId.startsWith(dtChannel.getChannelId())) {
                            notification.category = dtChannel.category;
                            GDLogUtil.debug("TaurusHome", "NotificationAopUtil", "add DtChannel category: " + notification.category);
                            if (DinggovAppContext.isDebug()) {
                                ToastUtil.show(DinggovAppContext.getApplication(), "set category: " + notification.category);
                            }
                            break;
                        }
                    }
                    for (TaurusChannel taurusChannel : TaurusChannel.values()) {
                        if (notificationId != null && notificationId.startsWith(taurusChannel.getChannelId())) {
                            // This test uses exact equality, unlike the prefix test above. A
                            // channel id equal to either meeting-call id becomes CATEGORY_CALL. An
                            // id that only starts with one of them, or with any other
                            // TaurusChannel id, becomes CATEGORY_MESSAGE.
                            if (notificationId.equals(TaurusChannel.AV_MEETING_CALL.getChannelId()) || notificationId.equals(TaurusChannel.AV_MEETING_CALL_2.getChannelId())) {
                                notification.category = Notification.CATEGORY_CALL; // 音视频电话信息
                            } else {
                                notification.category = Notification.CATEGORY_MESSAGE; // 消息产生的信息
                            }
                            GDLogUtil.debug("TaurusHome", "NotificationAopUtil", "add TaurusChannel category: " + notification.category);
                            if (DinggovAppContext.isDebug()) {
                                ToastUtil.show(DinggovAppContext.getApplication(), "set category: " + notification.category);
                            }
                            break;
                        }
                    }
                } else {
                    if (DinggovAppContext.isDebug()) {
                        ToastUtil.show(DinggovAppContext.getApplication(), "category already been set: " + notification.category);
                    }
                }
                break;
            }
        }
    }
}
