// Stand-in for the unserved Xiaomi push SDK (a push service that can't be had): no push service answers here, so
// register and unregister are reported to the app's PushMessageReceiver as failed with ERROR_SERVICE_UNAVAILABLE
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        sendCommandResult(context, COMMAND_REGISTER);
    }

    public static void unregisterPush(Context context) {
        sendCommandResult(context, COMMAND_UNREGISTER);
    }

    private static void sendCommandResult(Context context, String command) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, command)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, ErrorCode.ERROR_SERVICE_UNAVAILABLE)
                .putExtra(PushMessageReceiver.EXTRA_REASON, "push service unavailable");
        context.sendBroadcast(intent);
    }
}
