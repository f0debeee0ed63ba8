/*
 * Contract for keyed video queues built from data items, covering how they are built, traversed,
 * removed and linked back to their source data; AbstractDXVideoManager implements it.
 */
package com.taobao.android.dinamicx.videoc.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IDXVideoManager<VideoData, Video> {


    /**
     * 获取所有key
     */
    Collection<String> getKeys();


    /**
     * In AbstractDXVideoManager, the stored data is narrowed with dataBefore and the queue is
     * rebuilt from it.
     */
    Collection<Video> getVideosFor(String key, VideoData videoData);

    /**
     * In AbstractDXVideoManager, returns null when nothing changed or on the first build for a
     * key.
     */
    Collection<Video> getVideosForList(String key, List<VideoData> videoDataList);

    List<Video> removeVideos(String key);

    Collection<Video> getVideosAfter(String key, VideoData videoData);

    List<Video> getVideosCopy(String key);

    /**
     * In AbstractDXVideoManager, this also empties every queue.
     */
    Map<String, List<Video>> getAllVideos();

    Video getPrevious(String key, Video video);

    List<Video> getQueueVideos(String key);

    boolean isLooping();

    Video getFirst(String key);

    Video getNext(String key, Video currentVideo);

    Video pollFirst(String key);


    Video getCurrentNext(String key, Video currentVideo);

    boolean containsVideo(String key, Video video);

    int indexOfVideo(String key, Video video);

    VideoExtraData<VideoData> getExtraData(String key, Video video);

    /**
     * Links a video to the data item it was found for; the reference cannot be reassigned after
     * construction.
     */
    class VideoExtraData<VideoData> {

        private final VideoData data;

        public VideoExtraData(VideoData dataEntity) {
            this.data = dataEntity;
        }

        public VideoData getData() {
            return data;
        }
    }
}
