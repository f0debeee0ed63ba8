package com.alibaba.wukong.im.model;

import java.io.Serializable;

/** The content of a message model: its type and the one sub-model that the type uses. */
public class ContentModel implements Serializable {
    public int contentType;
    public TextContentModel text;
    public StructContentModel structContent;
    public PhotoContentModel photo;
    public LinkContentModel link;
    public VideoContentModel video;
    public CustomContentModel custom;
}
