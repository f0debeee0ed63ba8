package com.alibaba.android.dingtalkbase.fps;

/** Told the frames per second of each measured period. */
public interface FpsFrameListener {
    void onFpsChanged(int fps);
}
