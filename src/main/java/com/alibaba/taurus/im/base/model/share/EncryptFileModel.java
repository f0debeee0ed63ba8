package com.alibaba.taurus.im.base.model.share;

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;

/** An encrypted file already uploaded, shared by its media id. */
public class EncryptFileModel extends FileModel {
    public String mediaId;
    public EncryptMeta encryptMeta;
}
