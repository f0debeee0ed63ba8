package com.alibaba.android.dingtalkim.video;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload progress of the media messages being sent, as a percentage per message local id.
 * The IM engine's media-progress callback feeds it; a finished upload (100) is dropped.
 */
public class UploadProgressManager {

    private static final UploadProgressManager sInstance = new UploadProgressManager();

    private final Map<Long, Integer> mProgress = new ConcurrentHashMap<>();

    public static UploadProgressManager getInstance() {
        return sInstance;
    }

    public void updateProgress(long localId, int progress) {
        if (progress >= 100) {
            mProgress.remove(localId);
        } else {
            mProgress.put(localId, Math.max(progress, 0));
        }
    }

    /** The last percentage sent for the message, or -1 when none is under way. */
    public int getProgress(long localId) {
        Integer progress = mProgress.get(localId);
        return progress == null ? -1 : progress;
    }
}
