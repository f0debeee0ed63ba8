package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One saved image of a media download: the message id, the url it was fetched from (empty for a
 * space image copied from the cache) and the local file it was saved to.
 */
public class MediaDownloadResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mid;
    public String url;
    public String filePath;
}
