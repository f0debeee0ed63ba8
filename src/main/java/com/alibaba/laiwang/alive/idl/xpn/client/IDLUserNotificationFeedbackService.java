package com.alibaba.laiwang.alive.idl.xpn.client;

import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

/** The server's checks of vendor push notifications, as the push debug screen calls them. */
@AppName("DD")
public interface IDLUserNotificationFeedbackService extends SClient {

    /** Asks the server to check the signature of a vendor's notification feedback. */
    void testFeedbackSign(Long openId, String channel, String msgId, String sign, String code, String status,
                          RequestHandler<Void> callback);

    /** Asks the server to send the user a push-control test notification. */
    void testPushControl(Long openId, RequestHandler<Void> callback);
}
