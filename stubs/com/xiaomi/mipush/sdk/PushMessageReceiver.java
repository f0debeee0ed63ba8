// Stand-in for the unserved Xiaomi push SDK (a push service): turns the broadcasts that MiPushClient (or a test) sends
// to the app into the SDK's callbacks; the receiver needs an intent filter for ACTION_RECEIVE_MESSAGE
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "mipush_type";
    static final String TYPE_COMMAND = "command";
    static final String TYPE_PASS_THROUGH = "pass_through";
    static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String TYPE_NOTIFICATION_CLICKED = "notification_clicked";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_REASON = "mipush_reason";
    static final String EXTRA_ARGUMENTS = "mipush_arguments";
    static final String EXTRA_CONTENT = "mipush_content";
    static final String EXTRA_ALIAS = "mipush_alias";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.ERROR_SERVICE_UNAVAILABLE),
                    intent.getStringExtra(EXTRA_REASON), intent.getStringArrayListExtra(EXTRA_ARGUMENTS)));
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_ALIAS));
        if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, message);
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, message);
        } else if (TYPE_NOTIFICATION_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
