package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** What to download, and where to. */
public class AIMDownloadFileParam implements java.io.Serializable {
    public String downloadUrl;
    public String path;

    public AIMDownloadFileParam() {
    }

    public AIMDownloadFileParam(String downloadUrl, String path) {
        this.downloadUrl = downloadUrl;
        this.path = path;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPath() {
        return path;
    }
}
