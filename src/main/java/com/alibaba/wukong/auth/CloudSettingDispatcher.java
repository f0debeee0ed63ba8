/*
 * Keeps one process-wide list of cloud setting listeners and delivers changed settings to them on
 * the UI thread. dispatchSetting wraps a single setting in a one-element list, and notifyListeners
 * passes the caller's list through unchanged. Both return early on null or empty input, then post
 * a runnable through CallbackUtils.runOnUiThread that loops over the current listeners. The list
 * is a CopyOnWriteArrayList, so each loop walks a snapshot and is not disturbed by adds or removes
 * made during delivery.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudSettingDispatcher {
    public static List<CloudSettingListener> listeners;

    static {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static List<CloudSettingListener> getListeners() {
        return listeners;
    }

    public static ArrayList<CloudSetting> wrapInList(CloudSetting setting) {
        ArrayList<CloudSetting> list = new ArrayList<>();
        list.add(setting);
        return list;
    }

    public static void dispatchSetting(final CloudSetting setting) {
        if (setting == null) return;
        // The list is built before posting, so every listener receives the same list object.
        final ArrayList<CloudSetting> settings = wrapInList(setting);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CloudSettingListener l : getListeners()) {
                    l.onCloudSettingChanged(settings);
                }
            }
        });
    }

    /**
     * Null is ignored, but duplicates are not checked, so adding the same listener twice delivers
     * each change to it twice.
     */
    public static synchronized void addListener(CloudSettingListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
    }

    public static synchronized void removeListener(CloudSettingListener l) {
        if (l == null) {
            return;
        }
        // List.remove(Object) drops only the first matching entry, so a listener added twice needs
        // two removals.
        listeners.remove(l);
    }

    public static void notifyListeners(final ArrayList<CloudSetting> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) return;
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CloudSettingListener l : getListeners()) {
                    l.onCloudSettingChanged(arrayList);
                }
            }
        });
    }
}
