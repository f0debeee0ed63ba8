package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * One file or data to encrypt or decrypt for an org: where it is, where the result goes, which
 * key (appId) and layer order (priority) were used, and how it ended. status is 0 until a step
 * fails; the encryption manager writes its negative error codes (-1 ... -5) there.
 */
public class CryptionDo implements Serializable {
    public long orgId;
    /** The conversation and space file the data belongs to, when there are. */
    public String cid;
    public String spaceId;
    public String fileId;
    public String srcPath;
    public String dstPath;
    public String appId;
    public String priority;
    public int status;

    public CryptionDo() {
    }

    public CryptionDo(long orgId, String srcPath, String dstPath) {
        this.orgId = orgId;
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }
}
