package com.alibaba.android.ding.base.objects;

/** The access grant for one media file of a ding: its media id, the authorised id and code. */
public class AttachAuthInfo {
    public String mediaId;
    public String authMediaId;
    public String authCode;
}
