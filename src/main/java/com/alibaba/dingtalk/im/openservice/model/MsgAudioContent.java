package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content type: Audio.
 */
public interface MsgAudioContent extends MessageContent {

    /**
     * return the duration, unit: ms.
     */
    long getDuration();

    /**
     * return the url. If it is relative url, the prefix will be auto be added.
     */
    String getUrl();

}
