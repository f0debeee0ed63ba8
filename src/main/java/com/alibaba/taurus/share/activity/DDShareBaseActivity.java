/*
 * Receives DingTalk's callback intent and lets the DingTalk share SDK decode it. A successful
 * login authorization becomes an in-app broadcast carrying the auth code, which the receiver
 * registered by DDShareServiceImpl picks up. The activity finishes after every response, and also
 * when SDK setup throws.
 */
package com.alibaba.taurus.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.taurus.share.R;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class DDShareBaseActivity extends Activity implements IDDAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The app key comes from the flavor config. handleIntent decodes the incoming intent
            // and calls back onReq or onResp on this activity.
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this,
                    FlavorConfigUtils.getStringConfig(R.string.dingtalk_open_app_key),
                    false);
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 100: auth response
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Only code 0 yields a broadcast; -2 and any other code fall through to finish without
            // one.
            switch (baseResp.mErrCode) {
                case -2:
                    break;
                case 0:
                    sendAuthCodeBroadcast(resp.code);
                    break;
                default:
                    break;
            }
        }
        finish();
    }

    private void sendAuthCodeBroadcast(String authCode) {
        Intent intent = new Intent();
        intent.setAction("dd_share_intent_filter");
        // Setting the package limits delivery to receivers in this app. The action and extra key
        // must match what DDShareServiceImpl registers for and what DDShareReceiver reads.
        intent.setPackage(getPackageName());
        intent.putExtra("dd_share_auth_code", authCode);
        sendBroadcast(intent);
    }
}
