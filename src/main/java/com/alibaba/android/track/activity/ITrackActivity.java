/*
 * Lets tracking code query an activity's state and request a refresh.
 */
package com.alibaba.android.track.activity;

public interface ITrackActivity {
    public boolean isTracking();

    public boolean isActive();

    /**
     * 刷新轨迹
     */
    public void refreshTrack();

    public boolean isAttached();
}
