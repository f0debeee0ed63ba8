/*
 * Holds an audio message's URL and duration as filled in by ExternalObjectConvertUtils, and
 * reports type 3, the same code MessageObject uses for voice.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.MsgAudioContent;

public class AudioContentImpl implements MsgAudioContent {

    private String url;

    private long duration;


    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getType() {
        return 3;
    }
}
