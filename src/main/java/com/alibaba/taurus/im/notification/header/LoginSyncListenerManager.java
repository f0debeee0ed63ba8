/*
 * Subscribes at construction to IM window messages whose business channel equals the given
 * channel, and passes each batch on to registered listeners. From each batch only the message with
 * the largest msgTime is used; its JSON payload is parsed into a LoginModel and handed to every
 * listener. A batch whose newest time is older than the last delivered one is logged and dropped,
 * so listeners never see an older status after a newer one. The listener list's own monitor guards
 * adding, removing and delivery.
 */
package com.alibaba.taurus.im.notification.header;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.notification.header.model.LoginModel;
import com.alibaba.taurus.im.utils.IMLogger;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncListenerManager {
    private final List<LoginSyncListener> listeners = new ArrayList<>();
    /**
     * Starts at 0, so the first batch passes unless its time is negative. Equal times pass: after
     * a delivery at 1000, a batch peaking at 1000 is delivered again, while one peaking at 900 is
     * dropped.
     */
    private long lastMsgTime = 0L;

    LoginSyncListenerManager(final String channel) {
        // Registration happens in the constructor, so each instance adds one more message listener
        // to IMService.
        BundlePlatform.getService(IMService.class).addMessageListener2(WindowModel.class, new OnMsgReceivedListener<WindowModel>() {
            @Override
            public boolean accept(WindowModel msg) {
                return TextUtils.equals(channel, msg.bizChannel);
            }

            @Override
            public void onReceived(List<WindowModel> msgs) {
                if (msgs == null || msgs.isEmpty()) {
                    return;
                }
                WindowModel newestMsg = msgs.get(0);
                // The comparison is strict, so on a tie the earliest message in the list wins:
                // times [5, 9, 9, 3] select the first 9.
                for (WindowModel msg : msgs) {
                    if (newestMsg.msgTime < msg.msgTime) {
                        newestMsg = msg;
                    }
                }
                if (newestMsg.msgTime < lastMsgTime) {
                    IMLogger.logError("PcLoginSyncManager", "msg has wrong order, previous msg's time is " + lastMsgTime
                            + " next msg's time is " + newestMsg.msgTime);
                    return;
                } else {
                    lastMsgTime = newestMsg.msgTime;
                    LoginModel model = JSON.parseObject(newestMsg.payload, LoginModel.class);
                    // The lock is held during the callbacks and is reentrant. A listener that
                    // calls addListener or removeListener from onStatusChanged would change the list
                    // mid-iteration and throw.
                    synchronized (listeners) {
                        for (LoginSyncListener listener : listeners) {
                            listener.onStatusChanged(model);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                // do nothing
            }
        });
    }

    public void addListener(LoginSyncListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(LoginSyncListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
