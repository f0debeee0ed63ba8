package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One image message to save (MediaDownloadManager.downloadMedia): its message id, and whether the
 * big (compressed) image is saved instead of the original.
 */
public class MediaDownloadParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mid;
    public boolean needCompress;
}
