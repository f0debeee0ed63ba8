/*
 * Keeps, for each key, the last accepted sorted list of video data and a queue of the videos found
 * for it, and answers navigation queries over that queue. getVideosForList drives everything. It
 * sorts the incoming data and rebuilds the queue only when the subclass's hasChanged reports a
 * change. During the rebuild it reuses videos from the old queue through findVideos before asking
 * the finder, then trims the new queue based on what the old one held. Extra data linking each
 * video to its source item is kept only while the config switch enables it. Subclasses supply the
 * change test, the slicing, the lookup, the positions and the queue factory.
 */
package com.taobao.android.dinamicx.videoc.core;

import android.util.Pair;

import com.taobao.android.dinamicx.config.DXConfigCenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractDXVideoManager<VideoData, Video> implements IDXVideoManager<VideoData, Video> {

    /**
     * Per key: the data list last accepted, already sorted, and the queue built from it; both are
     * replaced together on every rebuild.
     */
    private final Map<String, Pair<List<VideoData>, IKeyedQueue<Video>>> queueByKey = new HashMap<>();

    /**
     * Per key, maps each video to the data item it came from; filled only while extra data is
     * enabled.
     */
    private final Map<String, Map<Video, VideoExtraData<VideoData>>> extraByKey = new HashMap<>();
    private final Comparator<VideoData> comparator;
    private final IDXVideoFinder<VideoData, Video> finder;
    /**
     * Reverses the videos found for a single data item before they are inserted; the order between
     * items still follows the sorted data.
     */
    private final boolean reverseOrder;
    /**
     * Lets getNext and getPrevious wrap to the head of a rebuilt queue when the current video has
     * no neighbour.
     */
    private final boolean looping;

    public AbstractDXVideoManager(IDXVideoFinder<VideoData, Video> finder, Comparator<VideoData> comparator, boolean reverseOrder, boolean looping) {
        this.finder = finder;
        this.comparator = comparator;
        this.reverseOrder = reverseOrder;
        this.looping = looping;
    }

    @Override
    public Collection<String> getKeys() {
        return finder.getKeys();
    }

    @Override
    public Collection<Video> getVideosForList(String key, List<VideoData> videoDataList) {
        Pair<List<VideoData>, IKeyedQueue<Video>> pair = queueByKey.get(key);
        List<VideoData> oldDataList = pair != null ? pair.first : new ArrayList<>();
        IKeyedQueue<Video> oldQueue = pair != null ? pair.second : null;
        if (videoDataList.size() > 1) {
            // The caller's list is sorted in place, and that same list object is stored for the
            // key below.
            Collections.sort(videoDataList, comparator);
        }

        if (hasChanged(oldDataList, videoDataList)) {
            // 清空旧的索引
            clearExtras(key);
        } else {
            // null means that nothing changed; callers also get null after the first build for a
            // key.
            return null;
        }

        // Old data and the old queue are passed in so that findVideos can reuse videos that were
        // already found.
        IKeyedQueue<Video> newQueue = buildQueue(key, videoDataList, oldDataList, oldQueue);

        queueByKey.put(key, new Pair<>(videoDataList, newQueue));
        // prepare runs before any trimTo on the new queue.
        newQueue.prepare();

        if (oldQueue == null) {
            // First build for this key: there is no old queue whose videos could be returned.
            newQueue.trimTo(0);
            return null;
        }

        List<Video> removedFromNew = oldQueue.getItems();
        // When the old queue lists no items but is not empty, the new queue is trimmed just past
        // the old queue's last video. Example: that video sits at index 2 in the new queue, so
        // trimTo(3); if it is absent, indexOf gives -1 and trimTo(0). The old queue's removed
        // videos are then taken out of the new queue.
        if (removedFromNew.isEmpty() && !oldQueue.isEmpty()) {
            Video lastOldVideo = oldQueue.getAt(oldQueue.size() - 1);
            int indexFromNew = newQueue.indexOf(lastOldVideo);
            int destroyFrom = Math.max(0, indexFromNew + 1);
            newQueue.trimTo(destroyFrom);

            List<Video> removedVideos = oldQueue.getRemoved();
            for (Video video : removedVideos) {
                newQueue.remove(video);
            }
        }
        for (Video video : removedFromNew) {
            // Each item still listed by the old queue trims the new queue at its index, or at 0
            // when it is absent (-1 is clamped by max).
            int destroyFrom = Math.max(0, newQueue.indexOf(video));
            newQueue.trimTo(destroyFrom);
        }

        if (removedFromNew.isEmpty()) {
            newQueue.trimTo(0);
        }

        // Returns the old queue's playable videos, not the new queue's.
        return oldQueue.getPlayable();
    }


    @Override
    public Map<String, List<Video>> getAllVideos() {
        Map<String, List<Video>> videoMap = new HashMap<>();
        for (Map.Entry<String, Pair<List<VideoData>, IKeyedQueue<Video>>> entry : queueByKey.entrySet()) {
            IKeyedQueue<Video> queue = entry.getValue().second;
            videoMap.put(entry.getKey(), queue.getPlayable());
        }
        // Empties every queue after collecting them, while extraByKey keeps its entries.
        queueByKey.clear();
        return videoMap;
    }

    @Override
    public List<Video> removeVideos(String key) {
        // Never returns null; the list is empty when the key has no queue.
        List<Video> result = new ArrayList<>();
        Pair<List<VideoData>, IKeyedQueue<Video>> removed = queueByKey.remove(key);
        if (removed != null) {
            result.addAll(removed.second.getPlayable());
        }
        return result;
    }

    @Override
    public List<Video> getVideosCopy(String key) {
        List<Video> result = new ArrayList<>();
        Pair<List<VideoData>, IKeyedQueue<Video>> removed = queueByKey.get(key);
        if (removed != null) {
            result.addAll(removed.second.getPlayable());
        }
        return result;
    }

    @Override
    public Collection<Video> getVideosFor(String key, VideoData videoData) {
        Pair<List<VideoData>, IKeyedQueue<Video>> pair = queueByKey.get(key);
        List<VideoData> data = pair != null ? pair.first : new ArrayList<>();
        // The stored list is narrowed by dataBefore and then fed back through getVideosForList, so
        // the narrowed list replaces the stored one whenever hasChanged reports a change.
        data = dataBefore(data, videoData);
        return getVideosForList(key, data);
    }

    @Override
    public Collection<Video> getVideosAfter(String key, VideoData videoData) {
        Pair<List<VideoData>, IKeyedQueue<Video>> pair = queueByKey.get(key);
        List<VideoData> data = pair != null ? pair.first : new ArrayList<>();
        // Same as getVideosFor, but the stored list is narrowed with dataAfter.
        data = dataAfter(data, videoData);
        return getVideosForList(key, data);
    }

    @Override
    public List<Video> getQueueVideos(String key) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        return queue.getItems();
    }

    @Override
    public Video getPrevious(String key, Video currentVideo) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        // Uses the queue's nextOf; pickNext then applies the membership check and looping.
        Video next = queue.nextOf(currentVideo);
        Video pick = pickNext(currentVideo, next, queue);
        return pick;
    }

    @Override
    public Video getNext(String key, Video currentVideo) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        // Uses the queue's previousOf; pickNext then applies the membership check and looping.
        Video next = queue.previousOf(currentVideo);
        Video pick = pickNext(currentVideo, next, queue);
        return pick;
    }

    @Override
    public Video getFirst(String key) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        return queue.peekFirst();
    }

    @Override
    public Video getCurrentNext(String key, Video currentVideo) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        return queue.lastOf(currentVideo);
    }

    @Override
    public boolean containsVideo(String key, Video video) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return false;
        }
        // Membership here rests on indexOf, while pickNext uses contains.
        return queue.indexOf(video) > -1;
    }

    @Override
    public int indexOfVideo(String key, Video video) {
        Pair<List<VideoData>, IKeyedQueue<Video>> pair = queueByKey.get(key);
        if (pair == null) {
            return -1;
        }
        List<VideoData> videoDataList = pair.first;
        IKeyedQueue<Video> queue = pair.second;
        // The index in the queue is read as an index into the stored data list. Example: queue
        // index 1 with three data items gives positionOf(data[1]); an index of 3 or more gives -1.
        int i = queue.indexOrNull(video);
        if (i <0 || i >= videoDataList.size()) {
            return -1;
        }
        return positionOf(videoDataList.get(i));
    }

    @Override
    public boolean isLooping() {
        return looping;
    }


    @Override
    public Video pollFirst(String key) {
        IKeyedQueue<Video> queue = getQueue(key);
        if (queue == null) {
            return null;
        }
        if (queue.isEmpty()) {
            return null;
        }
        // The queue is prepared again and trimmed to 0 before its head is read by index; this
        // method does not remove the video.
        queue.prepare();
        queue.trimTo(0);
        return queue.getAt(0);
    }

    private Video pickNext(Video currentVideo, Video nextVideo, IKeyedQueue<Video> queue) {
        // A video outside the queue has no neighbour, even when looping.
        if (!queue.contains(currentVideo)) {
            return null;
        }
        // Only when looping and there is no neighbour does the queue wrap: it is rebuilt, trimmed
        // to 0, and its first element is returned. Without looping, the null neighbour is passed
        // back.
        if (looping && nextVideo == null) {
            if (!queue.isEmpty()) {
                // 执行一次重建
                queue.rebuild();
                queue.trimTo(0);
                nextVideo = queue.getAt(0);
            }
        }
        return nextVideo;
    }

    /**
     * Decides whether getVideosForList rebuilds the queue; false makes the call return null with
     * no side effects besides the in-place sort.
     */
    protected abstract boolean hasChanged(List<VideoData> oldData, List<VideoData> data);

    protected abstract List<VideoData> dataBefore(List<VideoData> oldData, VideoData data);

    protected abstract List<VideoData> dataAfter(List<VideoData> oldData, VideoData data);

    // 数据中提取可播放视频
    protected abstract List<Video> findVideos(VideoData videoData, List<VideoData> oldData, IKeyedQueue<Video> oldQueue);

    protected abstract int positionOf(VideoData videoData);

    /**
     * Called once per buildQueue call, giving a new queue to fill.
     */
    protected abstract IKeyedQueue<Video> createQueue();

    /**
     * 构建视频列表。
     *
     * @param data     当前新 data
     * @param oldData  之前旧 data
     * @param oldQueue 上一次构建的视频列表
     */
    protected IKeyedQueue<Video> buildQueue(String key, List<VideoData> data, List<VideoData> oldData, IKeyedQueue<Video> oldQueue) {
        // Videos are inserted at each item's index in the data list, so the queue follows data
        // order; items with no videos insert nothing.
        IKeyedQueue<Video> oks = createQueue();

        for (int pos = 0; pos < data.size(); pos++) {
            VideoData item = data.get(pos);

            List<Video> videos = null;
            // Reuse is tried only when there is an old queue and old data to search.
            if (null != oldQueue && !oldData.isEmpty()) {
                videos = findVideos(item, oldData, oldQueue);
            }
            if (null == videos || videos.isEmpty()) {
                videos = finder.find(item, key);
            }
            if (null != videos && !videos.isEmpty()) {
                if (reverseOrder) {
                    // The list returned by the finder or by findVideos is reversed in place.
                    Collections.reverse(videos);
                }
                oks.insertAt(pos, videos);
                for (Video video : videos) {
                    // Each video gets its own wrapper, all pointing to the same data item.
                    VideoExtraData<VideoData> extraData = new VideoExtraData<>(item);
                    putExtra(key, video, extraData);
                }
            }
        }
        return oks;
    }

    private void clearExtras(String key) {
        // The config switch is read on every access, not once at construction.
        if (!DXConfigCenter.isVideoExtraDataEnabled()) {
            return;
        }
        Map<Video, VideoExtraData<VideoData>> videoVideoExtraDataMap = extraByKey.get(key);
        if (videoVideoExtraDataMap != null) {
            videoVideoExtraDataMap.clear();
        }
    }

    @Override
    public VideoExtraData<VideoData> getExtraData(String key, Video video) {
        if (!DXConfigCenter.isVideoExtraDataEnabled()) {
            return null;
        }
        Map<Video, VideoExtraData<VideoData>> videoVideoExtraDataMap = extraByKey.get(key);
        if (videoVideoExtraDataMap == null) {
            return null;
        }
        // null when extras are disabled, the key is unknown, or the video was never recorded for
        // it.
        return videoVideoExtraDataMap.get(video);
    }

    private void putExtra(String key, Video video, VideoExtraData<VideoData> extraData) {
        if (!DXConfigCenter.isVideoExtraDataEnabled()) {
            return;
        }
        Map<Video, VideoExtraData<VideoData>> videoVideoExtraDataMap = extraByKey.get(key);
        // The map for a key is created the first time a video is recorded for it.
        if (videoVideoExtraDataMap == null) {
            videoVideoExtraDataMap = new HashMap<>();
            extraByKey.put(key, videoVideoExtraDataMap);
        }
        videoVideoExtraDataMap.put(video, extraData);
    }

    private IKeyedQueue<Video> getQueue(String key) {
        Pair<List<VideoData>, IKeyedQueue<Video>> pair = queueByKey.get(key);
        if (pair == null) {
            return null;
        }
        return pair.second;
    }

}
