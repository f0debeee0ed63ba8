package com.alibaba.laiwang.xpn.huawei;

import com.alibaba.laiwang.alive.AliveManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.nio.charset.StandardCharsets;

/** The Huawei channel's service: its token and its messages go to {@link AliveManager}. */
public class HmsPushService extends HmsMessageService {

    /** The Huawei channel's type, as AliveManager names channels. */
    private static final int XPN_TYPE_HUAWEI = 2;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String data = remoteMessage != null ? remoteMessage.getData() : null;
        if (data != null) {
            AliveManager.getInstance().onReceived(XPN_TYPE_HUAWEI, data.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onNewToken(String token) {
        AliveManager.getInstance().onXpnToken(XPN_TYPE_HUAWEI, token);
    }
}
