/*
 * Process-wide registry mapping string tags to ImageHandler instances, kept in a ConcurrentHashMap
 * so different threads can register, look up and remove handlers. Null or empty tags and null
 * handlers are ignored, get returns null for them, and registering a tag again replaces the
 * earlier handler.
 */
package com.alibaba.taurus.media.image;

import android.text.TextUtils;

import com.alibaba.taurus.media.image.api.ImageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImagePreviewDataStore {

    private static ImagePreviewDataStore INSTANCE = new ImagePreviewDataStore();
    private Map<String, ImageHandler> handlers = new ConcurrentHashMap<>(2);

    private ImagePreviewDataStore() {
    }

    public static ImagePreviewDataStore getInstance() {
        return INSTANCE;
    }

    public void register(String tag, ImageHandler imageHandler) {
        if (!TextUtils.isEmpty(tag) && imageHandler != null) {
            handlers.put(tag, imageHandler);
        }
    }

    public ImageHandler get(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return handlers.get(tag);
    }

    public void unregister(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        handlers.remove(tag);
    }

    public void clear() {
        handlers.clear();
    }

}
