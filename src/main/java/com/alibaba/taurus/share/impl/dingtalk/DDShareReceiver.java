/*
 * One-shot receiver that passes the broadcast's auth code to a JS API callback as {"authCode":
 * code} and then unregisters itself.
 */
package com.alibaba.taurus.share.impl.dingtalk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

public class DDShareReceiver extends BroadcastReceiver {

    private JsApiCallBack callback;

    public DDShareReceiver(JsApiCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String authCode = intent.getStringExtra("dd_share_auth_code");
        JSONObject authCodeObject = new JSONObject();
        authCodeObject.put("authCode", authCode);
        if (callback != null) {
            callback.onSuccess(authCodeObject);
        }
        // Unregistering here stops any later broadcast from reaching this callback.
        context.unregisterReceiver(this);
    }
}
