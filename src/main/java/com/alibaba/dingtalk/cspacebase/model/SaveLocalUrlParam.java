/*
 * Plain holder for a local file's URI, name and size plus an overwrite flag; every value is stored
 * as set, with no checks.
 */
package com.alibaba.dingtalk.cspacebase.model;

import android.net.Uri;

public class SaveLocalUrlParam {
    private long fileSize;

    private Uri localUri;

    private String fileName;

    /**
     * False unless setOverwrite(true) is called.
     */
    private boolean overwrite;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
}
