package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The picture that the video player shows before the video plays: its url and the query
 * parameters and headers that fetching it needs. It goes to the player in the page's bundle
 * (LiveBaseConstants.INTENT_KEY_THUMB).
 */
public class VideoPlayerThumbObject implements Serializable {

    private String url;
    private HashMap<String, String> requestParams;
    private HashMap<String, String> requestHeaders;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams == null ? null : new HashMap<>(requestParams);
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders == null ? null : new HashMap<>(requestHeaders);
    }
}
