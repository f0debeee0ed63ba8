/*
 * Keeps, per activity hashCode, whether a reason banner is showing, and relays shown and removed
 * events to listeners. activityHashes records activities with a visible banner, and
 * listenersByActivity holds listeners registered while a banner was visible. addStatusListener
 * answers at once with onReasonRemoved when the feature is off, the activity is null or no banner
 * is showing; otherwise it stores the listener. onActivityHidden drops the hash and the whole
 * listener list. As a result, each listener gets at most one onReasonRemoved and must register
 * again for a later banner.
 */
package com.alibaba.android.dingtalk.permission.compat.reason;

import android.content.Context;

import com.alibaba.android.dingtalk.permission.compat.util.rimet.FeatureUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * reason view shown -> onActivityShown
 * <p>
 * reason view removed -> onActivityHidden
 */
public class PermissionReasonLifeCycle {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PermissionReasonLifeCycle instance;

    /**
     * One entry is appended per onActivityShown call, and one occurrence is removed per
     * onActivityHidden call.
     */
    private final List<Integer> activityHashes;
    private final Map<Integer, List<PermissionReasonStatusListener>> listenersByActivity;

    public PermissionReasonLifeCycle() {
        activityHashes = new CopyOnWriteArrayList<Integer>();
        listenersByActivity = new ConcurrentHashMap<Integer, List<PermissionReasonStatusListener>>();
    }

    public static PermissionReasonLifeCycle getInstance() {
        if (instance == null) {
            synchronized (PermissionReasonLifeCycle.class) {
                if (instance == null) {
                    instance = new PermissionReasonLifeCycle();
                }
            }
        }
        return instance;
    }

    /**
     * show the activity's permission reason
     *
     * @param activity which activity needs to show the permission reason
     */
    void onActivityShown(Context activity) {
        // Listeners are kept here, so each later show for the same activity calls onReasonShown on
        // them again.
        if (activity == null) {
            return;
        }
        Integer activityHash = getContextKey(activity);
        activityHashes.add(activityHash);
        List<PermissionReasonStatusListener> listeners = listenersByActivity.get(activityHash);
        if (listeners != null) {
            for (PermissionReasonStatusListener listener : listeners) {
                listener.onReasonShown();
            }
        }
    }

    /**
     * hide the activity's permission reason
     *
     * @param activity which activity needs to hide the permission reason
     */
    void onActivityHidden(Context activity) {
        if (activity == null) {
            return;
        }
        Integer activityHash = getContextKey(activity);
        activityHashes.remove(activityHash);
        // Removing the list means each listener is told once and then forgotten.
        List<PermissionReasonStatusListener> listeners = listenersByActivity.remove(activityHash);
        if (listeners != null) {
            for (PermissionReasonStatusListener listener : listeners) {
                listener.onReasonRemoved();
            }
        }
    }

    /**
     * add new listener for the activity's permission reason status
     *
     * @param activity activity who cares permission reason
     * @param listener the listener for permission reason status
     */
    public void addStatusListener(Context activity, PermissionReasonStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (!FeatureUtils.isPermissionReasonEnabled()) {
            listener.onReasonRemoved();
            return;
        }
        if (activity == null) {
            listener.onReasonRemoved();
            return;
        }
        Integer activityHash = getContextKey(activity);
        // A listener is stored only while this activity has a banner showing; otherwise it is told
        // removed at once.
        if (!activityHashes.contains(activityHash)) {
            listener.onReasonRemoved();
            return;
        }
        List<PermissionReasonStatusListener> listeners = listenersByActivity.get(activityHash);
        if (listeners != null) {
            listeners.add(listener);
        } else {
            listeners = new CopyOnWriteArrayList<PermissionReasonStatusListener>();
            listeners.add(listener);
            listenersByActivity.put(activityHash, listeners);
        }
    }

    /**
     * The activity's hashCode is the key for both collections.
     */
    private Integer getContextKey(Context activity) {
        return activity.hashCode();
    }

    public interface PermissionReasonStatusListener {

        void onReasonShown();

        void onReasonRemoved();
    }

}
