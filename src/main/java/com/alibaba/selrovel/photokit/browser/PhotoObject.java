package com.alibaba.selrovel.photokit.browser;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

import java.io.Serializable;
import java.util.Map;

/**
 * A picture or video that the photo browser shows: its urls at each size (with the headers and
 * parameters that loading each needs), and what is known of the file.
 */
public class PhotoObject implements Serializable {
    /** The id of the message or media item that the picture belongs to. */
    public long id;
    /** 1 for a picture, 2 for a video. */
    public int type;
    public String url;
    public Map<String, String> urlHeader;
    public Map<String, String> urlParams;
    public String smallUrl;
    public Map<String, String> smallUrlHeader;
    public Map<String, String> smallUrlParams;
    public String bigUrl;
    public Map<String, String> bigUrlHeader;
    public Map<String, String> bigUrlParams;
    public String originUrl;
    public Map<String, String> originUrlHeader;
    public Map<String, String> originUrlParams;
    /** The url of the file as it was sent, before any conversion. */
    public String originalUrl;
    public String filename;
    public long picSize;
    /** 1 when the original picture is offered, 0 otherwise. */
    public int picFlag;
    public int orientation;
    public long duration;
    /** When the picture was taken or sent, in milliseconds. */
    public long data;
    public ChatMsgImageCalculator.Size size;
    public Map<String, String> extension;
}
