package com.alibaba.android.dingtalkbase.models.dos.announce;

import java.io.Serializable;

/** A group announcement as a chat message carries it; lists and notifications show its text. */
public class AnnounceMessageDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
}
