package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * What a robot-markdown message (type 1200) carries about the message it was made from: that
 * message's conversation and id, and its markdown source.
 */
public class MarkdownExtendDo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String originalCid;
    public long originalMsgId;
    public String originalMarkdown;
}
