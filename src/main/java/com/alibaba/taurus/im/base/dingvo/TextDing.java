package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;

/** A DING whose content is plain text. */
public class TextDing implements DingVO, Serializable {
    public String text;

    public TextDing() {
    }

    public TextDing(String text) {
        this.text = text;
    }
}
