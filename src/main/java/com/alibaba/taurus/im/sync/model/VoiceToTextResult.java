package com.alibaba.taurus.im.sync.model;

/**
 * The JSON data of an open sync push on the voice-to-text topic: the text recognised so far for
 * one voice message, whether recognition has finished, and the version of this text.
 */
public class VoiceToTextResult {
    public String cid;
    public String msgId;
    public String content;
    public boolean finish;
    public String version;
}
