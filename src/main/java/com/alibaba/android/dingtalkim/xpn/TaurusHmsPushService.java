/*
 * Extends the HMS push service so that, after the base handling, each incoming message with data
 * can trigger an in-process ring broadcast and extra debug logging.
 */
package com.alibaba.android.dingtalkim.xpn;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.huawei.HmsPushService;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.huawei.hms.push.RemoteMessage;

public class TaurusHmsPushService extends HmsPushService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage == null) {
            return;
        }

        String messageData = remoteMessage.getData();
        if (messageData != null) {
            // This log line runs for any non-null payload, not only ring messages.
            GDLogUtil.verbose("TaurusIm", "TaurusHmsPushService", "send offline ring ");
            // A payload containing this fixed text is announced through LocalBroadcastManager, so
            // only receivers registered in this process get it.
            if (messageData.contains("是否加入")) {//回铃
                LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("com.alibaba.taurus.offline.ring"));
            }
        }
        // Gated on isXpnReconnectLwp, which the SwitchProvider installed by XPNManager.init4
        // answers with true.
        if (AliveManager.getInstance().isXpnReconnectLwp()) {
            IMLogger.logDebug("HmsPushService", "messageReceived: " + remoteMessage.getData());
            TraceUtils.logDuration("HmsPushService", "messageReceived", 1L);
        }
    }
}
