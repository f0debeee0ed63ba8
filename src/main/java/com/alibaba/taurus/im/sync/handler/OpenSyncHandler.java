/*
 * Decodes open-platform sync payloads and routes each one by its topic. If the topic has an entry
 * in the listener map, every listener in it gets an OpenPushMessage carrying the topic and data.
 * Otherwise both strings go out as a bundle event. registerListener and unregisterListener
 * maintain that map, and dispatch, registration and removal all hold the map's monitor. Removing a
 * topic's last listener leaves an empty list under the topic, so later payloads for it reach no
 * listener and raise no event.
 */
package com.alibaba.taurus.im.sync.handler;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.rimet.extension.event.BundleEventManager;
import com.alibaba.taurus.im.base.idl.OpenSyncModel;
import com.alibaba.taurus.im.sync.listener.OpenSyncEventListener;
import com.alibaba.taurus.im.sync.model.OpenPushMessage;
import com.alibaba.taurus.im.utils.IMLogger;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenSyncHandler implements SyncDataHandler<OpenSyncModel> {
    private static final String LOG_TAG         = "OpenSyncHandler";
    private static final String PUSH_EVENT      = "dingtalk.isv.push";
    private static final String TOPIC_KEY = "topic";

    private static final String DATA_KEY = "data";

    /**
     * Topic-to-listener lists, guarded by synchronizing on this map itself; a topic's list is
     * created on its first registration and no method here removes the key.
     */
    private final Map<String, List<OpenSyncEventListener>> listenersByTopic =
              new HashMap<String, List<OpenSyncEventListener>>(2);

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#onTooLong()
     */
    @Override
    public void onTooLong() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#handleData(com.alibaba.android.ark.AIMSyncData)
     */
    @Override
    public void handleData(AIMSyncData data) {
        if (data == null){
            return;
        }
        try {
            // A decoding failure is caught by the outer Throwable handler and logged, so nothing
            // is delivered or dispatched for that payload.
            final OpenSyncModel openSyncModel =
                      CastFactory.a("j").a(data.getBinaryData(), OpenSyncModel.class);
            synchronized (listenersByTopic) {
                // Registered listeners take precedence: the bundle event is used only when the
                // topic has never had a listener registered.
                if (listenersByTopic.containsKey(openSyncModel.topic)) {
                    final OpenPushMessage pushMessage = new OpenPushMessage();
                    pushMessage.data = openSyncModel.data;
                    pushMessage.topic = openSyncModel.topic;
                    List<OpenSyncEventListener> listeners =
                              listenersByTopic.get(openSyncModel.topic);
                    if (listeners != null) {
                        // Callbacks run while the monitor is held, and the monitor is reentrant,
                        // so a listener that registers or unregisters from inside onPushMessage
                        // would change this list mid-loop; iterating a copy avoids a
                        // ConcurrentModificationException.
                        for (final OpenSyncEventListener listener :
                                  new ArrayList<OpenSyncEventListener>(listeners)) {
                            // Each listener is guarded on its own, so one throwing listener is
                            // logged and the rest still receive the message.
                            try {
                                listener.onPushMessage(pushMessage);
                            } catch (Exception e) {
                                IMLogger.logException(LOG_TAG, "handleData:", e);
                            }
                        }
                    }
                } else {
                    // The event carries the topic under "topic" and the payload under "data".
                    Bundle bundle = new Bundle();
                    bundle.putString(TOPIC_KEY, openSyncModel.topic);
                    bundle.putString(DATA_KEY, openSyncModel.data);
                    BundleEventManager.getInstance().dispatchEvent(PUSH_EVENT, bundle);
                }
            }
        } catch (Throwable e) {
            IMLogger.logException(LOG_TAG, "handleData:", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alibaba.taurus.im.sync.handler.SyncDataHandler#getDataClass()
     */
    @Override
    public Class<OpenSyncModel> getDataClass() {
        return OpenSyncModel.class;
    }

    public void registerListener(String topic, OpenSyncEventListener listener) {
        // An empty or null topic, or a null listener, is ignored with a verbose log.
        if (TextUtils.isEmpty(topic) || listener == null) {
            IMLogger.logVerbose(LOG_TAG, "registOpenSyncEnentListener: check pararm");
            return;
        }
        synchronized (listenersByTopic) {
            final List<OpenSyncEventListener> listeners = listenersByTopic.get(topic);
            if (listeners != null) {
                // Duplicates are not filtered: a listener added twice is called twice per message.
                listeners.add(listener);
            } else {
                List<OpenSyncEventListener> openSyncEnentListeners =
                          new ArrayList<OpenSyncEventListener>();
                openSyncEnentListeners.add(listener);
                listenersByTopic.put(topic, openSyncEnentListeners);
            }
        }
    }

    public void unregisterListener(String topic, OpenSyncEventListener listener) {
        synchronized (listenersByTopic) {
            final List<OpenSyncEventListener> listeners = listenersByTopic.get(topic);
            if (listeners != null) {
                // ArrayList.remove removes only the first match, so a listener added twice needs
                // two calls; an unknown topic is a no-op.
                listeners.remove(listener);
            }
        }
    }


    interface Topic {
        String VOICE_TO_TEXT_TOPIC = "IM_MESSAGE_VOICE_TO_TEXT";

    }

}
