package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** Link content. */
public class AIMMsgLinkContent implements java.io.Serializable {
    public String url;
    public String title;
    public String desc;
    public String picMediaId;
    public HashMap<String, String> extension;

    public AIMMsgLinkContent() {
    }

    public AIMMsgLinkContent(String url, String title, String desc, String picMediaId, HashMap<String, String> extension) {
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.picMediaId = picMediaId;
        this.extension = extension;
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

    public HashMap<String, String> getExtension() {
        return extension;
    }
}
