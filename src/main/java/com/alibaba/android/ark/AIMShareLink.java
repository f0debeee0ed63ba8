package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Preview of a shared link. */
public class AIMShareLink implements java.io.Serializable {
    public String url;
    public String title;
    public String desc;
    public String picMediaId;

    public AIMShareLink() {
    }

    public AIMShareLink(String url, String title, String desc, String picMediaId) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.picMediaId = picMediaId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicMediaId() {
        return picMediaId;
    }
}
