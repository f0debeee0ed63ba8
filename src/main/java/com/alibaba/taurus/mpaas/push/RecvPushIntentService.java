/*
 * Handles push SDK callbacks. Only the token callback does any work: it stores the token in
 * PushAppInfo, logs it, saves it in PushConstant and sends a local broadcast. The message and
 * third-party id callbacks are empty.
 */
package com.alibaba.taurus.mpaas.push;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.push.PushAppInfo;

/**
 * @desc: push后台服务, aar接入默认实现
 */
public class RecvPushIntentService extends AliPushRcvService {

    private static final String TAG = "RecvPushIntentService";

    @Override
    public boolean useDefaultNotification(String title, String message) {
        return false;
    }

    @Override
    public void handleActionReceived(String message, String extra, boolean flag) {
    }

    @Override
    public void handleActionId(String token) {
        PushAppInfo info = new PushAppInfo(getApplicationContext());
        info.setAppToken(token);
        MpaasLogger.logInfo(TAG, "自建渠道的adToken: " + token);

        // Local receivers for ACTION_TT get "push_type" set to PUSH_TYPE_CUSTOM_TOKEN (-2) and
        // "push_token" set to the token.
        Intent intent = new Intent(PushConstant.ACTION_TT);
        intent.putExtra(PushConstant.EXTRA_PUSH_TYPE, PushConstant.PUSH_TYPE_CUSTOM_TOKEN);
        intent.putExtra("push_token", token);
        // Set before the broadcast is sent, so a receiver that reads the static field sees the new
        // token.
        PushConstant.customChannelToken = token;
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void handleActionThirdId(String thirdId, int type) {

    }
}
