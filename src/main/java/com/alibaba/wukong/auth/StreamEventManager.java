/*
 * Keeps one StreamEventAdapter per biz type (stream id) in a static concurrent map and keeps
 * SyncServiceV2's stream listener registrations in step with that map. Adding the first listener
 * for a biz type creates the adapter and registers it with SyncServiceV2. Removing the last
 * listener unregisters the adapter and drops it from the map. Both mutations are synchronized on
 * the singleton, and empty biz types are ignored.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;

import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.syncv2.SyncServiceV2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class StreamEventManager {
    public static final class InstanceHolder {
        public static final StreamEventManager INSTANCE = new StreamEventManager();

        public static StreamEventManager getInstance() {
            return INSTANCE;
        }
    }

    public static StreamEventManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads in getAllListeners and getAdapters take no lock and rely on this map being concurrent.
     */
    public static final ConcurrentHashMap<String, StreamEventAdapter> adapters = new ConcurrentHashMap<String, StreamEventAdapter>();

    public synchronized void addListener(String bizType, SyncEventListener listener) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        StreamEventAdapter adapter = adapters.get(bizType);
        if (adapter == null) {
            final StreamEventAdapter newAdapter = new StreamEventAdapter(bizType);
            // If putIfAbsent finds an adapter already there, the listener joins it and no second
            // registration is made.
            StreamEventAdapter oldAdapter = adapters.putIfAbsent(bizType, newAdapter);
            if (oldAdapter != null && oldAdapter != newAdapter) {
                oldAdapter.addListener(listener);
            } else {
                newAdapter.addListener(listener);
                // Only a newly inserted adapter is registered with SyncServiceV2, so each biz type
                // is registered once while it has listeners.
                SyncServiceV2.getInstance().addStreamEventListener(newAdapter);
            }
        } else {
            adapter.addListener(listener);
        }
    }

    public synchronized void removeListener(String bizType, SyncEventListener listener) {
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        StreamEventAdapter adapter = adapters.get(bizType);
        if (adapter == null) {
            return;
        }

        adapter.removeListener(listener);

        // The adapter is unregistered and removed as soon as its last listener goes; a later add
        // for the same biz type creates and registers a fresh one.
        if (adapter.hasNoListeners()) {
            SyncServiceV2.getInstance().removeStreamEventListener(adapter);
            adapters.remove(bizType);
        }
    }

    public List<SyncEventListener> getAllListeners() {
        List<SyncEventListener> listeners = new ArrayList<SyncEventListener>();
        // Copying the map first gives a fixed set of adapters to walk. Their lists are
        // concatenated, so a listener added for two biz types appears twice.
        HashMap<String, StreamEventAdapter> map = new HashMap<String, StreamEventAdapter>(adapters);
        Collection<StreamEventAdapter> collection = map.values();
        for (StreamEventAdapter adapter : collection) {
            if (adapter != null) {
                listeners.addAll(adapter.getListeners());
            }
        }
        return listeners;
    }

    public List<StreamEventAdapter> getAdapters() {
        return new ArrayList<StreamEventAdapter>(adapters.values());
    }
}
