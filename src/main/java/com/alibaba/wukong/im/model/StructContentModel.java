package com.alibaba.wukong.im.model;

import java.io.Serializable;
import java.util.List;

/** Text made of elements: plain text and mentions of users. */
public class StructContentModel implements Serializable {
    public List<ElementModel> elements;
}
