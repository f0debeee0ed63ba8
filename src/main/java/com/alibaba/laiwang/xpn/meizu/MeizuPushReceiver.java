/*
 * Receives the Meizu push SDK's status callbacks and passes registration and unregistration
 * results back to the MeizuPushChannel singleton. Each result becomes success or failure for the
 * callback the channel stored before calling the SDK. That callback is then cleared, so one stored
 * callback serves one result. A successful registration also hands the push id to the channel's
 * regDevice. Subscription, switch and notification events are ignored, and the notification
 * builder only gets a status bar icon.
 */
package com.alibaba.laiwang.xpn.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.laiwang.alive.R;
import com.alibaba.laiwang.xpn.utils.AliveCallbackUtils;
import com.alibaba.laiwang.xpn.utils.AliveTraceUtils;
import com.alibaba.wukong.Callback;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MeizuPushReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MeizuPushReceiver";

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        AliveTraceUtils.infoOnce(TAG, "reg meizu push status:", registerStatus);

        // Success means a non-null status with a non-empty push id; the status code is not
        // checked. A null status fails with a null code and message.
        boolean success = registerStatus != null && !TextUtils.isEmpty(registerStatus.getPushId());
        String code = registerStatus == null ? null : registerStatus.getCode();
        String message = registerStatus == null ? null : registerStatus.getMessage();
        // May be null when no start is pending; it is passed to AliveCallbackUtils as is.
        Callback<Void> callback = MeizuPushChannel.getInstance().getStartXpnCallback();
        if (success) {
            AliveCallbackUtils.success(callback);
        } else {
            AliveCallbackUtils.exception(callback, code, message);
        }
        // Cleared whatever the outcome, so a later status does not reuse this callback.
        MeizuPushChannel.getInstance().resetStartXpnCallback();

        // The push id goes to the channel only after the start callback has been resolved and
        // cleared.
        if (success) {
            String pushId = registerStatus.getPushId();
            MeizuPushChannel.getInstance().regDevice(pushId);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        AliveTraceUtils.infoOnce(TAG, "unreg meizu push status:", unRegisterStatus);

        // Unlike registration, success here depends on the SDK's own isUnRegisterSuccess flag.
        boolean success = unRegisterStatus != null && unRegisterStatus.isUnRegisterSuccess();
        String code = unRegisterStatus == null ? null : unRegisterStatus.getCode();
        String message = unRegisterStatus == null ? null : unRegisterStatus.getMessage();
        Callback<Void> callback = MeizuPushChannel.getInstance().getStopXpnCallback();
        if (success) {
            AliveCallbackUtils.success(callback);
        } else {
            AliveCallbackUtils.exception(callback, code, message);
        }
        MeizuPushChannel.getInstance().resetStopXpnCallback();
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // ignore
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        // ignore
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        // ignore
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // ignore
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // ignore
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Any Throwable from setting the icon is swallowed, so it does not escape this callback.
        try {
            pushNotificationBuilder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
        } catch (Throwable t) {
            // ignore icon error
        }
    }
}
