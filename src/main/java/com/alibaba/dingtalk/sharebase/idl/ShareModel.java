package com.alibaba.dingtalk.sharebase.idl;

import java.io.Serializable;

/**
 * What the server tells of a shared link when it parses it: the link, its title and summary, and
 * the media id of its picture.
 */
public class ShareModel implements Serializable {
    public String url;
    public String title;
    public String content;
    public String mediaId;
}
