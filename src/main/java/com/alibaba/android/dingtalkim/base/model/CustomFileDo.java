package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * The file of a file message: its media id, name, size in bytes (as the message carries it, a
 * decimal string) and whether the file is encrypted.
 */
public class CustomFileDo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mMediaId;
    public String mFileName;
    public String mFileSize;
    public boolean mIsEncrypt;
}
