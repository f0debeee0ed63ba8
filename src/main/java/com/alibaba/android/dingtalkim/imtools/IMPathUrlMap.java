package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local files behind media that this device sent: ChatMessageSender records, for each sent
 * media, its url or media id against the file it came from, so that the chat shows the local copy
 * instead of downloading it again. Entries whose file is gone read as missing.
 */
public class IMPathUrlMap {

    private static final IMPathUrlMap INSTANCE = new IMPathUrlMap();

    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public static IMPathUrlMap getInstance() {
        return INSTANCE;
    }

    public void put(String urlOrMediaId, String localPath) {
        if (!TextUtils.isEmpty(urlOrMediaId) && !TextUtils.isEmpty(localPath)) {
            paths.put(urlOrMediaId, localPath);
            String mediaId = MediaIdUtils.toMediaId(urlOrMediaId);
            if (!TextUtils.isEmpty(mediaId) && !mediaId.equals(urlOrMediaId)) {
                paths.put(mediaId, localPath);
            }
        }
    }

    /** The local file of a url or media id, or null. */
    public String getLocalPath(String urlOrMediaId) {
        if (TextUtils.isEmpty(urlOrMediaId)) {
            return null;
        }
        String path = paths.get(urlOrMediaId);
        if (path == null) {
            path = paths.get(MediaIdUtils.toMediaId(urlOrMediaId));
        }
        if (path != null && !new File(path).isFile()) {
            paths.values().remove(path);
            return null;
        }
        return path;
    }
}
