package com.alibaba.wukong.im.model;

import java.io.Serializable;

public class TextContentModel implements Serializable {
    public String content;
}
