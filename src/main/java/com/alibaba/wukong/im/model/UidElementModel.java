package com.alibaba.wukong.im.model;

import java.io.Serializable;

/** A mentioned user in a struct content. */
public class UidElementModel implements Serializable {
    public String uid;
    public String domain;
    public String defaultNick;
    public String prefix;
}
