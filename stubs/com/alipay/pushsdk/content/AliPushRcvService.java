// Stand-in for the maker's push receiver service: no push channel in this build; intents sent to the service are handed to its handlers by action
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AliPushRcvService extends Service {
    public static final String ACTION_MESSAGE = "com.alipay.pushsdk.action.MESSAGE";
    public static final String ACTION_TOKEN = "com.alipay.pushsdk.action.TOKEN";
    public static final String ACTION_THIRD_TOKEN = "com.alipay.pushsdk.action.THIRD_TOKEN";

    public abstract boolean useDefaultNotification(String title, String message);

    public abstract void handleActionReceived(String message, String extra, boolean flag);

    public abstract void handleActionId(String token);

    public abstract void handleActionThirdId(String thirdId, int type);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_MESSAGE:
                    handleActionReceived(intent.getStringExtra("message"), intent.getStringExtra("extra"),
                            intent.getBooleanExtra("flag", false));
                    break;
                case ACTION_TOKEN:
                    handleActionId(intent.getStringExtra("token"));
                    break;
                case ACTION_THIRD_TOKEN:
                    handleActionThirdId(intent.getStringExtra("token"), intent.getIntExtra("type", 0));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
