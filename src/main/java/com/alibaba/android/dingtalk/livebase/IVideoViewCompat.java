/*
 * Base video player adapter in which every method does nothing or returns a default (false, 0 or
 * null), so a subclass overrides only the calls it supports and callers see "not playing"
 * otherwise.
 */
package com.alibaba.android.dingtalk.livebase;

import android.os.Bundle;
import android.view.View;

public abstract class IVideoViewCompat {


    /**
     * Ignores every argument and returns false, so no playback starts unless a subclass overrides
     * it.
     */
    public boolean startPlay(final String liveId, final int startType, final int liveType, int live_status, int video_status, int min_video_id, int max_video_id, final String layoutKey, final int startTime, final Bundle bundle) {
        return false;
    }

    /**
     * 点播恢复播放
     */
    public void resume() {
    }

    /**
     * 点播暂停播放
     */
    public void pause() {
    }

    /**
     * 点播停止播放
     */
    public void stop() {
    }

    /**
     * 点播释放资源
     */
    public void release() {
    }

    public int getPosition() {
        return 0;
    }

    /**
     * 点播跳转播放
     */
    public void seekTo(int time) {
    }

    /**
     * Null in this base class, so a caller must check before adding the result to a layout.
     */
    public View getVideoView() {
        return null;
    }

    public void setCallback(final VideoViewCallback callback) {
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * 手动unbind与detach
     */
    public void detach() {

    }
}
