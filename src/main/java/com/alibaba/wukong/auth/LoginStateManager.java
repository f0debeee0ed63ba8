/*
 * Listens in-process for the wukong auth LOGIN, LOGOUT and KICKOUT broadcasts and resets
 * CloudSettingServiceImpl to follow them. A login resets the settings to the broadcast's openId
 * and domain, while a logout or kickout resets them to openId 0 and a null domain. The constructor
 * registers one receiver with LocalBroadcastManager, so only broadcasts sent inside the app reach
 * it.
 */
package com.alibaba.wukong.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;

public class LoginStateManager {

    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.alibaba.wukong.auth.LOGIN".equals(action)) {
                // A broadcast without an openId extra gives 0, which is the same value used for
                // the logged-out reset below.
                final long openId = intent.getLongExtra("openId", 0L);
                String bizType = intent.getStringExtra("domain");
                // 重置云端设置
                CloudSettingServiceImpl.getInstance().reset(openId, bizType);

                TraceUtils.logTrace("[TAG] Auth", "[Auth] status manager recv " + action + ", " + openId + "@" + bizType,
                                    "auth");

            } else if ("com.alibaba.wukong.auth.LOGOUT".equals(action)
                    || "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                // 重置云端设置
                CloudSettingServiceImpl.getInstance().reset(0l, null);

                TraceUtils.logTrace("[TAG] Auth", "[Auth] status manager recv " + " " + action,
                                    "auth");
            }
        }
    }

    public LoginStateManager(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alibaba.wukong.auth.LOGIN");
        intentFilter.addAction("com.alibaba.wukong.auth.KICKOUT");
        intentFilter.addAction("com.alibaba.wukong.auth.LOGOUT");

        // A new receiver is registered each time a manager is built and is held only by
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).registerReceiver(new LoginStateReceiver(), intentFilter);
    }
}
