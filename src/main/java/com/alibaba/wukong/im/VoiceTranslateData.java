package com.alibaba.wukong.im;

/** A piece of a voice message's translation to text, as the server streams it. */
public class VoiceTranslateData {
    public long version;
    public String content;
    public boolean finished;
}
