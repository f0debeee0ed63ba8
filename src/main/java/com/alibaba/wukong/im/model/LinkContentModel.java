package com.alibaba.wukong.im.model;

import java.io.Serializable;
import java.util.Map;

public class LinkContentModel implements Serializable {
    public String url;
    public String title;
    public String desc;
    public String picMediaId;
    public Map<String, String> extension;
}
