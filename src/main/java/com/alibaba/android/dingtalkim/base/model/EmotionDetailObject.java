package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One emotion of an emotion package, as it is shown in the emotion panel and sent in a message.
 */
public class EmotionDetailObject implements Serializable {
    public long packageId;
    public long emotionId;
    /** 2 for a GIF, 1 for a still image. */
    public int type;
    public String emotionMediaId;
    public String authMediaId;
    public String name;
    /** Local file of the installed emotion. */
    public String originPath;
    /** Local thumbnail of the installed emotion. */
    public String thumnailPath;
}
