package com.alibaba.android.dingtalk.livebase;

/** Told of what happens to a video view's playback (IVideoViewCompat.setCallback). */
public interface VideoViewCallback {
}
