/*
 * A singleton event bus keyed by strings: listeners register under an event key, either globally
 * or bound to an Activity, and posting delivers the data to each listener of that key.
 * Registrations live in mEventMap, where each key holds a global list and a WeakHashMap from
 * Activity to list. getListenersByKey snapshots both groups under the lock into a posting-thread
 * list and a main-thread list. postEvent calls the first group on the posting thread and the
 * second on the main looper, while postMainEvent runs both on the main looper. Listeners bound to
 * an activity are skipped once AndTools reports that activity not alive.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 跨模块观察者方案，SimpleEventBus 类似Android的BroadcastReceiver但更简洁
 *
 * 支持post，postMain
 */
public enum SimpleEventBus {

    /**
     * The single enum constant is the bus; getDefault returns it.
     */
    INSTANCE;

    private static final String TAG = "SimpleEventBus";

    public interface OnEventOccurListener<T> {
        void onEvent(String eventKey, T data);
    }

    /**
     * Registrations for one event key. Either field may be null, and unregisterEventListener
     * removes the key from the map once both are empty.
     */
    static class Listeners {
        // 记录未绑定Activity的回调
        public List<ListenerInfo> globalListeners;

        // 记录绑定Activity生命周期的回调
        public WeakHashMap<Activity, List<ListenerInfo>> activityListeners;

        private Listeners() {
        }
    }

    /**
     * ListenerInfo entries stored in activity lists keep activity null; only the copies made by
     * getListenersByKey carry the activity, for the liveness check during delivery.
     */
    static class ListenerInfo {
        public final OnEventOccurListener listener;
        public final boolean mainThread;
        public final Activity activity;

        public ListenerInfo(OnEventOccurListener listener, boolean mainThread, Activity activity) {
            this.listener = listener;
            this.mainThread = mainThread;
            this.activity = activity;
        }
    }

    /**
     * Read and changed only inside synchronized methods, which all lock the singleton.
     */
    private final Map<String, Listeners> mEventMap = new HashMap<String, Listeners>();

    public static SimpleEventBus getDefault() {
        return INSTANCE;
    }

    /**
     * 注册监听
     */
    public synchronized void registerEventListener(final String eventKey, OnEventOccurListener listener,
                                                   boolean mainThread, Activity activity) {
        if (TextUtils.isEmpty(eventKey) || listener == null) {
            return;
        }

        // Because every registration first removes an existing entry for the same listener under
        // this key, a listener appears at most once per key. Registering it again moves it, for
        // example from global to bound to an activity.
        unregisterEventListener(eventKey, listener);

        Listeners listeners;
        if (!mEventMap.containsKey(eventKey)) {
            listeners = new Listeners();
            mEventMap.put(eventKey, listeners);
        } else {
            listeners = mEventMap.get(eventKey);
        }

        if (activity == null) {
            // global listener
            List<ListenerInfo> globalList = listeners.globalListeners;
            if (globalList == null) {
                globalList = new ArrayList<ListenerInfo>();
                listeners.globalListeners = globalList;
            }
            globalList.add(new ListenerInfo(listener, mainThread, activity));
        } else {
            // activity listener
            WeakHashMap<Activity, List<ListenerInfo>> activityMap = listeners.activityListeners;
            if (activityMap == null) {
                activityMap = new WeakHashMap<Activity, List<ListenerInfo>>();
                listeners.activityListeners = activityMap;
            }
            List<ListenerInfo> activityList = activityMap.get(activity);
            if (activityList == null) {
                activityList = new ArrayList<ListenerInfo>();
                activityMap.put(activity, activityList);
            }
            // the activity is held only as the weak map key; getListenersByKey supplies it
            activityList.add(new ListenerInfo(listener, mainThread, null));
        }
    }

    public void registerEventListener(final String eventKey, OnEventOccurListener listener,
                                      boolean mainThread) {
        registerEventListener(eventKey, listener, mainThread, null);
    }

