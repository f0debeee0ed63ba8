package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A category of conversations as the server sends it. */
public class CategoryModel implements Serializable {
    public Long id;
    public String title;
    public Integer type;
    public Integer conversationCount;
    public Long createdAt;
    public Long modifyedAt;
}
