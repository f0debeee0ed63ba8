/*
 * Serializable holder pairing optional encryption metadata for a file with metadata for multimedia
 * content; either field may be null.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt;

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;

import java.io.Serializable;

/**
 * IM对其他模块Meta的包裹实体
 */

public class IMEncryptMetaWrap implements Serializable {
    public EncryptMeta file;
    public EncryptMeta multimedia;

    public IMEncryptMetaWrap() {
    }

    public IMEncryptMetaWrap(EncryptMeta file, EncryptMeta multimedia) {
        this.file = file;
        this.multimedia = multimedia;
    }

    /**
     * Each factory fills exactly one field and leaves the other null, so callers tell the kind
     * apart by which field is set.
     */
    public static IMEncryptMetaWrap buildIMFileMeta(EncryptMeta encryptMeta) {
        IMEncryptMetaWrap wrap = new IMEncryptMetaWrap();
        wrap.file = encryptMeta;
        return wrap;
    }

    public static IMEncryptMetaWrap buildIMMutimediaMeta(EncryptMeta encryptMeta) {
        IMEncryptMetaWrap wrap = new IMEncryptMetaWrap();
        wrap.multimedia = encryptMeta;
        return wrap;
    }
}
