package com.alibaba.selrovel.photokit.browser;

import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A picture or video that the photo browser shows: its urls at each size (with the headers and
 * parameters that loading each needs), and what is known of the file.
 */
public class PhotoObject implements Serializable {
    /** The id of the message or media item that the picture belongs to. */
    public long id;
    /** The uid of the user who sent the picture. */
    public long uid;
    /** 1 for a picture, 2 for a video. */
    public int type;
    public String url;
    public HashMap<String, String> urlHeader;
    public HashMap<String, String> urlParams;
    public String smallUrl;
    public HashMap<String, String> smallUrlHeader;
    public HashMap<String, String> smallUrlParams;
    public String bigUrl;
    public HashMap<String, String> bigUrlHeader;
    public HashMap<String, String> bigUrlParams;
    public String originUrl;
    public HashMap<String, String> originUrlHeader;
    public HashMap<String, String> originUrlParams;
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
