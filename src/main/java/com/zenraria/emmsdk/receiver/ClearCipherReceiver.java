/*
 * Clears the app's data and cache through ViolationHandlerUtil when a broadcast carries a
 * processResult extra of true.
 */
package com.zenraria.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenraria.emmsdk.consts.NsLog;

import app.device.ViolationHandlerUtil;

public class ClearCipherReceiver extends BroadcastReceiver {

    private static final String TAG = ClearCipherReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        NsLog.d(TAG, "[NPLY] onReceive onReceive =" + intent);
        // getBooleanExtra defaults to false, so a broadcast without the extra is ignored.
        if (intent.getBooleanExtra("processResult", false)) {
            boolean boo = intent.getBooleanExtra("processResult", false);
            NsLog.d(TAG, "[NPLY] ClearCipherReceiver 接收钉密讯清除密钥结果==" + boo);
            if (boo) {
                ViolationHandlerUtil.clearDataAndCache(context);
            }
        }
    }

}
