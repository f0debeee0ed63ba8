/*
 * Filters incoming system messages down to the mini-app notification channel and forwards only the
 * newest one in each batch to the web layer as a URL event. accept decides which messages reach
 * onReceived. onReceived picks the message with the largest msgTime and drops it if it is older
 * than the last one forwarded. It then parses the JSON payload and hands the payload's eventType
 * and the payload itself to WebService.sendUrlEvent. lastMsgTime is the only state kept between
 * batches.
 */
package com.alibaba.taurus.web.core.sync;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;

import java.util.List;

public class MiniAppNotificationReceivedListener implements OnMsgReceivedListener<SysMsgModel> {

    private static final String LOG_TAG = "MiniAppNotificationReceivedListener";

    private static final String MINI_APP_CHANNEL = "miniappNotification";

    /**
     * Time of the last message accepted for forwarding; starting at 0 means a first batch with a
     * non-negative msgTime is never treated as out of order.
     */
    private long lastMsgTime = 0;

    @Override
    public boolean accept(SysMsgModel message) {
        return TextUtils.equals(MINI_APP_CHANNEL, message.bizChannel);
    }

    @Override
    public void onReceived(List<SysMsgModel> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // Only one message per batch is forwarded: for times 5, 9 and 7 the message at 9 goes on
        // and the other two are dropped.
        SysMsgModel message = messages.get(0);
        // 取时间最新的一条消息
        for (SysMsgModel itemMessage: messages) {
            if (message.msgTime < itemMessage.msgTime) {
                message = itemMessage;
            }
        }
        // The test is strictly less-than, so a later batch whose newest message has the same
        // msgTime as the last one is forwarded again.
        if (message.msgTime < this.lastMsgTime) {
            WebLogger.error(LOG_TAG, "msg has wrong order, previous msg's time is " + this.lastMsgTime + " next msg's time is " + message.msgTime);
            return;
        }
        // The mark moves forward before the payload is checked, so a message with an empty payload
        // or no eventType still blocks older messages afterwards.
        this.lastMsgTime = message.msgTime;
        JSONObject payload = JSON.parseObject(message.payload);
        if (payload == null) {
            WebLogger.error(LOG_TAG, "payload is empty");
            return;
        }
        String eventType = payload.getString("eventType");
        if (TextUtils.isEmpty(eventType)) {
            WebLogger.error(LOG_TAG, "eventType is null");
            return;
        }
        // A failed send is only logged and a successful result is ignored, so nothing is retried.
        BundlePlatform.getService(WebService.class).sendUrlEvent(null, eventType, payload, new WebCallBack() {

            @Override
            public void onFail(String errorCode, String errorInfo) {
                WebLogger.error(LOG_TAG, "sendToWebApp:" + errorInfo + ",eventType:" + eventType);
            }

            @Override
            public void onSuccess(JSONObject result) {

            }
        });
    }

    @Override
    public void onComplete() {

    }
}
