package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** What to upload. */
public class AIMUploadFileParam implements java.io.Serializable {
    public String path;
    public String mimeType;
    public String bizType;
    public AIMFileAuthType authType;
    public int expiredTime;

    public AIMUploadFileParam() {
    }

    public AIMUploadFileParam(String path, String mimeType, String bizType, AIMFileAuthType authType, int expiredTime) {
        this.path = path;
        this.mimeType = mimeType;
        this.bizType = bizType;
        this.authType = authType;
        this.expiredTime = expiredTime;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getBizType() {
        return bizType;
    }

    public AIMFileAuthType getAuthType() {
        return authType;
    }

    public int getExpiredTime() {
        return expiredTime;
    }
}
