/*
 * Audio playback end callback: one method takes a code and message, the other a URL.
 */
package com.alibaba.taurus.web.callback.audio;

public interface OnPlayEndCallBack {
    void onPlayEnd(int code, String message);
    void onPlayEndUrl(String url);
}
