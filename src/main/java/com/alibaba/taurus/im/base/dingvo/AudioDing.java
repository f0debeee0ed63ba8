package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;

/** A DING whose content is a voice recording. */
public class AudioDing implements DingVO, Serializable {
    public String path;
    public long duration;

    public AudioDing() {
    }

    public AudioDing(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
