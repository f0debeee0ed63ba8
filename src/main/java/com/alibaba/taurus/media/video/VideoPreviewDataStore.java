/*
 * Holds one process-wide registry that maps names to VideoHandler instances, created eagerly as a
 * static singleton. register ignores empty names and null handlers, and getHandler and unregister
 * ignore empty names. The concurrent map allows lookups and updates from several threads without
 * outside locking, and registering a name again replaces the earlier handler.
 */
package com.alibaba.taurus.media.video;

import android.text.TextUtils;

import com.alibaba.taurus.media.video.api.VideoHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPreviewDataStore {
    private static VideoPreviewDataStore instance = new VideoPreviewDataStore();
    private Map<String, VideoHandler> handlers;


    private VideoPreviewDataStore() {
        handlers = new ConcurrentHashMap<>(2);
    }

    public static VideoPreviewDataStore getInstance() {
        return instance;
    }

    public void register(String name, VideoHandler handler) {
        if (TextUtils.isEmpty(name) || handler == null) {
            return;
        }
        handlers.put(name, handler);
    }

    public VideoHandler getHandler(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return handlers.get(name);
    }

    public void unregister(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        handlers.remove(name);
    }

    public void clear() {
        handlers.clear();
    }

}
