/*
 * Listens on the app-local broadcast bus for login, logout and kickout actions and resets sync,
 * upload and cloud-setting state to match. The constructor registers the receiver, so creating an
 * instance is enough, and nothing here unregisters it. A login passes the broadcast's openId and
 * domain into the cloud settings and rebuilds per-user topic info. Logout and kickout share one
 * path that clears the settings with a zero id and fully resets the topic info.
 */
package com.alibaba.wukong.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.alibaba.wukong.sync.SyncParaService;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.concurrent.ConcurrentSyncService;
import com.alibaba.wukong.sync.unit.UnitTopicSyncInfoManager;
import com.alibaba.wukong.syncv2.SyncServiceV2;
import com.alibaba.wukong.upload.UploadService;

public class AuthBroadcastRegistry {
    public class AuthActionReceiver extends BroadcastReceiver {
        /**
         * Resets the services shared by every auth transition; the flag picks whether the unit
         * topic info is wiped (no user) or rebuilt for the current open id.
         */
        public final void resetServices(boolean zeroUid) {
            SyncService.getInstance().reset();
            UploadService.getInstance().reset();
            SyncParaService.getInstance().reset();
            ConcurrentSyncService.INSTANCE.clearTasks();

            if (zeroUid) {
                UnitTopicSyncInfoManager.getInstance().reset();
            } else {
                UnitTopicSyncInfoManager.getInstance().initForOpenId();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alibaba.wukong.auth.LOGIN".equals(action)) {
                // A missing extra yields 0L, the same id the logout path uses for no user.
                long openId = intent.getLongExtra("openId", 0L);
                String domain = intent.getStringExtra("domain");
                CloudSettingServiceImpl.getInstance().reset(openId, domain);

                // Cloud settings are reset first and the V2 sync service is notified last, after
                // the older services have been cleared.
                resetServices(false);
                SyncServiceV2.getInstance().onLogin(openId);
            }else if ("com.alibaba.wukong.auth.LOGOUT".equals(action)
                    || "com.alibaba.wukong.auth.KICKOUT".equals(action)) {
                // Kickout and logout take the same path: settings are cleared with id 0 and no
                // domain, and the topic info is reset rather than rebuilt.
                CloudSettingServiceImpl.getInstance().reset(0L, null);
                resetServices(true);
                SyncServiceV2.getInstance().logout();
            }
        }
    }

    public AuthBroadcastRegistry(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wukong.auth.LOGIN");
        filter.addAction("com.alibaba.wukong.auth.KICKOUT");
        filter.addAction("com.alibaba.wukong.auth.LOGOUT");
        // Each construction registers a fresh receiver, so building this twice delivers every
        // action to two receivers and runs the resets twice.
        LocalBroadcastManager.getInstance(context).registerReceiver(new AuthActionReceiver(), filter);
    }
}
