/*
 * Receives item enter and exit events and video play and pause calls, each grouped by a string
 * key; clearKey resets one key, clearAll resets every key, and getVideos lists the videos held for
 * a key.
 */
package com.taobao.android.dinamicx.videoc.core;

import java.util.Collection;
import java.util.List;

public interface IDXVideoController<VideoData, Video> {

    /**
     * 进入
     */
    void onEnter(VideoData videoData, String key);

    /**
     * 进入
     */
    void onEnterWithFlag(VideoData videoData, String key, boolean needTip);


    /**
     * 退出
     */
    void onExit(VideoData videoData, String key);

    /**
     * 播放
     */
    void onPlay(Video video, String key);

    /**
     * 暂停
     */
    void onPause(Video video, String key);

    /**
     * 重置链路
     */
    void clearKey(String key);

    /**
     * 清空
     */
    void clearAll();

    /**
     * 获取所有key
     */
    Collection<String> getKeys();

    /**
     * 获取所有在集合中的视频
     */
    List<Video> getVideos(String key);

}
