package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/** A URL of a pushed black or white list: the list id, its type and the URL. */
public class UrlModel implements Serializable {

    private int id;
    private String urlId;
    private int urlType;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
