/*
 * Groups the settings for one stream passed to SyncManager.registerStream: an id, a name, and
 * timeout, retry and cache preferences. All fields are public and mutable, the getters return them
 * as they are, and toString joins them for logging.
 */
package com.alibaba.android.sync;

public final class SyncStreamPreference {

    /**
     * streamId
     */
    public String streamId;

    /**
     * streamName
     */
    public String streamName;

    /**
     *  超时分发策略
     */
    public SyncStreamTimeoutPreference timeoutPreference;

    /**
     * 重试策略
     */
    public SyncStreamRetryPreference retryPreference;

    /**
     * 缓存策略
     */
    public SyncStreamCachePreference cachePreference;

    /**
     * Stores every argument as given with no null checks, so unlike SyncTopicPreference or
     * SyncStreamTimeoutPreference there is no default to fall back on.
     */
    public SyncStreamPreference(String streamId, String streamName,
                                SyncStreamTimeoutPreference timeoutPreference,
                                SyncStreamRetryPreference retryPreference,
                                SyncStreamCachePreference cachePreference) {
        this.streamId = streamId;
        this.streamName = streamName;
        this.timeoutPreference = timeoutPreference;
        this.retryPreference = retryPreference;
        this.cachePreference = cachePreference;
    }

    /**
     * Leaves all five fields null until the caller assigns them.
     */
    public SyncStreamPreference() {

    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamName() {
        return streamName;
    }

    public SyncStreamTimeoutPreference getTimeoutPreference() {
        return timeoutPreference;
    }

    public SyncStreamRetryPreference getRetryPreference() {
        return retryPreference;
    }

    public SyncStreamCachePreference getCachePreference() {
        return cachePreference;
    }

    @Override
    public String toString() {
        // Nested preferences print through their own toString, and a null one prints as null.
        return "SyncStreamPreference{" +
                "streamId=" + streamId + "," +
                "streamName=" + streamName + "," +
                "timeoutPreference=" + timeoutPreference + "," +
                "retryPreference=" + retryPreference + "," +
                "cachePreference=" + cachePreference +
                "}";
    }
}
