package com.taobao.android.dinamicx.videoc.core;

import java.util.Collection;
import java.util.List;

/**
 * Finds the videos that one data item holds, per key (a group of videos that play in turn).
 */
public interface IDXVideoFinder<VideoData, Video> {

    /** The keys that this finder can find videos for. */
    Collection<String> getKeys();

    /** The videos of the item under the key, in display order; null or empty when it has none. */
    List<Video> find(VideoData item, String key);
}
