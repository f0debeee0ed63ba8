/*
 * Holds the state of the single location share: a wrapper pairing the conversation with the server
 * session object once a share is created or joined, or only a conversation while a new share is
 * pending, plus a list of data-change listeners. updateSession accepts a server session object
 * only for the same session id and a strictly higher data version, then replaces the stored one
 * and posts the user locations to the listeners on the main looper. getConversation prefers the
 * wrapper's conversation over the pending one, and clear drops both.
 */
package com.alibaba.android.dingtalkim.chat.gis.manager;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionWrapper;
import com.alibaba.android.dingtalkim.chat.gis.object.UserLocationObject;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class LocationShareSessionManager {

    private static final String TAG = "GisConversationSessionManager";

    /**
     * Kept free of duplicates by addListener; the list is read on the main looper when
     * notifications run.
     */
    private List<OnLocationDataChangedListener> listeners = new ArrayList<>();
    private LocationShareSessionWrapper sessionWrapper;
    private Conversation conversation; // only used to start new location sharing

    static class SingletonHolder {
        private static final LocationShareSessionManager instance = new LocationShareSessionManager();
    }
    public static LocationShareSessionManager getInstance() {
        return SingletonHolder.instance;
    }
    private LocationShareSessionManager() {
    }

    public void addListener(OnLocationDataChangedListener listener) {
        if (listener == null) {
            return;
        }
        // contains uses equals, so adding the same listener twice keeps one entry and it is
        // notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnLocationDataChangedListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public LocationShareSessionWrapper getSessionWrapper() {
        return sessionWrapper;
    }

    public void setSessionWrapper(LocationShareSessionWrapper sessionWrapper) {
        this.sessionWrapper = sessionWrapper;
        // A non-null wrapper also replaces the pending conversation with its own. A null wrapper
        // leaves the conversation unchanged, which is why clear also calls setConversation(null).
        if (this.sessionWrapper != null) {
            this.conversation = this.sessionWrapper.getConversation(); // set not null too
        }
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void updateSession(LocationShareSessionObject sessionObject) {
        if (sessionObject == null) {
            return;
        }
        if (sessionWrapper == null) {
            IMTraceUtils.trace(TAG, "local conversation session is null");
            return;
        }
        LocationShareSessionObject localSession = sessionWrapper.getSessionObject();
        if (localSession == null) {
            IMTraceUtils.trace(TAG, "local session is null");
            return;
        }
        // 校验会话和版本
        if (!TextUtils.equals(localSession.sessionId, sessionObject.sessionId)) {
            IMTraceUtils.trace(TAG, new String[] {"session invalid, local cid:", localSession.cid,
                    ", cid:", sessionObject.cid, ", local sessionId:", localSession.sessionId, ", sessionId:", sessionObject.sessionId});
            return;
        }
        // Only strictly newer versions are applied: with local version 3, an update with version 3
        // or lower is dropped and version 4 replaces it, so stale or repeated pushes never reach
        // listeners.
        if (localSession.dataVersion >= sessionObject.dataVersion) {
            IMTraceUtils.trace(TAG, new Object[] {"version invalid, localVersion:", localSession.dataVersion,
                    ", version:", sessionObject.dataVersion});
            return;
        }
        sessionWrapper.setSessionObject(sessionObject);
        // 通知数据变更
        notifyListeners(sessionObject);
    }

    private void notifyListeners(final LocationShareSessionObject sessionObject) {
        if (sessionObject == null) {
            return;
        }
        // Listeners run later on the main looper with the captured object's userLocations, even if
        // a newer session object has been stored in the meantime. They are the ones registered
        // when the runnable runs, not when it was posted.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (OnLocationDataChangedListener listener : listeners) {
                    if (listener != null) {
                        listener.onLocationDataChanged(sessionObject.userLocations);
                    }
                }
            }
        });
    }

    public LocationShareSessionObject getSessionObject() {
        LocationShareSessionWrapper wrapper = getSessionWrapper();
        if (wrapper != null) {
            return wrapper.getSessionObject();
        }
        return null;
    }

    /**
     * Falls back to the pending conversation only when there is no wrapper; null when neither is
     * set.
     */
    public Conversation getConversation() {
        LocationShareSessionWrapper wrapper = getSessionWrapper();
        if (wrapper != null) {
            return wrapper.getConversation();
        } else if (conversation != null) {
            return conversation;
        }
        return null;
    }

    public String getSessionId() {
        LocationShareSessionWrapper wrapper = getSessionWrapper();
        if (wrapper != null) {
            // Despite the name, this returns the wrapper's conversation id, not the server session
            // id; it is null without a wrapper.
            return wrapper.getConversationId();
        }
        return null;
    }

    public interface OnLocationDataChangedListener {
        void onLocationDataChanged(List<UserLocationObject> locations);
    }

    public void clear() {
        setSessionWrapper(null);
        setConversation(null);
    }
}
