package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;

/** A DING whose content is a link card. */
public class URLDing implements DingVO, Serializable {
    public String bizName;
    public String title;
    public String bizType;
    public String text;
    public String iconMediaId;
    public String content;
    public String url;
    public String URL;
    public String URLPC;
    public String extension;

    public URLDing() {
    }

    public URLDing(String bizName, String title, String bizType, String text, String iconMediaId, String content, String url, String URLPC, String extension) {
        this.bizName = bizName;
        this.title = title;
        this.bizType = bizType;
        this.text = text;
        this.iconMediaId = iconMediaId;
        this.content = content;
        this.url = url;
        this.URLPC = URLPC;
        this.extension = extension;
    }
}
