package com.alibaba.taurus.videoplayer.api.model;

import android.net.Uri;

/**
 * What a player plays: a Uri, or else a path or URL as text.
 */
public class DataSource {

    public Uri uri;
    public String path;

    /** A stream or file URL, played as the path. */
    public void setUrl(String url) {
        this.path = url;
    }
}
