// Stand-in for the unserved Meizu push SDK (a push service): turns the broadcasts that PushManager (or a test) sends
// to the app into the SDK's callbacks; the receiver needs an intent filter for ACTION_MESSAGE
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    static final String EXTRA_METHOD = "mz_method";
    static final String METHOD_REGISTER_STATUS = "register_status";
    static final String METHOD_UNREGISTER_STATUS = "unregister_status";
    static final String METHOD_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String METHOD_NOTIFICATION_CLICKED = "notification_clicked";
    static final String EXTRA_CODE = "mz_code";
    static final String EXTRA_MESSAGE = "mz_message";
    static final String EXTRA_PUSH_ID = "mz_push_id";
    static final String EXTRA_TITLE = "mz_title";
    static final String EXTRA_CONTENT = "mz_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        String code = intent.getStringExtra(EXTRA_CODE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (METHOD_REGISTER_STATUS.equals(method)) {
            onRegisterStatus(context, new RegisterStatus(code, message, intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (METHOD_UNREGISTER_STATUS.equals(method)) {
            onUnRegisterStatus(context, new UnRegisterStatus(code, message));
        } else if (METHOD_NOTIFICATION_ARRIVED.equals(method) || METHOD_NOTIFICATION_CLICKED.equals(method)) {
            MzPushMessage pushMessage = new MzPushMessage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT));
            if (METHOD_NOTIFICATION_ARRIVED.equals(method)) {
                PushNotificationBuilder builder = new PushNotificationBuilder();
                onUpdateNotificationBuilder(builder);
                onNotificationArrived(context, pushMessage);
            } else {
                onNotificationClicked(context, pushMessage);
            }
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }
}