    public void registerEventListener(final String eventKey, OnEventOccurListener listener, Activity activity) {
        registerEventListener(eventKey, listener, false, activity);
    }

    public void registerEventListener(final String eventKey, OnEventOccurListener listener) {
        registerEventListener(eventKey, listener, false, null);
    }

    /**
     * Matches by identity (==), searches the global list before the activity lists, removes only
     * the first entry found and then returns. Emptied lists, maps and keys are pruned on the way
     * out.
     */
    public synchronized void unregisterEventListener(String eventKey, OnEventOccurListener listener) {
        if (TextUtils.isEmpty(eventKey) || listener == null) {
            return;
        }

        if (!mEventMap.containsKey(eventKey)) {
            return;
        }

        Listeners listeners = mEventMap.get(eventKey);
        List<ListenerInfo> globalList = listeners.globalListeners;
        if (globalList != null) {
            for (ListenerInfo listenerInfo : globalList) {
                if (listenerInfo.listener == listener) {
                    // Removal uses a fresh iterator and is followed by return, so the enclosing
                    // for-each never advances over a modified list, which would throw
                    // ConcurrentModificationException.
                    Iterator<ListenerInfo> iter = globalList.iterator();
                    while(iter.hasNext()){
                        ListenerInfo li = iter.next();
                        if( li.listener == listener){
                            iter.remove();
                            break;
                        }
                    }

                    // An empty global list is set to null and the key is dropped when no activity
                    // listeners remain, so a key in the map always has something to deliver to.
                    if (globalList.size() == 0) {
                        listeners.globalListeners = null;
                        if (listeners.activityListeners == null || listeners.activityListeners.size() == 0) {
                            mEventMap.remove(eventKey);
                        }
                    }
                    return;
                }
            }
        }

        WeakHashMap<Activity, List<ListenerInfo>> activityListeners = listeners.activityListeners;
        if (activityListeners != null) {
            for (Map.Entry<Activity, List<ListenerInfo>> entry : activityListeners.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final Activity activity = entry.getKey();
                final List<ListenerInfo> activityList = entry.getValue();
                if (activity == null || activityList == null) {
                    continue;
                }

                for (ListenerInfo listenerInfo : activityList) {
                    if (listenerInfo.listener == listener) {
                        Iterator<ListenerInfo> it = activityList.iterator();
                        while(it.hasNext()){
                            ListenerInfo li = it.next();
                            if( li.listener == listener){
                                it.remove();
                                break;
                            }
                        }
                        if (activityList.size() == 0) {
                            // Removing the activity key when its list empties, and then the whole
                            // map and key, mirrors the pruning done for the global list.
                            activityListeners.remove(activity);
                            if (activityListeners.size() == 0) {
                                listeners.activityListeners = null;
                                if (listeners.globalListeners == null) {
                                    mEventMap.remove(eventKey);
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 清除事件所有监听者
     */
    public synchronized void removeEventListener(String eventKey) {
        // Drops every listener for the key, both global and activity-bound; an unknown key does
        // nothing.
        mEventMap.remove(eventKey);
    }

    /**
     * Returns a two-element array of fresh lists, posting-thread at index 0 and main-thread at
     * index 1, or null for an empty or unregistered key. Copying lets delivery run outside the
     * lock, unaffected by registrations made inside callbacks.
     */
    private synchronized List<ListenerInfo>[] getListenersByKey(final String eventKey) {
        if (TextUtils.isEmpty(eventKey)) {
            return null;
        }
        if (!mEventMap.containsKey(eventKey)) {
            return null;
        }

        List<ListenerInfo> listenerSub = new ArrayList<ListenerInfo>();
        List<ListenerInfo> listenerMain = new ArrayList<ListenerInfo>();
        Listeners listeners = mEventMap.get(eventKey);
        List<ListenerInfo> globalList = listeners.globalListeners;
        if (globalList != null) {
            for (ListenerInfo listenerInfo : globalList) {
                if (listenerInfo.mainThread) {
                    listenerMain.add(listenerInfo);
                } else {
                    listenerSub.add(listenerInfo);
                }
            }
        }

        WeakHashMap<Activity, List<ListenerInfo>> activityListeners = listeners.activityListeners;
        if (activityListeners != null) {
            for (Map.Entry<Activity, List<ListenerInfo>> entry : activityListeners.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final Activity activity = entry.getKey();
                final List<ListenerInfo> activityList = entry.getValue();
                if (activity == null || activityList == null) {
                    continue;
                }

                for (ListenerInfo listenerInfo : activityList) {
                    // Copies each entry with the activity taken from the weak key, so delivery can
                    // skip it if the activity has finished.
                    ListenerInfo info = new ListenerInfo(listenerInfo.listener, listenerInfo.mainThread, activity);
                    if (info.mainThread) {
                        listenerMain.add(info);
                    } else {
                        listenerSub.add(info);
                    }
                }
            }
        }

        // A raw List array is used because Java forbids creating arrays of a generic type.
        return new List[] { listenerSub, listenerMain };
    }

    /**
     * 发送事件
     */
    public void postEvent(final String eventKey, final Object data) {
        // postEvent itself is not synchronized; the lock is held only while the snapshot is taken,
        // so listeners run without it.
        List<ListenerInfo>[] listenerLists = getListenersByKey(eventKey);
        if (listenerLists == null) {
            return;
        }

        // send post event
        for (ListenerInfo listenerInfo : listenerLists[0]) {
            // Global listeners (activity null) always run; a bound listener runs only while
            // AndTools reports its activity alive.
            if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                onEventImpl(listenerInfo, eventKey, data);
            }
        }

        final List<ListenerInfo> mainThreadlistenerList = listenerLists[1];
        // Handle postMain event
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (ListenerInfo listenerInfo : mainThreadlistenerList) {
                if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                    onEventImpl(listenerInfo, eventKey, data);
                }
            }
        } else {
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (ListenerInfo listenerInfo : mainThreadlistenerList) {
                        if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                            onEventImpl(listenerInfo, eventKey, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs every listener on the main thread regardless of its mainThread flag, with the
     * posting-thread group first and then the main-thread group.
     */
    public void postMainEvent(final String eventKey, final Object data) {
        List<ListenerInfo>[] listenerLists = getListenersByKey(eventKey);
        if (listenerLists == null) {
            return;
        }

        final List<ListenerInfo> listenerSub = listenerLists[0];
        final List<ListenerInfo> mainThreadlistenerList = listenerLists[1];

        // Handle postMain event
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (ListenerInfo listenerInfo : listenerSub) {
                if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                    onEventImpl(listenerInfo, eventKey, data);
                }
            }

            for (ListenerInfo listenerInfo : mainThreadlistenerList) {
                if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                    onEventImpl(listenerInfo, eventKey, data);
                }
            }
        } else {
            // The snapshot lists are captured and liveness is checked only when the runnable runs,
            // so an activity that finishes before then is skipped.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    for (ListenerInfo listenerInfo : listenerSub) {
                        if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                            onEventImpl(listenerInfo, eventKey, data);
                        }
                    }

                    for (ListenerInfo listenerInfo : mainThreadlistenerList) {
                        if (listenerInfo.activity == null || AndTools.isActivityAlive(listenerInfo.activity)) {
                            onEventImpl(listenerInfo, eventKey, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Outside release mode, a listener's Throwable is rethrown, which stops delivery to the
     * remaining listeners of that post. In release mode it is logged through TraceUtils and the
     * loop continues.
     */
    private void onEventImpl(ListenerInfo listenerInfo, String eventKey, Object data) {
        try {
            listenerInfo.listener.onEvent(eventKey, data);
        } catch (Throwable t) {
            if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                throw t;
            } else {
                TraceUtils.logTraceError("dingtalkbase", TAG,
                        StringUtils.concat(new String[] { TAG, ":", t.getLocalizedMessage() }));
            }
        }
    }
}
